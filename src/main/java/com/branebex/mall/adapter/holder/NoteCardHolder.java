/*
 * Binds one note card in a feed: it sizes the image frame, loads the picture, and places the title
 * according to config.layout. It shows a play button when the card has a video and opens the
 * card's url on tap. Every bind reports the card as shown through the inherited reportShow. The
 * first bind works out the image height and stores it on the Card, so later binds of the same card
 * reuse it without recomputing. The Context is held weakly, so its get() can return null once the
 * Context is gone.
 */
package com.branebex.mall.adapter.holder;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.branebex.mall.R;
import com.branebex.mall.bean.Card;
import com.branebex.mall.fragment.SightFragment;
import com.branebex.mall.utils.LoadImgUtils;
import com.branebex.mall.utils.UrlJumpUtils;

import java.lang.ref.WeakReference;

public class NoteCardHolder extends BaseHolder {

    ImageView cardImg, cardTrans, playView;
    TextView tagText, centerText, leftBottomText;
    TextView cardTitle, cardContent;
    FrameLayout cardImgLayout;
    Fragment fragment;
    private WeakReference<Context> context;
    String pageUrl;

    public NoteCardHolder(View itemView, Context context, String pageUrl, Fragment fragment) {
        super(itemView);
        this.context = new WeakReference<>(context);
        this.fragment = fragment;
        this.pageUrl = pageUrl;
        cardImg = (ImageView) itemView.findViewById(R.id.back_img);
        tagText = (TextView) itemView.findViewById(R.id.suspend_top_left_back);
        centerText = (TextView) itemView.findViewById(R.id.suspend_center_back);
        leftBottomText = (TextView) itemView.findViewById(R.id.suspend_left_bottom_back);
        cardTitle = (TextView) itemView.findViewById(R.id.card_title);
        cardContent = (TextView) itemView.findViewById(R.id.card_content);
        cardImgLayout = (FrameLayout) itemView.findViewById(R.id.back_img_layout);
        cardTrans = (ImageView) itemView.findViewById(R.id.back_trans);
        playView = (ImageView) itemView.findViewById(R.id.iv_play);
    }

    /**
     * Inflates sight_item without attaching it to the parent, leaving attachment to the list.
     */
    public static NoteCardHolder getHolder(Context context, ViewGroup parent, String pageUrl, Fragment fragment) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.sight_item, parent, false);
        return new NoteCardHolder(itemView, context, pageUrl, fragment);
    }

    /**
     * Releases the card image through the inherited clearImage when the list asks this holder to
     * drop its picture.
     */
    @Override
    public void removeImage() {
        clearImage(cardImg);
    }

    public void setData(final Card card, final int position) {
        reportShow(context.get(), card, pageUrl);
        // A height of 0 or less means it has not been computed yet. LoadImgUtils derives it from
        // the configured height and width and the result is kept in card.height. Later binds apply
        // the stored height to both the image and its frame and request a new layout.
        if (card.height <= 0) {
            LoadImgUtils util = new LoadImgUtils(context.get(), cardImgLayout);
            card.height = util.updataImageView(cardImg, card.config.height, card.config.width, 12, 12);
        } else {
            cardImg.getLayoutParams().height = card.height;
            cardImgLayout.getLayoutParams().height = card.height;
            cardImg.requestLayout();
            cardImgLayout.requestLayout();
        }
        cardImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(fragment).load(card.image).placeholder(R.drawable.default_logo)
                .centerCrop()
                .error(R.drawable.default_logo).into(cardImg);
        tagText.setText(card.config.tag_text);
        if (TextUtils.isEmpty(card.config.tag_text)) {
            tagText.setVisibility(View.GONE);
        } else {
            tagText.setVisibility(View.VISIBLE);
            tagText.setText(card.config.tag_text);
        }

        // layout picks where the title goes: 0 shows none, 1 shows cardTrans with the title
        // centred, 2 places it bottom-left, and 3 uses the title line below the image. Any other
        // value leaves these views as the previous bind set them.
        if (card.config.layout == 0) {
            cardTrans.setVisibility(View.GONE);
            centerText.setVisibility(View.GONE);
            leftBottomText.setVisibility(View.GONE);
            cardTitle.setVisibility(View.GONE);
        } else if (card.config.layout == 1) {
            cardTrans.setVisibility(View.VISIBLE);
            centerText.setVisibility(View.VISIBLE);
            centerText.setText(card.title);
            leftBottomText.setVisibility(View.GONE);
            cardTitle.setVisibility(View.GONE);
        } else if (card.config.layout == 2) {
            cardTrans.setVisibility(View.GONE);
            leftBottomText.setVisibility(View.VISIBLE);
            leftBottomText.setText(card.title);
            centerText.setVisibility(View.GONE);
            cardTitle.setVisibility(View.GONE);
        } else if (card.config.layout == 3) {
            cardTrans.setVisibility(View.GONE);
            cardTitle.setVisibility(View.VISIBLE);
            cardTitle.setText(card.title);
            centerText.setVisibility(View.GONE);
            leftBottomText.setVisibility(View.GONE);
        }

        // The play button appears only when videoUrl is non-empty. Its tap passes the image's
        // current size and the row position to SightFragment.playVideo and does nothing under any
        // other fragment type.
        if (TextUtils.isEmpty(card.config.videoUrl)) {
            playView.setVisibility(View.GONE);
        } else {
            playView.setVisibility(View.VISIBLE);
            playView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (fragment instanceof SightFragment) {
                        ((SightFragment) fragment).playVideo(card.config, cardImg.getWidth(), cardImg.getHeight(), position);
                    }
                }
            });

        }
        // The title text is always set, but cardTitle stays visible only in layout 3.
        cardTitle.setText(card.title);
        if (TextUtils.isEmpty(card.content)) {
            cardContent.setVisibility(View.GONE);
        } else {
            cardContent.setVisibility(View.VISIBLE);
        }
        cardContent.setText(card.content);
        // Tapping the card opens card.url, passing pageUrl along to UrlJumpUtils.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UrlJumpUtils.urlJump(pageUrl,context.get(), card.url);
            }
        });

    }
}
