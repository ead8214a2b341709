/*
 * Concrete subclass that sets the adapter's context and a new CardTransPageFinder_ from the given
 * Context, then runs initAdapter. It is created only via getInstance_.
 */
package com.pelvania.ui.adapter;

import android.content.Context;

public final class CardTransAdapter_
    extends CardTransAdapter
{

    private Context context_;

    private CardTransAdapter_(Context context) {
        super();
        context_ = context;
        init_();
    }

    public static CardTransAdapter_ getInstance_(Context context) {
        return new CardTransAdapter_(context);
    }

    private void init_() {
        // Fields are filled before initAdapter runs, so the hook can rely on them.
        finder = CardTransPageFinder_.getInstance_(context_);
        context = context_;
        initAdapter();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
