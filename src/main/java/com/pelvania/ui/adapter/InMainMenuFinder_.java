/*
 * Subclass of InMainMenuFinder created via getInstance_ with a Context it stores. init_ sets
 * nothing, so construction and rebind only record the Context.
 */
package com.pelvania.ui.adapter;

import android.content.Context;

public final class InMainMenuFinder_
    extends InMainMenuFinder
{

    private Context context_;

    private InMainMenuFinder_(Context context) {
        super();
        context_ = context;
        init_();
    }

    public static InMainMenuFinder_ getInstance_(Context context) {
        return new InMainMenuFinder_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
