/*
 * Previews one image taken from the first non-empty source. A URL is loaded by Glide with
 * fit-center scaling and a default header icon as placeholder and error image; otherwise a local
 * file path is decoded at reduced size; otherwise a given Bitmap is shown. With none of these, the
 * ImageView keeps whatever the layout set. Tapping the image cancels the dialog. Only the
 * five-argument constructor stores the context and the sources, and the URL branch uses that
 * stored context.
 */
package com.branebex.mall.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.branebex.mall.R;

/**
 * Image preview dialog; shows an image from a URL, a file path or a bitmap
 */

public class ShowImageDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private Bitmap bmp;
    private String imgPath;
    private String imgUrl;

    public ShowImageDialog(Context context) {
        super(context);
    }

    public ShowImageDialog(Context context, int themeResId, String imgPath, String imgUrl, Bitmap bmp) {
        super(context, themeResId);
        this.context = context;
        this.imgUrl = imgUrl;
        this.imgPath = imgPath;
        this.bmp = bmp;
    }

    protected ShowImageDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_show_image);
        ImageView img_show = (ImageView) findViewById(R.id.img_show);
        img_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });
        if (!TextUtils.isEmpty(imgUrl)){
            Glide.with(context).load(imgUrl)
                    .placeholder(R.drawable.img_header_default_icon)
                    .error(R.drawable.img_header_default_icon)
                    .fitCenter()
                    .into(img_show);
        }else if (!TextUtils.isEmpty(imgPath)){
            img_show.setImageBitmap(decodeUriAsBitmap(imgPath));
        }else if (bmp!=null){
            img_show.setImageBitmap(bmp);
        }
    }


    private static Bitmap decodeUriAsBitmap(String imgPath) {
        Bitmap bitmap;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // An inSampleSize of 2 keeps every second pixel in each dimension, so a 4000x3000 file
        // decodes to a 2000x1500 bitmap that uses a quarter of the memory.
        opts.inSampleSize = 2;
        // decodeFile returns null when the file is missing or cannot be decoded, and
        // setImageBitmap then shows no image.
        bitmap = BitmapFactory.decodeFile(imgPath, opts);
        return bitmap;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

        }
    }
}
