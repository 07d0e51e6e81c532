/*
 * Binds a list of MessageInfo entries to RecyclerView rows that show the content, the creation
 * time and a type label, and greys out messages whose status is 1. Tapping a row records an event
 * through IncidentRecordUtils. It then reports the position to the registered OnItemClickListener,
 * but only for status 0 entries, and finally opens the entry's url through UrlJumpUtils. The
 * adapter keeps the caller's list by reference, so the item count and the bound data always follow
 * that list.
 */
package com.branebex.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branebex.mall.R;
import com.branebex.mall.bean.MessageInfo;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.UIResize;
import com.branebex.mall.utils.UrlJumpUtils;

import java.util.List;

public class MessageNewAdapter extends RecyclerView.Adapter<MessageNewAdapter.MessageViewHolder> {
    private List<MessageInfo> messageList;
    private Context context;

    public MessageNewAdapter(Context context, List<MessageInfo> messages) {
        this.context = context;
        this.messageList = messages;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_message_center_item_new, null);
        MessageViewHolder messageViewHolder = new MessageViewHolder(view);
        return messageViewHolder;
    }

    @Override
    public void onBindViewHolder(final MessageViewHolder holder, final int currentPos) {
        final MessageInfo bean = messageList.get(currentPos);
        holder.text_message_title.setText(bean.content);//内容
        holder.text_message_time.setText(bean.created_at);//日期
        //类型
        if(!TextUtils.isEmpty(bean.bonus_msg)){
            // A non-empty bonus_msg takes precedence over type, so a bonus message shows its own
            // label whatever its type value is.
            holder.tv_type.setText(bean.bonus_msg);
        }else if(bean.type==1){
            holder.tv_type.setText("通知");
        }else if(bean.type==2){
            holder.tv_type.setText("活动");
        }else{
            // Any type other than 1 or 2 clears the label, because row views are reused and would
            // otherwise keep the previous item's text.
            holder.tv_type.setText("");
        }
        //是否已被点击
        if(bean.status==1){//被点击
            // Status 1 uses the read colour for both the label and the content, and every other
            // status resets them to black. Setting the colour in both branches keeps reused rows
            // from carrying over a stale colour.
            holder.tv_type.setTextColor(context.getResources().getColor(R.color.yi_du_text_color));
            holder.text_message_title.setTextColor(context.getResources().getColor(R.color.yi_du_text_color));
        }else{//未被点击
            holder.tv_type.setTextColor(context.getResources().getColor(R.color.black));
            holder.text_message_title.setTextColor(context.getResources().getColor(R.color.black));
        }
        //添加点击事件
        holder.layout_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is recorded on every tap, before the status check.
                IncidentRecordUtils.recordIncidentNew(context,"2","203.1.5");
                // Only status 0 items reach onItemClickListener, with the position captured at
                // bind time. Both branches then navigate, so the listener call runs before the
                // jump.
                if (bean.status == 0) {
                    onItemClickListener.onItemClick(currentPos);
                    msgSkip(bean);
                } else {
                    msgSkip(bean);
                }
            }
        });
    }

    /**
     * 消息点击跳转(已读or未读)
     */
    private void msgSkip(MessageInfo bean) {
        String url_type = bean.url_type;
        final String url = bean.url;
        // Navigation relies only on the item's url and leaves the handling to UrlJumpUtils.
        UrlJumpUtils.urlJump(context, url);
    }

    @Override
    public int getItemCount() {
        // The count is read live from the shared list, so the caller must notify the adapter after
        // changing that list.
        return messageList.size();
    }

    public static class MessageViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout layout_message;
        private ImageView img_msg_time_icon;// 点点
        public TextView text_message_title;//内容
        public TextView text_message_time;//时间
        private View msgPointView;
        private TextView tv_type;//类型

        public MessageViewHolder(View view) {
            super(view);
            layout_message = (RelativeLayout) view.findViewById(R.id.layout_message);
            // UIResize scales the row to the 640 by 170 pair and the icon to the 24 by 24 pair.
            UIResize.setRelativeResizeUINew3(layout_message, 640, 170);
            img_msg_time_icon = (ImageView) view.findViewById(R.id.img_msg_time_icon);
            UIResize.setLinearResizeUINew3(img_msg_time_icon,24,24);
            tv_type = (TextView) view.findViewById(R.id.tv_type);
            //内容
            text_message_title = (TextView) view.findViewById(R.id.text_message_title);
            //时间
            text_message_time = (TextView) view.findViewById(R.id.text_message_time);
            msgPointView = view.findViewById(R.id.msgPointView);
        }
    }

    /**
     * This must be set before an unread row is tapped, because onClick calls it directly.
     */
    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    public interface OnItemClickListener {
        void onItemClick(int pos);
    }
}
