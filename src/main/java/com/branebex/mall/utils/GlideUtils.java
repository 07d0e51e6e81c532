/*
 * Loads an image URL into an ImageView with Glide. The Activity, Context and support Fragment
 * overloads let Glide tie the request to that owner. The first three use R.drawable.default_logo
 * as both the placeholder and the error image, and the last three take those drawables from the
 * caller.
 */
package com.branebex.mall.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.branebex.mall.R;

public class GlideUtils {
    /**
     * fragment格式
     * Context  activity
     */
    public static void showImage(Activity activity , String url , ImageView imageView) {
        // The placeholder shows while loading, and the error drawable replaces it if the load
        // fails, for example for an unreachable URL.
        Glide.with(activity).load(url).placeholder(R.drawable.default_logo).error(R.drawable.default_logo).into(imageView);
    }
    public static void showImage(Context context , String url , ImageView imageView) {
        Glide.with(context).load(url).placeholder(R.drawable.default_logo).error(R.drawable.default_logo).into(imageView);
    }
    public static void showImage(Fragment fragment ,  String url , ImageView imageView) {
        Glide.with(fragment).load(url).placeholder(R.drawable.default_logo).error(R.drawable.default_logo).into(imageView);
    }

    /**
     * def_img and err_img are drawable resource ids, passed on unchanged as the placeholder and
     * the error image.
     */
    public static void showImage(Activity activity , String url , ImageView imageView, int def_img, int err_img) {
        Glide.with(activity).load(url).placeholder(def_img).error(err_img).into(imageView);
    }
    public static void showImage(Context context , String url , ImageView imageView, int def_img, int err_img) {
        Glide.with(context).load(url).placeholder(def_img).error(err_img).into(imageView);
    }
    public static void showImage(Fragment fragment ,  String url , ImageView imageView, int def_img, int err_img) {
        Glide.with(fragment).load(url).placeholder(def_img).error(err_img).into(imageView);
    }
}
