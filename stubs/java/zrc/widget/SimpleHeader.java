package zrc.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/*
 * Stand-in for SimpleHeader of the zrc pull-to-refresh library (zrc.widget, not served): the list's header,
 * here a line of text that ZrcListView sets to the refresh state. It draws no loading circle, so the circle
 * colour set on it is not kept.
 */
public class SimpleHeader extends TextView {

    public SimpleHeader(Context context) {
        super(context);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER);
    }

    public void setCircleColor(int color) {
    }
}
