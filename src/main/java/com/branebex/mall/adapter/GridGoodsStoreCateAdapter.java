/*
 * Shows category names as a list of text cells; tapping one records a position event tagged with
 * the hosting activity's page URL and opens StoreClassifyThreeActivity with that category's name
 * and id. The context is held only weakly, so each click resolves it again through get().
 */
package com.branebex.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branebex.mall.BaseAppCompatActivity;
import com.branebex.mall.R;
import com.branebex.mall.StoreClassifyThreeActivity;
import com.branebex.mall.bean.GridStoreCategrayBaseBean;
import com.branebex.mall.utils.IncidentRecordUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class GridGoodsStoreCateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<GridStoreCategrayBaseBean> cateList;
    /**
     * Weak so the adapter does not keep the context alive by itself; every use calls get(), so the
     * context must still be reachable when a click happens.
     */
    private WeakReference<Context> context;

    public GridGoodsStoreCateAdapter(Context context ,List<GridStoreCategrayBaseBean> cateList) {
        this.cateList = cateList;
        this.context = new WeakReference<Context>(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_good_store_three_cate_item,parent,false);
        return new CategaryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The adapter creates only CategaryViewHolder, so this check passes for every holder it
        // binds.
        if (holder instanceof CategaryViewHolder) {
            CategaryViewHolder cateHolder = (CategaryViewHolder) holder ;
            cateHolder.cateView.setText(cateList.get(position).getName());
            cateHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String page_url="";
                    // The cast requires the context given to the constructor to be a
                    // BaseAppCompatActivity, since page_url is read from that type.
                    page_url =((BaseAppCompatActivity)context.get()).page_url;
                    IncidentRecordUtils.PositionIncident(view.getContext(), cateList.get(position).trace.data_str, "2", "",page_url);
                    Intent intent = new Intent(context.get(),StoreClassifyThreeActivity.class);
                    // The keys "title" and "cateId" are the same ones GridStoreClassifyAdapter
                    // uses when it opens this activity.
                    intent.putExtra("title",cateList.get(position).getName());
                    intent.putExtra("cateId",cateList.get(position).getId());
                    context.get().startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return cateList.size();
    }

    class CategaryViewHolder extends RecyclerView.ViewHolder {

        TextView cateView;

        public CategaryViewHolder(View itemView) {
            super(itemView);
            cateView = (TextView) itemView.findViewById(R.id.text_cate_name);
        }
    }
}
