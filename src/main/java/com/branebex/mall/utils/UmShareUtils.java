/*
 * Hands a share request to ShareControlActivity: share() packs the link, title, text, image URL
 * and two flags into intent extras and starts that activity from the held context. The context is
 * kept only through a WeakReference, and a few flags and a listener are stored for callers to read
 * back.
 */
package com.branebex.mall.utils;

import android.content.Context;
import android.content.Intent;

import com.branebex.mall.ShareControlActivity;

import java.lang.ref.WeakReference;

/**
 * 功能：分享
 */
public class UmShareUtils {
	private String shareUrl;
	private String friendUrl;
	private boolean weixinShare;
	private boolean shareBoardShow;
    private UmShareUtils.OnShareListener onShareListener;
	private UmShareUtils.OnCustomListener onCustomListener;
	/**
	 * share() uses get() without a null check, so the context must still be alive when share is
	 * called.
	 */
	private WeakReference<Context> context;
	public UmShareUtils(Context context) {
		this.context=new WeakReference<Context>(context);
		init(this.context.get());
	}

	public void init(Context context) {

	}

	public void setShareSetting(String title, String content, String shareUrl,
			String imgUrl) {

	}

	/**
	 * Example: with isTuwenShare false, goodsIcon and goodsId are not added; multab always travels
	 * under the "hasHaiBao" key and isTuwenShare under "hasTuWen".
	 */
	public void share(String shareUrl, String shareTitle, String shareContent,
			String imgUrl, boolean isTuwenShare, String goodsIcon, String goodsId, boolean multab) {

		Intent intent = new Intent(context.get(), ShareControlActivity.class);
		intent.putExtra("hasTuWen", isTuwenShare);
		intent.putExtra("hasHaiBao", multab);
		intent.putExtra("shareUrl", shareUrl);
		intent.putExtra("shareTitle", shareTitle);
		intent.putExtra("shareContent", shareContent);
		intent.putExtra("imgUrl", imgUrl);
		if (isTuwenShare) {
			intent.putExtra("goodsIcon", goodsIcon);
			intent.putExtra("goodsId", goodsId);
		}
		context.get().startActivity(intent);
	}

	public void shareWeixin(String shareUrl, String shareTitle,
			String shareContent, String imgUrl) {

	}

	public void shareCircle(String shareUrl, String shareTitle,
			String shareContent, String imgUrl) {

	}

	public void shareQzone(String shareUrl, String shareTitle, String shareContent,
			String imgUrl) {

	}

	public void shareQQ(String shareUrl, String shareTitle, String shareContent,
			String imgUrl) {

	}

	public void shareSina(String shareUrl, String shareTitle,
			String shareContent, String imgUrl) {

	}

	public void shareTencentWb(String shareUrl, String shareTitle,
			String shareContent, String imgUrl) {

	}

	public UmShareUtils.OnShareListener getOnShareListener() {
		return onShareListener;
	}

	public void setOnShareListener(UmShareUtils.OnShareListener onShareListener) {
		this.onShareListener = onShareListener;
	}

	public boolean isShareBoardShow() {
		return shareBoardShow;
	}

	public void setShareBoardShow(boolean shareBoardShow) {
		this.shareBoardShow = shareBoardShow;
	}

	public boolean isWeixinShare() {
		return weixinShare;
	}

	public void setWeixinShare(boolean weixinShare) {
		this.weixinShare = weixinShare;
	}

	/**
	 * Callback type held by setOnShareListener and returned by getOnShareListener.
	 */
	public interface OnShareListener {
		void onStartShare();
	}

	/**
	 * Receives an int location; only stored as a field type here.
	 */
	public interface OnCustomListener {
		void customClick(int location);
	}

	public void addShareImage(UmShareUtils.OnCustomListener onCustomListener) {

	}

	public void destroyShare() {

	}
}
