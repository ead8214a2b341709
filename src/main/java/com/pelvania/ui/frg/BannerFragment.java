/*
 * Displays one of two banner drawables in a single ImageView, picked by the idx fragment argument
 * once AndroidAnnotations has injected the views and resources.
 */
package com.pelvania.ui.frg;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.pelvania.R;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.DrawableRes;

@EFragment(R.layout.fragment_banner)
public class BannerFragment extends BusFragment {

    @ViewById
    ImageView imageView;

    @FragmentArg
    int idx;

    @DrawableRes(R.drawable.slidebanner1)
    Drawable sb1;
    @DrawableRes(R.drawable.slidebanner2)
    Drawable sb2;

    @AfterInject
    void calledAfterInjection() {

    }

    @AfterViews
    void calledAfterViewInjection() {
        // Idx 0 shows the first banner; every other value, including negative numbers, shows the
        // second.
        imageView.setImageDrawable(idx == 0 ? sb1 : sb2);
    }
}
