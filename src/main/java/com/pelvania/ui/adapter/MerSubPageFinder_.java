/*
 * Subclass of MerSubPageFinder obtained through getInstance_, storing the given Context. init_ is
 * empty, so rebind only updates that Context.
 */
package com.pelvania.ui.adapter;

import android.content.Context;

public final class MerSubPageFinder_
    extends MerSubPageFinder
{

    private Context context_;

    private MerSubPageFinder_(Context context) {
        super();
        context_ = context;
        init_();
    }

    public static MerSubPageFinder_ getInstance_(Context context) {
        return new MerSubPageFinder_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
