package zrc.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/*
 * Stand-in for SimpleHeader of the zrc pull-to-refresh library (zrc.widget, not served): the list's header,
 * here a line of text that ZrcListView sets to the refresh state; it holds the colours set on it.
 */
public class SimpleHeader extends TextView {

    private int circleColor;

    public SimpleHeader(Context context) {
        super(context);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER);
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }
}
