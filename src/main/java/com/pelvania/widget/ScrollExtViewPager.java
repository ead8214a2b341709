/*
 * A ViewPager that drops move events until a drag looks horizontal, and then claims the gesture
 * from its parent. The start point is recorded on down and tested against each move. On up or
 * cancel the parent may intercept again and the flag resets, so the next gesture is judged anew.
 */
package com.pelvania.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ScrollExtViewPager extends ViewPager {

    /**
     * 是否横向滑动
     */
    private boolean viewpagersroll =false;
    private float xDown;
    private float yDown;
    private float xMove;
    private float yMove;

    public ScrollExtViewPager(Context context) {
        super(context);
    }

    public ScrollExtViewPager(Context context,AttributeSet attributeSet){
        super(context, attributeSet);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if(ev.getAction()== MotionEvent.ACTION_DOWN) {
            xDown = ev.getRawX();
            yDown = ev.getRawY();
        }
        else if(ev.getAction() == MotionEvent.ACTION_MOVE){
            xMove = ev.getRawX();
            yMove = ev.getRawY();

            // Every move after detection keeps the parent from intercepting, so a vertically
            // scrolling ancestor cannot take over the swipe.
            if(viewpagersroll){
                getParent().requestDisallowInterceptTouchEvent(true);
                return super.dispatchTouchEvent(ev);
            }else{
                // The test is looser than a strict horizontal one. A move from (0,0) to (7,11)
                // passes with dx 7 > 6 and dy 11 < 12, while (0,0) to (5,0) is swallowed.
                if(Math.abs(xMove-xDown) > 6 && Math.abs(yMove-yDown)<12){
                    viewpagersroll = true;
                }else{
                    // not yet a horizontal drag: swallow the move
                    return false;
                }
            }
        }else if(ev.getAction()== MotionEvent.ACTION_UP || ev.getAction()== MotionEvent.ACTION_CANCEL) {
            // This releases the claim taken during moves so the parent can intercept in later
            // gestures.
            getParent().requestDisallowInterceptTouchEvent(false);
            viewpagersroll =false;
        }
        return super.dispatchTouchEvent(ev);
    }

}
