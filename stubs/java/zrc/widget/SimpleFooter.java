package zrc.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/*
 * Stand-in for SimpleFooter of the zrc pull-to-refresh library (zrc.widget, not served): the list's footer,
 * here a line of text that ZrcListView sets to the load-more state, drawn in the circle colour set on it
 * (the footer's only mark in zrc is its loading circle).
 */
public class SimpleFooter extends TextView {

    private int circleColor;

    public SimpleFooter(Context context) {
        super(context);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER);
    }

    public void setCircleColor(int color) {
        circleColor = color;
        setTextColor(color);
    }
}
