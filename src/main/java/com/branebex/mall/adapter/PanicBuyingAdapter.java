/*
 * Serves one PanicBuyingFragment page per TimeLineBean time slot and builds each page title from
 * the slot's start time and status. It keeps every fragment it creates or gets back from the
 * fragment manager, so notifyData can flag the ones for a given page to refresh. It also supplies
 * the tab view inflated for each page of the TestTrip strip.
 */
package com.branebex.mall.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branebex.mall.R;
import com.branebex.mall.bean.TimeLineBean;
import com.branebex.mall.bean.TimeLineDataBean;
import com.branebex.mall.fragment.PanicBuyingFragment;
import com.branebex.mall.utils.DateUtils;
import com.branebex.mall.widget.TestTrip;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PanicBuyingAdapter extends FragmentPagerAdapter implements TestTrip.CustomTabProvider {

    /**
     * The status values matched in getPageTitle. Any other status gives a title with only the time
     * and a newline.
     */
    private static final String STATE_FINISHED = "finished";
    private static final String STATE_OPENING = "opening";
    private static final String STATE_PENDING = "pending";

    private List<TimeLineBean> timeLineBeans;
    /**
     * Gains one entry per fragment created by getItem or restored by the fragment manager. A page
     * whose fragment is created again can appear more than once.
     */
    private List<PanicBuyingFragment> panicBuyingFragmentList = new ArrayList<>();
    private Context context;

    private TimeLineDataBean timeLineDataBean;
    private SimpleDateFormat df;

    public PanicBuyingAdapter(FragmentManager fm, List<TimeLineBean> timeLineBeanList, TimeLineDataBean timeLineDataBean, Context context) {
        super(fm);
        this.context = context;
        this.timeLineBeans = timeLineBeanList;
        this.timeLineDataBean = timeLineDataBean;
        // Twenty-four hour format in the device's default time zone, used for the first title
        // line.
        df = new SimpleDateFormat("HH:mm");
    }


    @Override
    public Fragment getItem(int position) {
        // Each fragment gets its own slot, the shared time line data and its page index, which
        // notifyData later matches on.
        PanicBuyingFragment panicBuyingFragment = PanicBuyingFragment.getInstance(timeLineBeans.get(position), timeLineDataBean, position);
        panicBuyingFragmentList.add(panicBuyingFragment);
        return panicBuyingFragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // When the fragment manager already holds this page's fragment, super returns it without
        // calling getItem, so it is added to the list here.
        Object item = super.instantiateItem(container, position);
        // The contains check keeps the same instance from being listed twice when it comes back
        // through this path.
        if (item instanceof PanicBuyingFragment && !panicBuyingFragmentList.contains(item)) {
            panicBuyingFragmentList.add((PanicBuyingFragment) item);
        }
        return item;
    }

    @Override
    public int getCount() {
        return timeLineBeans.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Start times are held in seconds and converted to milliseconds, and the long literal
        // keeps the product in long arithmetic.
        long time = timeLineBeans.get(position).getStart_time() * 1000L;
        String result = df.format(new Date(time)) + "\n";
        boolean isNextPanic = isNextPanicBuying(position);
        switch (timeLineBeans.get(position).getStatus()) {
            case STATE_FINISHED:
                result += "已结束";
                break;
            case STATE_OPENING:
                result += "进行中";
                break;
            case STATE_PENDING:
                // A pending slot starting after DateUtils.getNextDateTime shows the date from
                // DateUtils.getDate. An earlier pending slot shows the coming-soon label.
                if (isNextPanic) {
                    result += DateUtils.getDate(time);
                } else {
                    result += "即将开抢";
                }

                break;
        }
        return result;
    }

    private boolean isNextPanicBuying(int position) {
        long nextTime = DateUtils.getNextDateTime();
        long goTime = timeLineBeans.get(position).getStart_time() * 1000L;
        // A start time equal to nextTime counts as not later, so it gets the coming-soon label.
        return goTime > nextTime;
    }

    /**
     * Every listed fragment whose page matches is flagged, including repeated entries for the same
     * page.
     */
    public void notifyData(int fragmentPage) {
        for (int i = 0; i < panicBuyingFragmentList.size(); i++) {
            if (panicBuyingFragmentList.get(i).getFragmentPage() == fragmentPage) {
                panicBuyingFragmentList.get(i).setIsNeedRefresh(true);
            }
        }
    }

    @Override
    public View getCustomTabView(ViewGroup container, int position) {
        // Inflating with no parent leaves the tab's root without layout params from a container.
        return LayoutInflater.from(context).inflate(R.layout.mystrip_tab, null);
    }

    /**
     * Selecting or leaving a tab changes nothing in its view.
     */
    @Override
    public void tabSelected(View tab) {

    }

    @Override
    public void tabUnselected(View tab) {

    }

}
