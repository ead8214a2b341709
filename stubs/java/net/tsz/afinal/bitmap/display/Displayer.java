package net.tsz.afinal.bitmap.display;

import android.graphics.Bitmap;
import android.view.View;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

/*
 * Stand-in for Displayer of the afinal library (net.tsz.afinal, not served): shows a loaded (or failed)
 * image on its view in place of FinalBitmap's own display.
 */
public interface Displayer {

    void loadCompletedisplay(View view, Bitmap bitmap, BitmapDisplayConfig config);

    void loadFailDisplay(View view, Bitmap bitmap);
}
