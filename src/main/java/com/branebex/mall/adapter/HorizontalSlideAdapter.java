/*
 * Lists saved withdrawal methods in a ListView where each row is a horizontal scroll view. Swiping
 * a row left reveals a delete button, and a checkbox selects one method at a time. One shared
 * touch listener tracks the open row in mScrollView and closes it on the next touch anywhere in
 * the list. Deleting sends a POST request and plays a row animation, and the item is removed from
 * the adapter only after the server reports success.
 */
package com.branebex.mall.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.branebex.mall.R;
import com.branebex.mall.bean.WithdrawMethodBean;
import com.branebex.mall.bean.WithdrawMethodListBean;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.ToastUtils;
import com.branebex.mall.utils.UIResize;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HorizontalSlideAdapter extends ArrayAdapter<WithdrawMethodListBean>  {
	
    private Context context;
    //ListView的滑动
    private DeleteButtonOnclickImpl mDelOnclickImpl;
    private ScrollViewScrollImpl mScrollImpl;
    /**
     * Set true when a touch is spent closing the open row instead of scrolling.
     */
    public boolean mLockOnTouch = false;
    /**
     * The row currently swiped open, or null; the touch listener keeps at most one row open.
     */
    public HorizontalScrollView mScrollView;
    
    /**
     * The same list handed to ArrayAdapter, so objects.get and getItem see the same items and
     * remove changes both.
     */
    private List<WithdrawMethodListBean> objects ;
    private int mScreenWidth;

    public HorizontalSlideAdapter(Context context, List<WithdrawMethodListBean> objects) {
        super(context, 0, objects);
        this.context = context;
        this.objects = objects;

        // The context must be an Activity, since it is cast to one to read the screen width.
        Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        mScreenWidth = dm.widthPixels;

        // One listener of each kind is shared by all rows; each finds its row through the view it
        // is attached to or that view's tag.
        mDelOnclickImpl = new DeleteButtonOnclickImpl();
        mScrollImpl = new ScrollViewScrollImpl();
    }

    /**
     * 静态类：item项中的子View
     */
    static class ViewHolder {
        private TextView infoTextView,text_fetch_way_info;
        private ImageView img_fetch_way_icon;
        private CheckBox check_fetch_way;
        private LinearLayout layout_fetch_way;
        private Button deleteButton;
        private int position;
        private HorizontalScrollView scrollView;
    }


    @Override
    public View getView(final int currentPos, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        //控件是否处于复用的状态
        if (convertView == null) {
            holder = new ViewHolder();
            // The row layout's root must be a HorizontalScrollView, as it is cast to one below.
            convertView = View.inflate(getContext(), R.layout.item_horizontal_slide_listview, null);
            //item可横向滑动的ScrollView
            holder.scrollView = (HorizontalScrollView) convertView;
            holder.scrollView.setOnTouchListener(mScrollImpl);
            holder.infoTextView = (TextView) convertView.findViewById(R.id.text_fetch_way);
            holder.layout_fetch_way = (LinearLayout) convertView.findViewById(R.id.layout_fetch_way);

            //信息LinearLayout 宽度适配屏幕
            UIResize.setLinearResizeUINew3(holder.layout_fetch_way,640,110);

            //删除按钮
            holder.deleteButton = (Button) convertView.findViewById(R.id.item_delete);
            holder.deleteButton.setOnClickListener(mDelOnclickImpl);

            holder.check_fetch_way = (CheckBox) convertView.findViewById(R.id.check_fetch_way);
            holder.text_fetch_way_info = (TextView) convertView.findViewById(R.id.text_fetch_way_info);
            holder.img_fetch_way_icon = (ImageView) convertView.findViewById(R.id.img_fetch_way_icon);
            UIResize.setLinearResizeUINew3(holder.img_fetch_way_icon,70,70);

            //放入tag中
            convertView.setTag(holder);
        } else {
            //取出holder
            holder = (ViewHolder) convertView.getTag();
        }
        final WithdrawMethodListBean item = getItem(currentPos);
        //设置
        holder.position = currentPos;
        // The delete button carries this holder, whose position is updated on every bind, so a
        // reused row deletes the item it currently shows.
        holder.deleteButton.setTag(holder);
        holder.infoTextView.setText(item.getTitle());
        holder.text_fetch_way_info.setText(item.getDesc());

        //提现方式：1-微信，2-支付宝
        String type = item.getType();
        // Types other than "1" and "2" set no icon here.
        if (type.equals("1")){
            holder.img_fetch_way_icon.setBackgroundResource(R.drawable.img_wxpay);
        }else if (type.equals("2")){
            holder.img_fetch_way_icon.setBackgroundResource(R.drawable.img_alipay);
        }

        //每次复位
        holder.scrollView.scrollTo(0, 0);
        //给每一项item设置即时刷新效果
        holder.check_fetch_way.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择提现方式时，记录
                IncidentRecordUtils.recordIncidentNew(context, "2", "28.1.5");
                // The selection event is recorded first; then setChecked makes this row the only
                // selected one and redraws the list.
                setChecked(currentPos);
            }
        });
        // The checkbox is set from the bean on every bind, so its state follows the data rather
        // than the reused view.
        if (item.isSelected()==true){
            holder.check_fetch_way.setChecked(true);
        }else {
            holder.check_fetch_way.setChecked(false);
        }

        return convertView;
    }

    /**
     * 设置列表项被选中
     * @param position 列表项的position
     */
    private void setChecked(int position){
        // Exactly one item ends up selected when position is in range. For example, 3 items and
        // position 1 give false, true, false.
        for (int i=0; i<objects.size();i++){
            //开启
            if (i == position){
                objects.get(i).setSelected(true);
            }else
            {
                objects.get(i).setSelected(false);
            }
        }
        // Redraws every row so each checkbox picks up its new selected state.
        notifyDataSetChanged();
    }
    
    /**
     * ListView中item的滑动响应
     */
    private class ScrollViewScrollImpl implements View.OnTouchListener {
        // 利用手指滑动距离来判断是否滑动
        private float startX = 0;

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // On ACTION_DOWN, if a row is open it is closed, mScrollView is cleared and the event
            // is consumed, so this touch neither scrolls nor clicks. Otherwise the start x is
            // recorded.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (mScrollView != null) { // 当前有滑动的item
                        scrollView(mScrollView, View.FOCUS_LEFT);
                        mScrollView = null;
                        mLockOnTouch = true;
                        return true;
                    } else
                        startX = event.getX(); // 刚开始滑动，记录初始位置
                    break;
                case MotionEvent.ACTION_UP:
                    HorizontalScrollView scrollView = (HorizontalScrollView) v;
                    // A release more than 50 pixels left of the start pages the row right to show
                    // the delete button and marks it open. A shorter or rightward release snaps
                    // the row back.
                    if (startX > (event.getX() + 50)) {
                        startX = 0;
                        scrollView(scrollView, View.FOCUS_RIGHT);
                        mScrollView = scrollView;
                    } else
                        scrollView(scrollView, View.FOCUS_LEFT);
            }
            // Returning false lets the scroll view handle the drag itself.
            return false;
        }
    }

    /**
     * 删除按钮的监听接口
     */

    private class DeleteButtonOnclickImpl implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The tag holds the ViewHolder set in getView, which gives the row's current position.
            final ViewHolder holder = (ViewHolder) v.getTag();
            //删除Item
            deleteWithdrawMethod(holder,objects.get(holder.position).getId());
            // The animation starts at once without waiting for the server; the item is removed
            // only in the response callback.
            Animation animation = AnimationUtils.loadAnimation(getContext(),
                    R.anim.anim_item_delete);
            holder.scrollView.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }
            });

        }

    }

    /**
     * ScrollView的自定义scroll
     */
    public void scrollView(final HorizontalScrollView scrollView, final int direction) {
        // pageScroll is posted so it runs after the current touch event has been handled.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.pageScroll(direction);
            }
        });
    }
    // 提现方式管理：删除提现方式网络请求
    private void deleteWithdrawMethod(final ViewHolder holder, String id) {
        final WithdrawMethodListBean deletedItem = getItem(holder.position);
        Map<String, String> params = new HashMap<>();
        // The request sends the method id together with the stored access token.
        params.put("method_id", id);
        params.put("access_token", SPHelper.getAccess_token());
        GsonRequestHelper requestHelper = new GsonRequestHelper(context);
        requestHelper.sendPOSTRequest(ApiDefine.KRAPI_WITHDRAW_WAY_DELETE, WithdrawMethodBean.class, params,
                true, null);
        requestHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            // Network errors show a message and the row stays.
            @Override
            public void onError(VolleyError error) {
                ToastUtils.makeText(context, "删除失败!").show();
            }
            @Override
            public void onSuccess(Object response) {
                WithdrawMethodBean bean = (WithdrawMethodBean) response;
                if (bean != null) {
                    // A ret of "0" means success. Any other ret shows the server's message and
                    // keeps the row, and a null response does nothing.
                    if (bean.getRet().equals("0")){
                        ToastUtils.makeText(context, "删除成功!").show();
                        // The item is the one looked up when the request was sent.
                        remove(deletedItem);
                    }else {
                        ToastUtils.makeText(context, bean.getData().getMsg()).show();
                    }
                }
            }
        });
    }
}
