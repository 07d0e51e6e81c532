/*
 * Shows a time-limited promotion tile in a RecyclerView list. The first topic item of a TopicParam
 * supplies an image, a name prefixed by coloured label chips, and a price countdown view placed in
 * the promo row. ButterKnife binds the views in the constructor. setData must run before a tap on
 * the content row does anything: goDetails opens the stored item's url and returns at once while
 * no item has been shown. setData remembers the item it last rendered and skips all work when
 * given the same instance again.
 */
package com.branebex.mall.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.branebex.mall.R;
import com.branebex.mall.bean.TopicItem;
import com.branebex.mall.bean.TopicParam;
import com.branebex.mall.utils.DateUtils;
import com.branebex.mall.utils.DensityUtil;
import com.branebex.mall.utils.ScreenUtils;
import com.branebex.mall.utils.UrlJumpUtils;
import com.branebex.mall.widget.GlideOneHalfRoundTransform;
import com.branebex.mall.widget.ParticularPriceTimerView;
import com.branebex.mall.widget.RoundedBackgroundSpan;

import java.util.List;

public class ItemTimeLimitHolder extends RecyclerView.ViewHolder {
	Context context;
	@BindView(R.id.iv_iamge)
	ImageView ivImage;
	@BindView(R.id.tv_name)
	TextView tvName;
	@BindView(R.id.ll_content)
	LinearLayout llContent;
	@BindView(R.id.ll_promo)
	LinearLayout ll_promo;
	@BindView(R.id.goodsIdentify)
	LinearLayout goodsIdentify;

	/**
	 * Holds the last item rendered. setData compares against it by reference, and goDetails reads
	 * its url.
	 */
	private TopicItem curTopicItem;

	public ItemTimeLimitHolder(View itemView, Context context) {
		super(itemView);
		this.context = context;
		ButterKnife.bind(this, itemView);
	}

	@OnClick(R.id.ll_content)
	void goDetails(View v) {
		if (curTopicItem == null) return;

		UrlJumpUtils.urlJump(context, curTopicItem.url);
	}


	public void setData(TopicParam data) {
		// With no items, the method returns and the views keep what they showed before.
		if (data == null || data.items.size() <= 0) return;

		TopicItem topicItem = data.items.get(0);
		// The same object as last time means the views already show it, so the timer is not
		// rebuilt and the image is not reloaded.
		if (curTopicItem == topicItem) return;

		// Cleared first so the promo row holds exactly one timer view after each bind, instead of
		// stacking one per call.
		ll_promo.removeAllViews();

		ParticularPriceTimerView itemPageTimerView = new ParticularPriceTimerView(context, false);
		itemPageTimerView.setTag("time_limit");
		String curTime = DateUtils.getTime(topicItem.current_time);
		itemPageTimerView.setParticularData(new ParticularPriceTimerView.ParticularEntity(topicItem.origin_price, topicItem.promotion_price, topicItem.started_at, topicItem.expired_at, curTime));
		itemPageTimerView.setIsHaveRoundCorner(true);
		ll_promo.addView(itemPageTimerView);


		// Resizing happens only when both dimensions are positive; a zero width would divide by
		// zero in setImageViewHeight.
		if (topicItem.height > 0 && topicItem.width > 0) {
			setImageViewHeight(ivImage, topicItem.width, topicItem.height);
		}
		// The image is requested only when called on the main thread; on any other thread the
		// image view is left untouched.
		if (Util.isOnMainThread()) {
			Glide.with(context).load(topicItem.image).placeholder(R.drawable.default_logo).bitmapTransform(new GlideOneHalfRoundTransform(context, 5)).into(ivImage);
		}

		// Cleared and rebuilt by appending, so labels from a previously shown item do not remain.
		tvName.setText("");
		if (topicItem.label_details != null) {
			for (int i = 0; i < topicItem.label_details.size(); i++) {
				String text = topicItem.label_details.get(i).label;
				if (!TextUtils.isEmpty(text)) {
					// The span covers the whole string, so the two leading spaces sit inside the
					// rounded background.
					text = "  " + text;
					SpannableString spannableStrink = new SpannableString(text);
					spannableStrink.setSpan(new RoundedBackgroundSpan(itemView.getContext(), topicItem.label_details.get(i).color), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					tvName.append(spannableStrink);
					tvName.append(" ");
				}
			}
		}
		tvName.append(topicItem.name);

		curTopicItem = topicItem;

	}

	/**
	 * Scales the image height to a width of screen width minus 20 dp, keeping the item's aspect
	 * ratio. For example, on a 1080 px screen at density 3, bgWidth is 1080 - 60 = 1020. A 750x500
	 * item then gets 500 * 1020 / 750 = 680 px. Multiplying before dividing keeps integer
	 * precision.
	 */
	private void setImageViewHeight(ImageView userBackground, int itemWidth, int itemHight) {
		int bgWidth = ScreenUtils.getScreenWidth(context) - DensityUtil.dip2px(context, 20);
		int bgHeight = itemHight * bgWidth / itemWidth;
		ViewGroup.LayoutParams layoutParams = userBackground.getLayoutParams();
		layoutParams.height = bgHeight;
		userBackground.requestLayout();
	}

	/**
	 * Adds one 15x30 dp image per label, with a 5 dp right margin. The row's gravity ends as set
	 * by the last label whose align is "right" or "left". Each align must be non-null, because
	 * equals is called on it.
	 */
	private void setLabelData(List<TopicItem.LabelEntity> labels, LinearLayout ll_identify) {
		if (labels != null) {
			for (int i = 0; i < labels.size(); i++) {
				ImageView identifyImage = new ImageView(context);
				Glide.with(context).load(labels.get(i).image).centerCrop().into(identifyImage);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp2px(15), dp2px(30));
				params.setMargins(0, 0, dp2px(5), 0);
				identifyImage.setLayoutParams(params);
				ll_identify.addView(identifyImage);
				if (labels.get(i).align.equals("right")) {
					ll_identify.setGravity(Gravity.RIGHT);
				} else if (labels.get(i).align.equals("left")) {
					ll_identify.setGravity(Gravity.LEFT);
				}
			}
		}
	}

	/**
	 * Truncates toward zero: 15 dp at density 2.75 gives 41.25, which becomes 41.
	 */
	public int dp2px(final float dipValue) {
		return (int) (dipValue * context.getResources().getDisplayMetrics().density);
	}
}
