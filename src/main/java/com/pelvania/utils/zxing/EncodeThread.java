/*
 * Turns each QR request in a list into a bitmap and reports the outcome through a required
 * callback. doEncode runs the whole batch on the calling thread and stores each bitmap on its own
 * request. It then hands the same list to encodeSucceeded, or calls encodeFailed on the first
 * encoding error.
 */
package com.pelvania.utils.zxing;

import android.graphics.Bitmap;

import com.google.zxing.WriterException;

import java.util.ArrayList;

public class EncodeThread {
    private static final String TAG = EncodeThread.class
            .getSimpleName();

    public static interface WhenEncode {
        void encodeSucceeded(ArrayList<FormatRequest> formatList);

        void encodeFailed();
    }

    private ArrayList<FormatRequest> requestList;
    private WhenEncode whenEncode;

    /**
     * A null callback aborts construction, so every instance that exists has one.
     */
    public EncodeThread(ArrayList<FormatRequest> requestList, WhenEncode whenEncode) {
        this.requestList = requestList;
        this.whenEncode = whenEncode;
        if (whenEncode == null) {
            throw new IllegalArgumentException();
        }
    }

    public void doEncode() {

        // An error from any request stops the loop, and earlier requests keep the bitmaps already
        // set on them. An empty list reports success at once.
        try {
            // generate a QR code
            for (FormatRequest request : requestList) {
                Bitmap bitmap = QRCodeEncoder.encodeAsBitmap(request.getContent(), request.getFormat(), request.getDesiredWidth(), request.getDesiredHeight());
                request.setResult(bitmap);
            }

            if (whenEncode != null) {
                whenEncode.encodeSucceeded(requestList);
            }

        } catch (WriterException e) {
            if (whenEncode != null) {
                whenEncode.encodeFailed();
            }
        } catch (IllegalArgumentException e) {
            if (whenEncode != null) {
                whenEncode.encodeFailed();
            }
        }
    }

}
