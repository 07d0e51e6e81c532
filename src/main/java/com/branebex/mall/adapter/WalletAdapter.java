/*
 * Lists wallet detail entries in a RecyclerView, one row per WalletDetailBean, each showing an
 * icon loaded with Glide plus amount, time and intro text. getItemViewType returns 0 for positions
 * inside the list and 1 beyond it. onCreateViewHolder uses that type to inflate either a wallet
 * row or a loading row. WalletHolder gets its views through ButterKnife when it is constructed.
 */
package com.branebex.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.branebex.mall.R;
import com.branebex.mall.bean.WalletDetailBean;

import java.lang.ref.WeakReference;
import java.util.List;

public class WalletAdapter extends RecyclerView.Adapter {

    private WeakReference<Context> context;
    private List<WalletDetailBean> walletDetailBeanList;
    private boolean isShowLoading = false;

    public WalletAdapter(Context context, List<WalletDetailBean> detailBeanList){
        this.context = new WeakReference<>(context);
        // Stored by reference and read for its size on each call, so a caller changing the list
        // must notify the adapter.
        walletDetailBeanList = detailBeanList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;

        // Type 0 gives a wallet row; any other type gives a loading row that binding never fills.
        if(viewType == 0){
            View view = LayoutInflater.from(context.get()).inflate(R.layout.holder_wallet,
                    parent, false);
            viewHolder = new WalletHolder(view);
        }else {
            View view = LayoutInflater.from(context.get()).inflate(R.layout.holder_loading,
                    parent, false);
            viewHolder = new LoadHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if(holder instanceof WalletHolder){

            WalletDetailBean detailBean = walletDetailBeanList.get(position);
            // A null entry leaves the recycled row showing whatever it last held.
            if(null != detailBean){


                // The profit drawable is shown while the icon loads and also when loading fails.
                Glide.with(context.get()).load(detailBean.icon)
                        .error(R.drawable.profit)
                        .placeholder(R.drawable.profit)
                        .into(((WalletHolder) holder).profitLogoView);

                ((WalletHolder) holder).amountView.setText(detailBean.amount);
                ((WalletHolder) holder).timeView.setText(detailBean.created_at);
                ((WalletHolder) holder).introView.setText(detailBean.intro);
            }

        }
    }

    @Override
    public int getItemCount() {
        // Counts only list entries.
        return walletDetailBeanList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With 10 entries, positions 0 to 9 are type 0.
        if(position < walletDetailBeanList.size()){
            return 0;
        }
        return 1;
    }

    public static class WalletHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_profit_logo)
        ImageView profitLogoView;
        @BindView(R.id.tv_amount)
        TextView amountView;
        @BindView(R.id.tv_time) TextView timeView;
        @BindView(R.id.tv_intro)TextView introView;

        public WalletHolder(View view){
            super(view);
            // Fills the @BindView fields from the inflated row before any bind call reads them.
            ButterKnife.bind(this,view);
        }
    }

    public static class LoadHolder extends RecyclerView.ViewHolder{

        public LoadHolder(View view){
            super(view);
        }
    }
}
