package com.branebex.mall.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.branebex.mall.MallApp;

import java.io.File;

/** Picture choosing for web page file inputs, and a rounded-corner helper. */
public class ImageUtil {
    private static final String EXTRA_PATH = "com.branebex.mall.image_path";

    /** The folder camera pictures are written to. */
    public static String getDirPath() {
        return PictureUtil.PHOTO_DIR.getPath();
    }

    /** An intent that picks an image from the gallery. */
    public static Intent choosePicture() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        return intent;
    }

    /** An intent that takes a full-size photo into a new file under getDirPath(). */
    public static Intent takeBigPicture() {
        File dir = new File(getDirPath());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(MallApp.getInstance(), "com.branebex.mall.fileprovider", file)
                : Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(EXTRA_PATH, file.getPath());
        return intent;
    }

    /**
     * The file path of the picture that sourceIntent (from choosePicture or takeBigPicture)
     * produced; data is the result intent.
     */
    public static String retrievePath(Context context, Intent sourceIntent, Intent data) {
        if (sourceIntent != null && sourceIntent.hasExtra(EXTRA_PATH)) {
            return sourceIntent.getStringExtra(EXTRA_PATH);
        }
        return data == null ? null : BitmapUtils.getRealFilePath(context, data.getData());
    }

    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(output).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), roundPx, roundPx, paint);
        return output;
    }
}
