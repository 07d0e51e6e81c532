package com.branebex.mall.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Base for holders that can drop their images when a row is released.
 */
public class BaseHolder extends RecyclerView.ViewHolder{
	

	public BaseHolder(View itemView) {
		super(itemView);
	}

	/**
	 * Does nothing by default; subclasses with images override it.
	 */
	public void removeImage(){

	}

	/**
	 * Acts only when a drawable is set. Glide.clear drops the pending load before the bitmap is
	 * removed.
	 */
	public void clearImage(ImageView imageView){
		if(imageView.getDrawable()!=null){
			Glide.clear(imageView);
			imageView.setImageBitmap(null);
		}
	}

}
