package com.branebex.mall.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves share pictures. Gallery pictures go to <external storage>/DCIM/Camera/<name>.jpg, the
 * path the share screens rebuild to collect them.
 */
public class ImageSaveUtil {

    private static File galleryFile(String fileName) {
        return new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + fileName + ".jpg");
    }

    /** A file name for a picture URL: the MD5 of the URL, so one URL is saved once. */
    public static String getFileName(String url) {
        return new Md5().md5s(url);
    }

    /** True when the gallery already holds a picture saved under fileName. */
    public static boolean isFileExists(String fileName) {
        return galleryFile(fileName).exists();
    }

    /** Saves the bitmap as JPEG into the gallery and lets the media scanner know; false on failure. */
    public static boolean saveImageToGallery(Context context, Bitmap bitmap, String fileName) {
        File file = galleryFile(fileName);
        if (!write(bitmap, file, Bitmap.CompressFormat.JPEG)) return false;
        MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
        return true;
    }

    /** Saves the bitmap as PNG under the app's picture folder with the given name; returns its path. */
    public static String saveImageToSd(Context context, Bitmap bitmap, String fileName) {
        File file = new File(PictureUtil.PHOTO_DIR, fileName);
        write(bitmap, file, Bitmap.CompressFormat.PNG);
        return file.getAbsolutePath();
    }

    private static boolean write(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                return bitmap.compress(format, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
