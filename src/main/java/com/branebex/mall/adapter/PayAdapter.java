/*
 * Shows payment methods as logos, each with a selection icon, and keeps the chosen row in the
 * static currentPosition, which every PayAdapter instance shares. Tapping an unselected icon
 * stores that row's adapter position and redraws the whole list so the previously chosen icon is
 * cleared; getPosition lets other code read the choice.
 */
package com.branebex.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.branebex.mall.R;
import com.branebex.mall.bean.PayMentEntity;

import java.util.List;

public class PayAdapter extends RecyclerView.Adapter{
    private Context context;
    private List<PayMentEntity>payments;
    /**
     * Static, so the selection outlives this adapter and is shared by every PayAdapter; it starts
     * at 0, so the first row appears selected until another is tapped.
     */
    public static int currentPosition;

    public PayAdapter(Context context, List<PayMentEntity> payments){
      this.context=context;
      this.payments=payments;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.paylist_item, parent,false);
        PayHolder holder=new PayHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof  PayHolder){
            ((PayHolder) holder).setData(payments);
        }

    }

    @Override
    public int getItemCount() {
        return payments.size();
    }

    public class PayHolder  extends RecyclerView.ViewHolder{
        private ImageView pay_img;

        private ImageView pay_select_icon;
        public PayHolder(View itemView) {
            super(itemView);
           pay_img=(ImageView) itemView.findViewById(R.id.pay_img);
          pay_select_icon=(ImageView)itemView.findViewById(R.id.pay_select_icon);

        }
        public void setData(List<PayMentEntity> payments){
            // only the currently chosen payment is shown as selected
            pay_select_icon.setSelected(currentPosition == getAdapterPosition());
            // The logo comes from the item at the holder's current adapter position in the list
            // passed by onBindViewHolder.
            Glide.with(context).load(payments.get(getAdapterPosition()).logo).into(pay_img);
            pay_select_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on an icon that is already selected do nothing; otherwise the new index
                    // is stored and notifyDataSetChanged rebinds every row, so the old row's icon
                    // is cleared.
                    if (!pay_select_icon.isSelected()) {
                        pay_select_icon.setSelected(true);
                        if (currentPosition != getAdapterPosition()) {
                            currentPosition = getAdapterPosition();
                            notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }
    public static int  getPosition(){
        return currentPosition;
    }
}
