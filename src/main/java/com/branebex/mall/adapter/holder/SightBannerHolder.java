/*
 * Shows a list of cards as an auto-turning image banner with a fixed aspect ratio. setData reports
 * the first card as shown, then returns early if the same list instance was already fully bound.
 * Otherwise it sets the pages, page listener and indicators, and starts five-second turning only
 * when there is more than one card. Page selections report further cards as shown, up to one fewer
 * than the list size. After each full bind it posts a BannerNotifyEvent carrying the banner on the
 * default EventBus.
 */
package com.branebex.mall.adapter.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.branebex.mall.R;
import com.branebex.mall.bean.Card;
import com.branebex.mall.event.BannerNotifyEvent;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.LogUtils;
import com.branebex.mall.widget.SightImageHolderView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SightBannerHolder extends BaseHolder {

    /**
     * Holds the last fully bound list under the key curCards, for the identity check in setData.
     */
    private Map<String, List<Card>> cardsMap;
    private ConvenientBanner sightBanner;
    /**
     * True while startTurning is in effect, so repeated binds do not restart the timer.
     */
    private boolean isTuring;

    /**
     * statusBarHeight starts at -1 and is filled in on the first page selection.
     */
    int height, statusBarHeight = -1;
    private WeakReference<Context> context;
    /**
     * Counts the show reports sent from page selections. It lives in the holder, and setData does
     * not reset it.
     */
    private int incidentCount = 0;
    String pageUrl;
    Fragment fragment;

    public SightBannerHolder(View itemView, Context context, String url, Fragment fragment) {
        super(itemView);
        this.fragment = fragment;
        this.context = new WeakReference<>(context);
        pageUrl = url;
        sightBanner = (ConvenientBanner) itemView.findViewById(R.id.sightBanner);
    }

    public static SightBannerHolder getHolder(Context context, ViewGroup parent, String url, Fragment fragment) {
        View view = LayoutInflater.from(context).inflate(R.layout.sight_banner, parent, false);
        return new SightBannerHolder(view, context, url, fragment);
    }

    public void setData(final List<Card> cards) {
        if (cardsMap == null)
            cardsMap = new HashMap<>();

        // cards must be non-empty, because get(0) throws otherwise.
        Card curCard = cards.get(0);

        IncidentRecordUtils.cardShowIncident(context.get(), curCard.trace.data_str, pageUrl);

        List<Card> curCards = cardsMap.get("curCards");
        // This is a reference comparison: only the same List instance skips the rebind, and an
        // equal but new list is bound again.
        if (curCards == cards) {
            return;
        }

        // The banner gets a copy, so later changes to the caller's list do not alter its pages.
        final List<Card> activeCards = new ArrayList<>();
        activeCards.addAll(cards);
        try {
            // Height is 312/710 of the screen width, so a 1080-pixel screen gives 1080*312/710 =
            // 474. Failures here, such as a null context, are printed and the banner keeps its old
            // height.
            height = context.get().getResources().getDisplayMetrics().widthPixels * 312 / 710;
            sightBanner.getLayoutParams().height = height;
            LogUtils.e("bannerHeight=", height + "");
            sightBanner.requestLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
        sightBanner.setPages(new CBViewHolderCreator<SightImageHolderView>() {
            @Override
            public SightImageHolderView createHolder() {
                return new SightImageHolderView(itemView, pageUrl, fragment);
            }
        }, activeCards);

        sightBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (statusBarHeight == -1) {
                    Rect frame = new Rect();
                    ((Activity) sightBanner.getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                    statusBarHeight = frame.top;
                }

                LogUtils.e("sightBanner.getBottom()=", sightBanner.getBottom() + "," + statusBarHeight);
                int[] positions = new int[2];
                sightBanner.getLocationOnScreen(positions);
                LogUtils.e("positions=", positions[1] + "");
                LogUtils.e("sightBanner.getMeasuredHeight()", sightBanner.getMeasuredHeight() + "");

                Card card = cards.get(position);

                // At most cards.size() - 1 selections are reported. For a three-card banner, that
                // is one report from setData plus two from selections.
                if (incidentCount < cards.size() - 1) {
                    IncidentRecordUtils.cardShowIncident(context.get(), card.trace.data_str, pageUrl);
                    incidentCount++;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        sightBanner.setPageIndicator(new int[]{R.drawable.ic_page_indicator,
                R.drawable.ic_page_indicator_focused});

        if (activeCards.size() > 1) {
            if (!isTuring) {
                // Waits 5000 ms between page turns.
                sightBanner.startTurning(5000);
                isTuring = true;
            }
            sightBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
            sightBanner.setPointViewVisible(true);
            sightBanner.setManualPageable(true);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(sightBanner.getLayoutParams());
            params.setMargins(0, 0, 0, 0);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(sightBanner.getLayoutParams());
            sightBanner.setLayoutParams(params);
            sightBanner.stopTurning();
            isTuring = false;
            sightBanner.setPointViewVisible(false);
            sightBanner.setManualPageable(false);
        }
        // The event is posted after notifyDataSetChanged, once the banner holds its new pages.
        sightBanner.notifyDataSetChanged();
        BannerNotifyEvent bannerNotifyEvent = new BannerNotifyEvent();
        bannerNotifyEvent.banner = sightBanner;
        EventBus.getDefault().post(bannerNotifyEvent);

        // The list is stored last, so the early return only happens for a list that completed a
        // full bind.
        cardsMap.put("curCards", cards);
    }

}
