/*
 * Sizes image views and their container to match an image's aspect ratio. The constructor caches
 * the screen width in pixels and keeps the parent view whose height gets rewritten; every method
 * changes parent's layout height, so one instance serves one container. updataImageView computes a
 * height at once from known image dimensions. The loading methods fetch a URL through Glide with
 * the default icon as placeholder and error drawable, and resize parent only after the bitmap
 * arrives.
 */
package com.branebex.mall.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.branebex.mall.R;

public class LoadImgUtils {
	View parent;
	Context mContext;
	int height = -1;
	private int screenWidth;

	public LoadImgUtils(Context mContext, View parent) {
		this.mContext = mContext;
		this.parent = parent;
		// Read once here, so a later rotation or size change is not reflected in the widths used
		// below.
		screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * Converts the left and right margins from dp to pixels and subtracts them from the screen
	 * width, then scales that width by image_w over image_h. Example: screenWidth 1080, l and r 0,
	 * image_w 1 and image_h 2 gives 540. Any exception, such as image_h being 0 or a view without
	 * layout params, is swallowed and -1 is returned.
	 */
	public int updataImageView(ImageView imageView, int image_w, int image_h, int l, int r) {
		int height = -1;
		try {

			int all_l = DensityUtil.dip2px(mContext, l);
			int all_r = DensityUtil.dip2px(mContext, r);
			int p_w = screenWidth - all_l - all_r;
			height = (p_w * image_w) / image_h;
			imageView.getLayoutParams().height = height;
			parent.getLayoutParams().height = height;
			parent.requestLayout();

		} catch (Exception e) {
		}
		return height;
	}

	/**
	 * Shows the placeholder unscaled with CENTER, then on success switches to CENTER_CROP and sets
	 * parent's height to the bitmap height scaled to the view's current width: a 400x200 bitmap in
	 * a 1080-pixel-wide view gives 540. Before the view is laid out, getWidth() is 0 and the
	 * height becomes 0.
	 */
	public void loadImgAndUpdateImageView(String url, final ImageView imageView) {
		imageView.setScaleType(ScaleType.CENTER);
		Glide.with(mContext).load(url).asBitmap().placeholder(R.drawable.default_icon).error(R.drawable.default_icon)
				.listener(new RequestListener<String, Bitmap>() {
					@Override
					public boolean onResourceReady(Bitmap arg0, String arg1, Target<Bitmap> arg2, boolean arg3,
							boolean arg4) {
						imageView.setScaleType(ScaleType.CENTER_CROP);
						int width = arg0.getWidth();
						int height = arg0.getHeight();
						int i_h = (height * imageView.getWidth()) / width;
						parent.getLayoutParams().height = i_h;
						parent.requestLayout();
						imageView.requestLayout();
						// Returning false lets Glide still put the bitmap into the view; false on
						// failure likewise lets it show the error drawable.
						return false;
					}

					@Override
					public boolean onException(Exception arg0, String arg1, Target<Bitmap> arg2, boolean arg3) {
						return false;
					}
				}).into(imageView);

	}

	/**
	 * Same loading and resizing flow as the two-argument overload.
	 */
	public void loadImgAndUpdateImageView(String url, final ImageView imageView, int defaultHeight) {
		imageView.setScaleType(ScaleType.CENTER);
		Glide.with(mContext).load(url).asBitmap().placeholder(R.drawable.default_icon).error(R.drawable.default_icon)
				.listener(new RequestListener<String, Bitmap>() {
					@Override
					public boolean onResourceReady(Bitmap arg0, String arg1, Target<Bitmap> arg2, boolean arg3,
							boolean arg4) {
						imageView.setScaleType(ScaleType.CENTER_CROP);
						int width = arg0.getWidth();
						int height = arg0.getHeight();
						int i_h = (height * imageView.getWidth()) / width;
						parent.getLayoutParams().height = i_h;
						parent.requestLayout();
						imageView.requestLayout();
						return false;
					}

					@Override
					public boolean onException(Exception arg0, String arg1, Target<Bitmap> arg2, boolean arg3) {
						return false;
					}
				}).into(imageView);
	}

	/**
	 * Scales the parent height by the screen width rather than the view width, draws the bitmap
	 * itself with corners rounded to 10 dp, and returns true so Glide does not then set the
	 * unrounded bitmap over it.
	 */
	public void loadRoundedCornerBitmap(String url, final ImageView imageView) {
		Glide.with(mContext).load(url).asBitmap().placeholder(R.drawable.default_icon).error(R.drawable.default_icon)
				.listener(new RequestListener<String, Bitmap>() {
					@Override
					public boolean onResourceReady(Bitmap arg0, String arg1, Target<Bitmap> arg2, boolean arg3,
							boolean arg4) {
						imageView.setScaleType(ScaleType.CENTER_CROP);
						int width = arg0.getWidth();
						int height = arg0.getHeight();
						int i_h = (height * screenWidth) / width;
						parent.getLayoutParams().height = i_h;
						parent.requestLayout();
						imageView.requestLayout();
						Bitmap rounCornerBitmap = ImageUtil.getRoundedCornerBitmap(arg0, DensityUtil.dip2px(mContext, 10.0F));
						imageView.setImageBitmap(rounCornerBitmap);
						imageView.invalidate();
						return true;
					}

					@Override
					public boolean onException(Exception arg0, String arg1, Target<Bitmap> arg2, boolean arg3) {
						return false;
					}
				}).into(imageView);
	}
}
