/*
 * Binds a list of certificate entries into rows. Each row loads image_url as a bitmap with Glide
 * and shows title and cert_no, hiding either text when it is empty. Taps on the image are passed
 * with the row's position to the OnPhotoClickListener, which must be set through
 * setOnPhotoClickListener before any image is tapped.
 */
package com.branebex.mall.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.branebex.mall.R;
import com.branebex.mall.home.bean.EnterpriseInfoBean;

import java.util.List;

public class EnterpriseInfoAdapter extends RecyclerView.Adapter<EnterpriseInfoAdapter.ViewHolder> {

    private List<EnterpriseInfoBean.Databean> mList;
    private Context mContext;


    public EnterpriseInfoAdapter(Context context,List<EnterpriseInfoBean.Databean> list){
        this.mList = list;
        this.mContext = context;
    }

    /**
     * Replaces only the list reference and notifies nothing, so the visible rows change once the
     * caller notifies the adapter.
     */
    public void update(List<EnterpriseInfoBean.Databean> list){
        this.mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.act_enterprise_info_item, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        EnterpriseInfoBean.Databean bean = mList.get(position);
        Glide.with(mContext).load(bean.image_url).asBitmap().into(holder.image_certificate);
        // Both branches set the text, so a recycled holder never keeps the previous row's title or
        // code. Null or empty text hides the view with GONE, which frees its space.
        if (!TextUtils.isEmpty(bean.title)) {
            holder.text_certificate_name.setText(bean.title);
            holder.text_certificate_name.setVisibility(View.VISIBLE);
        } else {
            holder.text_certificate_name.setText("");
            holder.text_certificate_name.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(bean.cert_no)) {
            holder.text_certificate_code.setText(bean.cert_no);
            holder.text_certificate_code.setVisibility(View.VISIBLE);
        } else {
            holder.text_certificate_code.setText("");
            holder.text_certificate_code.setVisibility(View.GONE);
        }
        // The position is captured at bind time, so the listener gets the index as of the last
        // bind.
        holder.image_certificate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPhotoClickListener.onPhotoClick(position);
            }
        });
    }

    private OnPhotoClickListener onPhotoClickListener;


    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever rows shift.
        return position;
    }


    /**
     * onClick调用
     *
     */
    public interface OnPhotoClickListener {
        void onPhotoClick(int position);
    }

    public void setOnPhotoClickListener(OnPhotoClickListener onPhotoClickListener) {
        this.onPhotoClickListener = onPhotoClickListener;
    }


    /**
     * Looks up the row's views once per inflated item, so binding does not repeat the lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        LinearLayout layout_enterprise;
        TextView text_certificate_name;
        TextView text_certificate_code;
        ImageView image_certificate;

        ViewHolder(View view){
            super(view);
            layout_enterprise = (LinearLayout)view.findViewById(R.id.layout_enterprise);
            text_certificate_name = (TextView)view.findViewById(R.id.text_certificate_name);
            text_certificate_code = (TextView)view.findViewById(R.id.text_certificate_code);
            image_certificate = (ImageView)view.findViewById(R.id.image_certificate);
        }
    }
}
