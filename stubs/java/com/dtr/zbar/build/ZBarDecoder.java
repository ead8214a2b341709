package com.dtr.zbar.build;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/*
 * Stand-in for ZBarDecoder of the ZBar Android build (native libzbar, not served). It decodes with zxing
 * core's readers instead, over the frame's luminance (Y) bytes and crop; like ZBar, which scans both rows
 * and columns, it also reads the crop turned a quarter. Returns the decoded text, or null.
 */
public class ZBarDecoder {

    private static final Map<DecodeHintType, Object> HINTS = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);

    static {
        HINTS.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
    }

    public String decodeCrop(byte[] data, int width, int height, int x, int y, int cropWidth, int cropHeight) {
        String text = decode(new PlanarYUVLuminanceSource(data, width, height, x, y, cropWidth, cropHeight, false));
        if (text != null) {
            return text;
        }
        byte[] turned = new byte[cropWidth * cropHeight];
        for (int row = 0; row < cropHeight; row++) {
            for (int col = 0; col < cropWidth; col++) {
                turned[col * cropHeight + cropHeight - 1 - row] = data[(y + row) * width + x + col];
            }
        }
        return decode(new PlanarYUVLuminanceSource(turned, cropHeight, cropWidth, 0, 0, cropHeight, cropWidth, false));
    }

    private static String decode(LuminanceSource source) {
        try {
            // MultiFormatReader also reads Data Matrix and Aztec codes, which ZBar does not
            // decode.
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), HINTS).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
