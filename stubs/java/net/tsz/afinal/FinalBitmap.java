// Stand-in for the afinal library's net.tsz.afinal.FinalBitmap (not served by any registry here):
// loads an image from a URL into a view, as the picture of an ImageView or the background of any
// other view, telling a listener how it goes. The loading is handed on to Glide. A new load into a
// view cancels the one still running for it. Calls must come from the main thread.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import net.tsz.afinal.core.ImageLoadingListener;

import java.util.Map;
import java.util.WeakHashMap;

public class FinalBitmap {
    private final Context context;
    private final Map<View, SimpleTarget<Bitmap>> running = new WeakHashMap<>();

    private FinalBitmap(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static FinalBitmap create(Context context) {
        return new FinalBitmap(context);
    }

    public void display(final View view, final String uri, final ImageLoadingListener listener) {
        SimpleTarget<Bitmap> previous = running.remove(view);
        if (previous != null) {
            Glide.clear(previous);
        }
        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                if (listener != null) {
                    listener.onLoadingStarted(uri, view);
                }
            }

            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                running.remove(view);
                if (view instanceof ImageView) {
                    ((ImageView) view).setImageBitmap(bitmap);
                } else {
                    view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), bitmap));
                }
                if (listener != null) {
                    listener.onLoadingComplete(uri, view, bitmap);
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                running.remove(view);
                if (listener != null) {
                    listener.onLoadingFailed(uri, view);
                }
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                if (listener != null) {
                    listener.onLoadingCancelled(uri, view);
                }
            }
        };
        running.put(view, target);
        Glide.with(context).load(uri).asBitmap().into(target);
    }
}
