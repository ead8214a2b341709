package zrc.widget;

import android.content.Context;

/*
 * Stand-in for SimpleFooter of the zrc pull-to-refresh library (zrc.widget, not served): the list's footer,
 * here a line of text that ZrcListView sets to the load-more state, drawn in the circle colour set on it
 * (the footer's only mark in zrc is its loading circle).
 */
public class SimpleFooter extends SimpleHeader {

    public SimpleFooter(Context context) {
        super(context);
    }

    @Override
    public void setCircleColor(int color) {
        setTextColor(color);
    }
}
