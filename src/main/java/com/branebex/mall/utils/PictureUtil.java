package com.branebex.mall.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Picking, cropping and saving of photos the user uploads. */
public class PictureUtil {
    /** The app's picture folder on external storage. */
    public static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory(), "branebexmall/photo");
    /** Request code of the gallery pick; callers crop the result and read it back under 170. */
    private static final int PHOTO_PICKED_WITH_DATA = 169;

    /** Where a camera picture is written. */
    public static Uri getImageUri() {
        return Uri.fromFile(new File(PHOTO_DIR, "image.jpg"));
    }

    /** Where a cropped picture is written. */
    public static Uri getImageCaiUri() {
        return Uri.fromFile(new File(PHOTO_DIR, "image_cai.jpg"));
    }

    /** Opens the gallery; the picked image comes back to the activity under request code 169. */
    public static void doPickPhotoFromGallery(Context context) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        ((Activity) context).startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
    }

    /** A file name from the current time, such as "20170512103000". */
    public static String getCharacterAndNumber() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    /** The image scaled down by a power of two until it fits in 800 x 800 pixels. */
    public static Bitmap comp(Bitmap image) {
        if (image == null) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, out);
        byte[] data = out.toByteArray();
        int sample = 1;
        while (Math.max(image.getWidth(), image.getHeight()) / sample > 800) sample *= 2;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /** Saves the bitmap as PNG into file, creating its folder. */
    public static void saveMyBitmap(Bitmap bitmap, File file) {
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
