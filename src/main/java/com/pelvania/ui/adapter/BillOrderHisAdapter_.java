/*
 * Concrete subclass that fills the adapter's context and finder fields from a given Context and
 * then runs the after-inject hook. Instances come only from getInstance_.
 */
package com.pelvania.ui.adapter;

import android.content.Context;

public final class BillOrderHisAdapter_
    extends BillOrderHisAdapter
{

    private Context context_;

    private BillOrderHisAdapter_(Context context) {
        super();
        context_ = context;
        init_();
    }

    public static BillOrderHisAdapter_ getInstance_(Context context) {
        return new BillOrderHisAdapter_(context);
    }

    private void init_() {
        // Finder and context are assigned before initAdapter, so the hook can already use both.
        finder = BillOrderHisPageFinder_.getInstance_(context_);
        context = context_;
        initAdapter();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
