/*
 * Keeps the URL from construction, and onCreate makes a single ImageView the content and hands it
 * to Glide to load.
 */
package com.branebex.mall.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Shows one share picture (by URL) large, fitted to the screen. A tap on it closes the dialog.
 */
public class ShowShareImageDialog extends Dialog {

    private final String url;

    public ShowShareImageDialog(Context context, int theme, String url) {
        super(context, theme);
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // With WRAP_CONTENT height, this lets the view's height follow the picture's aspect ratio
        // instead of its raw size.
        image.setAdjustViewBounds(true);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Loading starts when the dialog is first created and fills the view asynchronously once
        // the picture arrives.
        Glide.with(getContext()).load(url).into(image);
    }
}
