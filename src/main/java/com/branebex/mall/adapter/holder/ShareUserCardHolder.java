/*
 * Binds a user-share card with a header image, title, name, three intro lines and an HTML footer,
 * and reports the card as shown on each bind. getHolder inflates the layout and builds the holder
 * with the page URL used for show reports and click jumps. The image load is tied to the fragment
 * passed in, and removeImage lets the owner clear the header image.
 */
package com.branebex.mall.adapter.holder;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.branebex.mall.R;
import com.branebex.mall.bean.Card;
import com.branebex.mall.utils.UrlJumpUtils;

import java.lang.ref.WeakReference;

public class ShareUserCardHolder extends BaseHolder {
    ImageView iv_header;
    TextView tv_title, tv_name, tv_1, tv_2, tv_3, tv_bottom;
    View rl_card;
    Fragment fragment;
    String pageUrl;
    /**
     * The context is held weakly so the holder does not keep it alive. get() may return null once
     * it is gone, and that null is passed on to reportShow and urlJump.
     */
    private WeakReference<Context> context;


    public ShareUserCardHolder(View itemView, Context context, String url, Fragment fragment) {
        super(itemView);
        this.context = new WeakReference<Context>(context);
        this.fragment = fragment;
        pageUrl = url;
        tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        iv_header = (ImageView) itemView.findViewById(R.id.iv_header);
        tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        tv_1 = (TextView) itemView.findViewById(R.id.tv_1);
        tv_2 = (TextView) itemView.findViewById(R.id.tv_2);
        tv_3 = (TextView) itemView.findViewById(R.id.tv_3);
        tv_bottom = (TextView) itemView.findViewById(R.id.tv_bottom);
        rl_card = itemView.findViewById(R.id.rl_card);
    }

    @Override
    public void removeImage() {
        clearImage(iv_header);
    }

    public void setData(final Card card) {

        // The show is reported first, so every bind counts as a show, including rebinding the same
        // card.
        reportShow(context.get(), card, pageUrl);

        Glide.with(fragment).load(card.image)
                .placeholder(R.drawable.default_logo).error(R.drawable.default_logo)
                .into(iv_header);
        tv_title.setText(card.title);
        // card.config must be non-null, since each of its fields is read without a check.
        tv_name.setText(card.config.name);
        tv_1.setText(card.config.intro1);
        tv_2.setText(card.config.intro2);
        tv_3.setText(card.config.intro3);

        // The footer is parsed as HTML, so markup in it is rendered rather than shown as text.
        tv_bottom.setText(Html.fromHtml(card.config.footer));

        rl_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UrlJumpUtils.urlJump(pageUrl, context.get(), card.url);
            }
        });
    }


    public static ShareUserCardHolder getHolder(Context context, ViewGroup parent, String url, Fragment fragment) {
        // attachToRoot is false: parent only supplies the layout params, and the RecyclerView
        // attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.share_user_card, parent, false);
        return new ShareUserCardHolder(view, context, url, fragment);
    }
}
