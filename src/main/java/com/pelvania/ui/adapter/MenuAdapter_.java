/*
 * Creates a MenuAdapter bound to a context; both construction and rebind store the context, set
 * menuFinder and context, and only then call initAdapter, so it sees both fields filled.
 */
package com.pelvania.ui.adapter;

import android.content.Context;

public final class MenuAdapter_
    extends MenuAdapter
{

    private Context context_;

    private MenuAdapter_(Context context) {
        super();
        context_ = context;
        init_();
    }

    public static MenuAdapter_ getInstance_(Context context) {
        return new MenuAdapter_(context);
    }

    private void init_() {
        menuFinder = InMainMenuFinder_.getInstance_(context_);
        context = context_;
        initAdapter();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
