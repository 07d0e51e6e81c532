/*
 * Binds a Card to a group-purchase card view. getHolder inflates the layout and builds the holder
 * with a context, the page URL and the fragment. setData reports an exposure, sizes the image once
 * per card and caches that height on the card, loads the image through Glide tied to the fragment,
 * and fills the text fields from card.config. removeImage hands the image view to BaseHolder's
 * clearImage.
 */
package com.branebex.mall.adapter.holder;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.branebex.mall.R;
import com.branebex.mall.bean.Card;
import com.branebex.mall.utils.LoadImgUtils;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.UrlJumpUtils;

import java.lang.ref.WeakReference;

public class GroupPurchaseCardHolder extends BaseHolder {

    ImageView iv_img;
    TextView tv_name;
    TextView tv_money_count;
    TextView tv_market_price;
    RelativeLayout rl_imgs;
    View ll_content;
    ImageView xiangView;
    ImageView corner_ico;
    TextView tv_rebate;
    TextView tv_group_count;

    /**
     * The context is held weakly, so the holder does not keep it alive; get() returns null once it
     * has been collected.
     */
    private WeakReference<Context> context;


    Fragment fragment;

    /**
     * This page URL is given at construction and is passed with each exposure report and each
     * click jump.
     */
    String pageUrl;

    public static GroupPurchaseCardHolder getHolder(Context context, ViewGroup parent,String url,Fragment fragment){
        View view = LayoutInflater.from(context).inflate(R.layout.group_purchase_card, parent, false);
        return new GroupPurchaseCardHolder(view,context,url,fragment);
    }

    public GroupPurchaseCardHolder(View itemView,Context context,String url,Fragment fragment) {
        super(itemView);
        this.context = new WeakReference<Context>(context);
        this.fragment = fragment;

        this.pageUrl = url;

        iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
        tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        tv_money_count = (TextView) itemView.findViewById(R.id.tv_money_count);
        tv_market_price = (TextView) itemView.findViewById(R.id.tv_market_price);

        rl_imgs = (RelativeLayout) itemView.findViewById(R.id.rl_imgs);
        ll_content = itemView.findViewById(R.id.ll_content);
        tv_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_market_price.getPaint().setAntiAlias(true);
        xiangView = (ImageView) itemView.findViewById(R.id.xiangView);
        corner_ico = (ImageView) itemView.findViewById(R.id.corner_ico);
        tv_rebate = (TextView) itemView.findViewById(R.id.tv_rebate);
        tv_group_count = (TextView) itemView.findViewById(R.id.tv_group_count);
    }

    public void setData(final Card card) {
        String zhuanUrl = SPHelper.getStringValue("zhuan", "http://img.mall.example/assets/img/mine/zhuan.png?v=0.2");
        if (!TextUtils.isEmpty(zhuanUrl)) {
            Glide.with(context.get()).load(zhuanUrl).into(xiangView);
        }

        //上报曝光事件
        reportShow(context.get(), card, pageUrl);
        if(card.height <= 0) {
            // The first bind of a card asks LoadImgUtils for a height from the configured height
            // and width and stores the result on the card. Later binds reuse card.height and only
            // apply it to the view.
            card.height = new LoadImgUtils(context.get(), rl_imgs).updataImageView(iv_img, card.config.height, card.config.width,0,0);
        }else{
            iv_img.getLayoutParams().height = card.height;
            iv_img.requestLayout();
        }

        // Glide.with(fragment) ties the load to the fragment's lifecycle. The default logo shows
        // while the image loads and on error.
        Glide.with(fragment).load(card.image).placeholder(R.drawable.default_logo).error(R.drawable.default_logo).into(iv_img);
        //角标处理
        if (card.corner != null) {
            if (!TextUtils.isEmpty(card.corner.text)) {
                corner_ico.setVisibility(View.VISIBLE);
            } else {
                corner_ico.setVisibility(View.GONE);
            }
        } else {
            corner_ico.setVisibility(View.GONE);
        }

        tv_name.setText(card.title);

        // The price, market price, rebate and group size come from card.config and are shown
        // without a currency prefix.
        tv_money_count.setText(card.config.price);

        tv_market_price.setText(card.config.market_price);

        tv_rebate.setText(card.config.rebate);

        tv_group_count.setText(card.config.group_size);

        ll_content.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                UrlJumpUtils.urlJump(pageUrl,context.get(),card.url);
            }
        });

    }


    @Override
    public void removeImage(){
        clearImage(iv_img);
    }
}
