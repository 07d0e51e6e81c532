/*
 * Lists the goods inside one order, showing an image, name, quantity and total price per row. The
 * order list adapter creates one for each order's nested RecyclerView, and it has no click
 * handling. Images load through Universal Image Loader's singleton, using display options built
 * once per adapter.
 */
package com.branebex.mall.keeper.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.branebex.mall.R;
import com.branebex.mall.keeper.bean.KeeperOrderGoodsBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class KeeperOrderGoodsItemAdapter extends RecyclerView.Adapter<KeeperOrderGoodsItemAdapter.ViewHolder> {
    private List<KeeperOrderGoodsBean> mList;
    private Context mContext;
    /**
     * Built once in the constructor and reused on every bind, so all rows share the same
     * placeholder and caching rules.
     */
    private DisplayImageOptions options;

    public KeeperOrderGoodsItemAdapter(Context mContext, List<KeeperOrderGoodsBean> mList) {
        this.mList = mList;
        this.mContext = mContext;
        // default_icon is shown while loading, when the URL is empty and when loading fails, and
        // loaded images are kept in the memory cache.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_icon)
                .showImageForEmptyUri(R.drawable.default_icon)
                .showImageOnFail(R.drawable.default_icon)
                .cacheInMemory(true).build();
    }

    public void update(List<KeeperOrderGoodsBean> mList) {
        // Only the list reference is replaced; the owner must notify the adapter afterwards.
        this.mList = mList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.act_shop_keeper_order_sub_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        KeeperOrderGoodsBean bean = mList.get(position);
        ImageLoader.getInstance().displayImage(bean.getImage_url(), holder.image_goods_icon, options);
        holder.text_desc.setText(bean.getName());
        // The quantity gets an "x" prefix, so a count of 3 shows as "x3".
        holder.text_goods_num.setText("x" + bean.getCount());
        // Shows the line's total price rather than a unit price, prefixed with the yuan sign.
        holder.text_goods_private.setText("¥" + bean.getTotal_price());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView text_goods_private;
        TextView text_desc;
        ImageView image_goods_icon;
        TextView text_goods_num;

        ViewHolder(View view) {
            super(view);
            text_desc = view.findViewById(R.id.text_desc);
            text_goods_num = view.findViewById(R.id.text_goods_num);
            text_goods_private = view.findViewById(R.id.text_goods_private);
            image_goods_icon = view.findViewById(R.id.image_goods_icon);

        }
    }
}
