/*
 * Navigation bar with a back label, a title and a next label, filled from widget_topbar2. A tap on
 * the back label posts a POPSELF event on the shared bus, leaving it to whichever subscriber
 * handles it to close the current screen. setText writes all three labels at once and needs the
 * views already bound, otherwise the fields are null.
 */
package com.pelvania.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.R;
import com.pelvania.bus.BusProvider;
import com.pelvania.bus.event.Event;
import com.pelvania.bus.event.EventEnum;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.widget_topbar2)
public class TopBar2 extends RelativeLayout {

    @ViewById(R.id.next)
    public TextView next;

    @ViewById(R.id.title)
    public TextView title;

    @ViewById(R.id.prev)
    public TextView prev;

    public TopBar2(Context context) {
        super(context);
    }

    public TopBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopBar2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Click(R.id.prev)
    public void onBack(){

        // A new event object is created per tap; nothing on this bar changes.
        BusProvider.getInstance().post(Event.CreateEvent(EventEnum.POPSELF));
    }

    public void setText(String prev,String title,String next){
        this.prev.setText(prev);
        this.title.setText(title);
        this.next.setText(next);
    }
}
