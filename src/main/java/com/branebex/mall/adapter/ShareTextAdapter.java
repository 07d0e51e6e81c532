/*
 * Lists share text snippets, each rendered from HTML together with its share count, and reports
 * taps by position to an OnTextSelectListener. onBindViewHolder fills the single item layout from
 * the bean at that position. It formats the count through the share_count string resource and
 * shows the img_special marker only on the first row. Taps call the listener directly, so
 * setOnTextSelectListener has to be called before a row is tapped.
 */
package com.branebex.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.branebex.mall.R;
import com.branebex.mall.bean.ShareTextInfoBean;
import com.branebex.mall.utils.UIResize;

import java.util.List;

public class ShareTextAdapter extends RecyclerView.Adapter<ShareTextAdapter.ShareTextViewHolder>{

    private Context context;

    private List<ShareTextInfoBean> textList;

    private OnTextSelectListener onTextSelectListener;

    public ShareTextAdapter(Context context, List<ShareTextInfoBean> textList){
        this.context = context;
        this.textList = textList;
    }

    @Override
    public ShareTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.view_share_text_item,
                parent, false);
        return new ShareTextViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ShareTextViewHolder holder, final int currentPos) {

        ShareTextInfoBean bean = textList.get(currentPos);
        // trim drops outer whitespace from the content, and Html.fromHtml then turns its markup
        // into styled text.
        holder.share_text_info.setText(Html.fromHtml(bean.getContent().trim()));
        String fmt = context.getResources().getString(R.string.share_count);
        // share_count is used as a java.util.Formatter pattern filled with the bean's count, so
        // its placeholder must fit the type that getShare_count returns.
        String shareNum = String.format(fmt, bean.getShare_count());
        holder.share_text_share_num.setText(shareNum);
        // The whole item frame is the tap target, and it reports the position it was bound at.
        holder.rl_share_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onTextSelectListener.onSelect(currentPos);
            }
        });

        // Only position 0 shows the marker. The else branch sets GONE explicitly because a
        // recycled holder may still be visible from the first row.
        if(currentPos == 0){
            holder.img_special.setVisibility(View.VISIBLE);
        }else{
            holder.img_special.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return textList.size();
    }

    public static class ShareTextViewHolder extends RecyclerView.ViewHolder {

        private FrameLayout rl_share_text;
        private TextView share_text_share_num;
        private TextView share_text_info;
        private ImageView img_special;

        public ShareTextViewHolder(View itemView) {
            super(itemView);
            rl_share_text = (FrameLayout) itemView.findViewById(R.id.rl_share_text);
            share_text_share_num = (TextView) itemView.findViewById(R.id.share_text_share_num);
            share_text_info = (TextView) itemView.findViewById(R.id.share_text_info);
            img_special = (ImageView) itemView.findViewById(R.id.img_special);
            // The marker is sized to 43 by 45.
            UIResize.setFrameResizeUINew3(img_special, 43, 45, 0, 0, 0, 0);
        }
    }

    public interface OnTextSelectListener{

        void onSelect(int position);
    }

    public void setOnTextSelectListener(OnTextSelectListener onTextSelectListener){
        this.onTextSelectListener = onTextSelectListener;
    }
}
