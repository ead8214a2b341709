/*
 * A RelativeLayout row that shows one main-menu entry as an icon and a caption. AndroidAnnotations
 * inflates adapter_mainmenu into it and fills icon and iconText, and only after that can bind copy
 * a MainMenu's values onto those two views.
 */
package com.pelvania.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.R;
import com.pelvania.model.MainMenu;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.adapter_mainmenu)
public class MainMenuCell extends RelativeLayout {
    @ViewById(R.id.icon)
public ImageView icon;
    @ViewById(R.id.iconText)
public TextView iconText;
    public MainMenuCell(Context context) {
        super(context);
    }

    public MainMenuCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainMenuCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MainMenuCell init() {
        return this;
    }

    /**
     * Needs the views to be bound already. On a plain MainMenuCell, or before inflation has run,
     * icon and iconText are still null and this call throws NullPointerException. menu.icon goes
     * to setImageResource, so it must be a drawable resource id.
     */
    public void bind(MainMenu menu) {
        icon.setImageResource(menu.icon);
        iconText.setText(menu.name);
    }

}
