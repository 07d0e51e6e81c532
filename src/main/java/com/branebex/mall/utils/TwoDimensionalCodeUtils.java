package com.branebex.mall.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/** QR codes (zxing) as black-on-white bitmaps. */
public class TwoDimensionalCodeUtils {
    private static final int DEFAULT_SIZE = 400;

    /** A QR code of DEFAULT_SIZE pixels square. */
    public static Bitmap create2DCode(String content) throws WriterException {
        return encode(content, DEFAULT_SIZE, DEFAULT_SIZE);
    }

    /** A QR code of the given size, or null when the content can't be encoded. */
    public static Bitmap create2DCode(String content, int width, int height) {
        return createQRImage(content, width, height);
    }

    /** A QR code of the given size, or null when the content can't be encoded. */
    public static Bitmap createQRImage(String content, int width, int height) {
        try {
            return encode(content, width, height);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Bitmap encode(String content, int width, int height) throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
