/*
 * Subclass of BillOrderHisPageFinder built through getInstance_, which keeps the given Context.
 * init_ has no fields to set, so rebind only swaps the stored Context.
 */
package com.pelvania.ui.adapter;

import android.content.Context;

public final class BillOrderHisPageFinder_
    extends BillOrderHisPageFinder
{

    private Context context_;

    private BillOrderHisPageFinder_(Context context) {
        super();
        context_ = context;
        init_();
    }

    public static BillOrderHisPageFinder_ getInstance_(Context context) {
        return new BillOrderHisPageFinder_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
