/*
 * Shows personal-center menu entries as order shortcuts, with a Glide-loaded icon, a name, an
 * optional name colour and a count badge for each. Rows are capped at five. onBindViewHolder marks
 * each holder as non-recyclable and passes the entry to OrderHolder.setData. setData fills the
 * views and wires a click that opens the entry's url, together with its name, through
 * UrlJumpUtils.
 */
package com.branebex.mall.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.branebex.mall.R;
import com.branebex.mall.bean.PersonalCenterBean;
import com.branebex.mall.utils.UrlJumpUtils;

import java.util.List;

public class MyOrderAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<PersonalCenterBean.PersonalMenuItemBean> items;

    public MyOrderAdapter(Context context, List<PersonalCenterBean.PersonalMenuItemBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.personal_order_item, null);
        OrderHolder orderHolder = new OrderHolder(view);
        return orderHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof OrderHolder) {
            OrderHolder orderHolder = (OrderHolder) holder;
            // A non-recyclable holder is not reused for another position, so each row keeps the
            // views it was given.
            orderHolder.setIsRecyclable(false);
            orderHolder.setData(items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // Caps the row count at five. For example, 8 items give 5 rows and positions 5 to 7 are
        // never bound, while 3 items give 3 rows.
        if (items.size() <= 5) {
            return items.size();
        } else {
            return 5;
        }
    }

    public class OrderHolder extends RecyclerView.ViewHolder {

        private FrameLayout order_item;
        private ImageView order_need_icon;
        private TextView order_need_txt;
        private TextView pointView;

        public OrderHolder(View view) {
            super(view);
            order_item = (FrameLayout) view.findViewById(R.id.order_item);
            order_need_icon = (ImageView) view.findViewById(R.id.order_need_icon);
            order_need_txt = (TextView) view.findViewById(R.id.order_need_txt);
            pointView = (TextView) view.findViewById(R.id.pointView);
        }

        public void setData(final PersonalCenterBean.PersonalMenuItemBean bean) {
            // Glide loads the icon into the image view asynchronously, after setData has returned.
            Glide.with(context).load(bean.icon).into(order_need_icon);
            order_need_txt.setText(bean.name);
            // An empty or null name_color skips parsing. A value that Color.parseColor rejects
            // throws IllegalArgumentException, which is caught so the text keeps its current
            // colour.
            if (!TextUtils.isEmpty(bean.name_color)) {
                try {
                    order_need_txt.setTextColor(Color.parseColor(bean.name_color));
                } catch (IllegalArgumentException e) {
                    // keep the default text color
                }
            }
            order_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entry's name is passed along with the url to the jump utility.
                    UrlJumpUtils.urlJump(context, bean.url, bean.name);
                }
            });
            //通过数字显示角标数
            if (!TextUtils.isEmpty(bean.num)) {
                // A value containing "+", such as "99+", is shown exactly as given. Any other
                // value must be integer text: "3" shows the badge and "0" hides it, while
                // non-numeric text makes Integer.parseInt throw NumberFormatException.
                if (!bean.num.contains("+")) {
                    if (Integer.parseInt(bean.num) > 0) {
                        pointView.setVisibility(View.VISIBLE);
                        pointView.setText(bean.num);
                    } else {
                        pointView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    pointView.setVisibility(View.VISIBLE);
                    pointView.setText(bean.num);
                }
            } else {
                // INVISIBLE rather than GONE keeps the badge's space, so the layout does not shift
                // between rows with and without a count.
                pointView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
