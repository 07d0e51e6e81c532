package com.branebex.mall.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.branebex.mall.bean.Card;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.bumptech.glide.Glide;

/**
 * Base for holders that can drop their images when a row is released.
 */
public class BaseHolder extends RecyclerView.ViewHolder{
	/** The card whose show event this holder recorded last. */
	private Card reportedCard;

	public BaseHolder(View itemView) {
		super(itemView);
	}

	/**
	 * Records the card's show event once for each card the holder is bound to; rebinding the
	 * same card records nothing.
	 */
	protected void reportShow(Context context, Card card, String pageUrl){
		if(reportedCard != card){
			IncidentRecordUtils.cardShowIncident(context, card.trace.data_str, pageUrl);
			reportedCard = card;
		}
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
