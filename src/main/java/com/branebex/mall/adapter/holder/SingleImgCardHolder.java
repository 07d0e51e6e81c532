/*
 * Binds a single-image card. It loads the image through the fragment's Glide lifecycle, either as
 * an animated GIF or as a still bitmap. It reports the card as shown on every bind and opens the
 * card's URL when the image is tapped. The click listener is replaced only when a different Card
 * instance is bound, and removeImage hands round_img to BaseHolder's clearImage.
 */
package com.branebex.mall.adapter.holder;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.branebex.mall.R;
import com.branebex.mall.bean.Card;
import com.branebex.mall.utils.UrlJumpUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class SingleImgCardHolder extends BaseHolder {
    View ll_content;
    /**
     * Holds the last bound card under the key curCard, which setData compares by reference.
     */
    private HashMap<String, Card> holderMap;
    ImageView round_img;
    Fragment fragment;
    String pageUrl;
    private WeakReference<Context> context;

    public SingleImgCardHolder(View itemView, Context context, String url, Fragment fragment) {
        super(itemView);
        this.context = new WeakReference<>(context);
        this.fragment = fragment;
        pageUrl = url;
        round_img = (ImageView) itemView.findViewById(R.id.round_img);
        ll_content = (View) itemView.findViewById(R.id.ll_content);
    }

    public static SingleImgCardHolder getHolder(Context context, ViewGroup parent, String url, Fragment fragment) {
        View view = LayoutInflater.from(context).inflate(R.layout.single_img_card, parent, false);
        return new SingleImgCardHolder(view, context, url, fragment);
    }


    @Override
    public void removeImage() {
        clearImage(round_img);
    }

    public void setData(final Card card) {

        // Any URL whose path ends in ".gif" is decoded as an animated GIF. All other URLs are
        // loaded as a still bitmap.
        String imagePath = Uri.parse(card.image).getPath();
        // getPath() can be null for a URI without a path, and such a URI falls through to the
        // bitmap branch.
        if (imagePath != null && imagePath.endsWith(".gif")) {
            Glide.with(fragment).load(card.image).asGif().into(round_img);
            ll_content.setBackgroundColor(context.get().getResources().getColor(R.color.transparent));
        } else {
            Glide.with(fragment).load(card.image).asBitmap().into(round_img);
            ll_content.setBackgroundColor(context.get().getResources().getColor(R.color.transparent));
        }

        // The show is reported before the identity check, so rebinding the same card still reports
        // it.
        reportShow(context.get(), card, pageUrl);

        if (holderMap == null)
            holderMap = new HashMap<>();

        Card curCard = holderMap.get("curCard");
        // For the same instance, the listener already set for it is kept.
        if (curCard == card) {
            return;
        }

        // The listener reads pageUrl and the weakly held context at click time, when the context
        // may already be null.
        round_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlJumpUtils.urlJump(pageUrl, context.get(), card.url);
            }
        });
        holderMap.put("curCard", card);
    }


}
