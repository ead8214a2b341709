/*
 * Keeps its children from getting finger moves until the drag is clearly horizontal, and then
 * stops the parent from intercepting the rest of the gesture. The start point is recorded on down,
 * each move is compared with it, and the flag resets on up or cancel.
 */
package com.pelvania.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class ScrollExtRelativeLayout extends RelativeLayout {

    /**
     * Set once a move passes the horizontal test, and cleared when the gesture ends.
     */
    private boolean viewpagersroll =false;
    private float xDown;
    private float yDown;
    private float xMove;
    private float yMove;

    public ScrollExtRelativeLayout(Context context) {
        super(context);
    }

    public ScrollExtRelativeLayout(Context context,AttributeSet attributeSet){
        super(context, attributeSet);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if(ev.getAction()== MotionEvent.ACTION_DOWN) {
            // Raw screen coordinates are used, so scrolling this view does not shift the reference
            // point.
            xDown = ev.getRawX();
            yDown = ev.getRawY();
        }
        else if(ev.getAction() == MotionEvent.ACTION_MOVE){
            xMove = ev.getRawX();
            yMove = ev.getRawY();

            if(viewpagersroll){
                getParent().requestDisallowInterceptTouchEvent(true);
                return super.dispatchTouchEvent(ev);
            }else{
                // For example, a down at (100,200) and a move to (125,203) gives dx 25 > 20 and dy
                // 3 < 5, so the flag is set. A move to (110,200) is swallowed.
                if(Math.abs(yMove-yDown)<5 && Math.abs(xMove-xDown) > 20){
                    viewpagersroll = true;
                }else{
                    // not yet a horizontal drag: swallow the move
                    return false;
                }
            }
        }else if(ev.getAction()== MotionEvent.ACTION_UP || ev.getAction()== MotionEvent.ACTION_CANCEL) {
            // Resetting here makes every new gesture pass the test again.
            viewpagersroll =false;
        }
        return super.dispatchTouchEvent(ev);
    }

}
