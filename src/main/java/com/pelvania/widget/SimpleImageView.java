/*
 * A plain View that the afinal bitmap loader can draw into as a Displayer, showing the loaded
 * bitmap stretched over the whole view inside a one-pixel gray border. The hasData flag controls
 * drawing: onDraw paints nothing while it is false, and a bitmap that arrives in that state is
 * discarded. clear and setImageBitmap can ask for a redraw through postInvalidate.
 */
package com.pelvania.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.pelvania.R;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;
import net.tsz.afinal.bitmap.display.Displayer;

import org.androidannotations.annotations.EView;

@EView
public class SimpleImageView extends View implements Displayer {

    private Bitmap bitmap;

    /**
     * True by default. It turns false through noData(true) or clear, and onDraw draws neither the
     * image nor the border while it is false.
     */
    private boolean hasData = true;

    /**
     * These paints are static and shared by every instance, so each constructor sets the same
     * color on the one shared paintg.
     */
    private static Paint paintb,paintg;

    static {
        paintb = new Paint();

        paintg = new Paint();
    }


    public SimpleImageView(Context context) {
        super(context);
        paintg.setColor(getResources().getColor(R.color.glay400));
    }

    public SimpleImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        paintg.setColor(getResources().getColor(R.color.glay400));
    }

    public SimpleImageView(Context context, AttributeSet attributeSet,int defStyle) {
        super(context, attributeSet, defStyle);
        paintg.setColor(getResources().getColor(R.color.glay400));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(hasData){
            if(bitmap != null) {
                // A null source rect draws the whole bitmap scaled into the view, so the aspect
                // ratio is not kept.
                canvas.drawBitmap(bitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
            }
            // The lines stop at width-1 and height-1 so they fall on the last pixel inside the
            // bounds. For a width of 100, the top edge runs from x 0 to 99.
            canvas.drawLine(0, 0, getWidth()-1, 0, paintg);
            canvas.drawLine(0, 0, 0, getHeight() - 1, paintg);
            canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - 1, paintg);
            canvas.drawLine(0, getHeight()-1, getWidth()-1, getHeight()-1, paintg);
        }

    }
    String url = "";


    public void noData(boolean isNodata) {
        this.hasData = !isNodata;
    }

    /**
     * The flag is cleared before the background change, so the next draw shows only the
     * background.
     */
    public void clear(boolean needUpdate) {
        this.hasData = false;
        this.setBackgroundColor(getResources().getColor(R.color.clear));
        if(needUpdate) {
            // postInvalidate may be called off the UI thread, unlike invalidate.
            postInvalidate();
        }
    }

    public void setImageBitmap(Bitmap bmp, boolean needUpdate) {
        this.bitmap = bmp;
        if(needUpdate) {
            postInvalidate();
        }
    }

    @Override
    public void loadCompletedisplay(View view, Bitmap arg1,
                                    BitmapDisplayConfig config) {
        // A bitmap that arrives after clear or noData(true) is dropped instead of stored, so it
        // cannot reappear on a later draw.
        if(this.hasData) {
            this.setImageBitmap(arg1, true);
        } else {
            this.bitmap = null;
        }
    }

    @Override
    public void loadFailDisplay(View view, Bitmap arg1) {

    }
}
