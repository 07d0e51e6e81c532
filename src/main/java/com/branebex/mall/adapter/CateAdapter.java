/*
 * Lists category names as a single-choice strip, where the selected entry is the one whose bean
 * has isChecked set. A tap on an unselected name, or a call to selectItem, first reports the
 * position to the optional listener through a view tagged with it. It then clears every bean's
 * flag, sets the chosen one and rebinds all rows, so only that row shows as selected.
 */
package com.branebex.mall.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branebex.mall.R;
import com.branebex.mall.bean.CategoryInfoBean;

import java.lang.ref.WeakReference;
import java.util.List;

public class CateAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private WeakReference<Context> context;
    private List<CategoryInfoBean> categoryInfoBeanList;
    private CateItemClickListener cateItemClickListener;
    /**
     * Read from the launching Activity's "page_url" extra, which is why the constructor casts the
     * context to Activity.
     */
    private String pageUrl;

    public CateAdapter(Context context, List<CategoryInfoBean> categoryInfoBeanList) {
        this.context = new WeakReference<>(context);
        this.categoryInfoBeanList = categoryInfoBeanList;
        Intent intent = ((Activity) context).getIntent();
        pageUrl = intent.getStringExtra("page_url");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context.get()).inflate(R.layout.cate_list, parent, false);
        return new CateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CateViewHolder) {
            CateViewHolder cateViewHolder = (CateViewHolder) holder;
            // The row and its text view both carry the position as their tag; the clicked text
            // view is what reaches the listener.
            cateViewHolder.itemView.setTag(position);
            cateViewHolder.initData(categoryInfoBeanList.get(position), position);
            // Keeps this holder from being recycled for other positions.
            cateViewHolder.setIsRecyclable(false);
        }
    }

    @Override
    public int getItemCount() {
        return categoryInfoBeanList.size();
    }

    public class CateViewHolder extends RecyclerView.ViewHolder {
        TextView cateView;

        public CateViewHolder(View itemView) {
            super(itemView);
            cateView = (TextView) itemView.findViewById(R.id.cateView);
        }

        public void initData(final CategoryInfoBean cateInfo, final int position) {
            cateView.setText(cateInfo.name);
            if (cateInfo.isChecked) {
                cateView.setSelected(true);
            } else {
                cateView.setSelected(false);
            }
            cateView.setTag(position);
            cateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the name that is already selected does nothing, so the listener
                    // fires only on a change.
                    if (!cateView.isSelected()) {
                        if (cateItemClickListener != null) {
                            // This runs before the flags change, so at this point the beans still
                            // mark the previous selection.
                            cateItemClickListener.onCateItemClick(v);
                        }
                        cateView.setSelected(true);
                        for (int i = 0; i < categoryInfoBeanList.size(); i++) {
                            categoryInfoBeanList.get(i).isChecked = false;
                        }
                        cateInfo.isChecked = true;
                        // Rebinding every row makes initData redraw each selected state from the
                        // updated flags.
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * position must be a valid index into the list, or the get call below throws.
     */
    public void selectItem(int position) {
        if (cateItemClickListener != null) {
            // Notify the listener with a dummy view carrying the position as its tag
            TextView tv = new TextView(context.get());
            tv.setTag(position);
            cateItemClickListener.onCateItemClick(tv);
        }
        for (int i = 0; i < categoryInfoBeanList.size(); i++) {
            categoryInfoBeanList.get(i).isChecked = false;
        }
        categoryInfoBeanList.get(position).isChecked = true;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * The view passed in always carries the chosen position as an Integer tag, whether it comes
     * from a tap or from selectItem.
     */
    public interface CateItemClickListener {
        void onCateItemClick(View view);
    }

    public CateItemClickListener getCateItemClickListener() {
        return cateItemClickListener;
    }

    public void setCateItemClickListener(CateItemClickListener cateItemClickListener) {
        this.cateItemClickListener = cateItemClickListener;
    }
}
