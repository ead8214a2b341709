/*
 * Subclass of CardTransPageFinder created through getInstance_ with a stored Context. init_ sets
 * nothing, so rebind just replaces the Context.
 */
package com.pelvania.ui.adapter;

import android.content.Context;

public final class CardTransPageFinder_
    extends CardTransPageFinder
{

    private Context context_;

    private CardTransPageFinder_(Context context) {
        super();
        context_ = context;
        init_();
    }

    public static CardTransPageFinder_ getInstance_(Context context) {
        return new CardTransPageFinder_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
