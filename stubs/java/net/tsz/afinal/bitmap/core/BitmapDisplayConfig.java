package net.tsz.afinal.bitmap.core;

/*
 * Stand-in for BitmapDisplayConfig of the afinal library (net.tsz.afinal, not served): the display settings
 * FinalBitmap loads with, handed to a Displayer with each loaded image.
 */
public class BitmapDisplayConfig {

    public int bitmapMaxWidth;
    public int bitmapMaxHeight;
    public int loadingImage;
    public int loadfailImage;
}
