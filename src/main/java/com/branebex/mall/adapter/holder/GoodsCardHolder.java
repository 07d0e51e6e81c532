/*
 * Binds one goods card: an image scaled to the screen width, the title, the price, a
 * struck-through market price, the rebate, an optional corner icon, and a click that opens the
 * card url. setData records a show event once per card per position. It also computes the card's
 * pixel height on the first bind and caches it on the card. Images load through Glide tied to the
 * given fragment. removeImage clears the main image through BaseHolder, and two helpers add up
 * view offsets up to the row.
 */
package com.branebex.mall.adapter.holder;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.branebex.mall.R;
import com.branebex.mall.bean.Card;
import com.branebex.mall.utils.DensityUtil;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.LoadImgUtils;
import com.branebex.mall.utils.LogUtils;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.UrlJumpUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 商品
 */
public class GoodsCardHolder extends BaseHolder {


    View ll_content;

    ImageView iv_img;
    TextView tv_name;
    TextView tv_money_count;
    TextView tv_market_price;
    TextView tv_rebate;
    RelativeLayout rl_imgs;


    String pageUrl;
    Fragment fragment;

    /**
     * Held weakly, so the holder does not keep the context alive. Every context.get() here passes
     * on whatever that reference currently holds.
     */
    private WeakReference<Context> context;
    /**
     * Maps each position to the last card recorded there. This is separate from
     * BaseHolder.reportShow, which tracks only a single card.
     */
    private Map<Integer, Card> cardsMap = new HashMap<>();
    private int currentPosition;

    Animation shakeAnim;

    ImageView xiangView;
    LinearLayout xiangLayout;

    ImageView tagView;

    public GoodsCardHolder(View itemView, Context context, String pageUrl, Fragment fragment) {
        super(itemView);
        this.context = new WeakReference<>(context);
        this.fragment = fragment;
        this.pageUrl = pageUrl;
        ll_content = itemView.findViewById(R.id.ll_content);
        iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
        tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        tv_money_count = (TextView) itemView.findViewById(R.id.tv_money_count);
        tv_market_price = (TextView) itemView.findViewById(R.id.tv_market_price);
        tv_rebate = (TextView) itemView.findViewById(R.id.tv_rebate);
        rl_imgs = (RelativeLayout) itemView.findViewById(R.id.rl_imgs);

        // setFlags replaces every paint flag with strike-through alone, which is why anti-aliasing
        // has to be switched back on afterwards.
        tv_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_market_price.getPaint().setAntiAlias(true);

        xiangView = (ImageView) itemView.findViewById(R.id.xiangView);
        xiangLayout = (LinearLayout) itemView.findViewById(R.id.xiangLayout);

        shakeAnim = AnimationUtils.loadAnimation(context, R.anim.anim_shark);
        // REVERSE makes each repeat of the shake animation play backwards from where the last one
        // ended.
        shakeAnim.setRepeatMode(Animation.REVERSE);

        tagView = (ImageView) itemView.findViewById(R.id.corner_ico);

    }

    public static GoodsCardHolder getHolder(Context context, ViewGroup parent, String pageUrl, Fragment fragment) {
        View view = LayoutInflater.from(context).inflate(R.layout.special_sale_card, parent, false);
        GoodsCardHolder holder = new GoodsCardHolder(view, context, pageUrl, fragment);
        return holder;
    }


    @Override
    public void removeImage() {
        clearImage(iv_img);
    }

    /**
     * Newlines become <br/>, and each match of requireTxt becomes a fixed colored font fragment,
     * producing an HTML string. replaceAll treats requireTxt as a regular expression, so regex
     * metacharacters in it are not matched literally.
     */
    public String changeTextColor(String originStr, String requireTxt) {
        String changeStr = originStr.replaceAll("\n", "<br/>")
                .replaceAll(requireTxt, "<font color=#FB624A>享</font>");
        return changeStr;
    }

    public void setData(Card card, int position) {
        setData(position, card);
    }

    private void setData(final int position, final Card card) {

        // The badge image url is read under the key "zhuan". An empty result skips loading into
        // xiangView.
        String zhaunUrl = SPHelper.getStringValue("zhuan", "http://static.example/assets/img/mine/zhuan.png?v=0.2");

        if (!TextUtils.isEmpty(zhaunUrl)) {
            Glide.with(context.get()).load(zhaunUrl).into(xiangView);
        }

        // The show event is recorded once for each card this holder is bound to at a position.
        // Rebinding the same card at the same position records nothing.
        if (cardsMap.get(position) != card) {
            IncidentRecordUtils.cardShowIncident(context.get(),card.trace.data_str,pageUrl);
            cardsMap.put(position, card);
        }


        // The height is computed only while it is not positive, then stored on the card so later
        // binds reuse it. The formula is config height times display width over config width,
        // using integer division: for example 400 × 1080 / 600 = 720.
        if (card.height <= 0) {

            new LoadImgUtils(context.get(), rl_imgs);

            card.height = (card.config.height * DensityUtil.getDisplyaMetrics(itemView.getContext()).widthPixels) / card.config.width;
        }

        iv_img.getLayoutParams().height = card.height;

        // The layout is requested again so the new image height takes effect on a reused row.
        rl_imgs.requestLayout();

        // Loading through the fragment ties the request to that fragment's lifecycle. default_logo
        // is shown while the image loads and when loading fails.
        Glide.with(fragment)
                .load(card.image)
                .asBitmap()
                .placeholder(R.drawable.default_logo)
                .error(R.drawable.default_logo)
                .into(iv_img);

        tv_name.setText(card.title);
        tv_money_count.setText(card.config.price);
        tv_market_price.setText(card.config.market_price);
        tv_rebate.setText(card.config.rebate);

        // The listener is replaced on every bind so that a recycled row opens the url of the card
        // it now shows.
        ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UrlJumpUtils.urlJump(pageUrl, context.get(), card.url);
            }
        });

        // Both branches set visibility because a recycled row could otherwise keep the icon of an
        // earlier card.
        if (TextUtils.isEmpty(card.corner_ico)) {
            tagView.setVisibility(View.GONE);
        } else {
            tagView.setVisibility(View.VISIBLE);

            Glide.with(fragment)
                    .load(card.corner_ico)
                    .into(tagView);
        }

    }


    /**
     * Adds v's getX to that of each ancestor, stopping below itemView or at a view with no parent,
     * to give v's left offset inside the row. For example, a view at x 20 inside a layout at x 30
     * returns 50.
     */
    public int getLeftWidth(View v) {
        View parent = (View) v.getParent();
        int width = (int) (0 + v.getX());
        if (parent != null && parent != itemView) {
            width = width + getLeftWidth(parent);
        }
        LogUtils.e("TAG", " getLeftWidth = " + width);
        return width;
    }

    /**
     * Works like getLeftWidth but adds getY values, giving v's top offset inside the row.
     */
    public int getTopWidth(View v) {
        View parent = (View) v.getParent();
        int width = (int) (0 + v.getY());
        if (parent != null && parent != itemView) {
            width = width + getTopWidth(parent);
        }
        LogUtils.e("TAG", " getTopWidth = " + width);
        return width;
    }


}
