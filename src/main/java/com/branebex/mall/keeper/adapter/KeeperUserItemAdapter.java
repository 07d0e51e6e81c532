/*
 * Displays a ranked list of users, showing a nickname and a code for each, and labels the rows
 * TOP1, TOP2 and so on by position. Tapping a row's copy text puts that row's code on the system
 * clipboard and shows a toast.
 */
package com.branebex.mall.keeper.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branebex.mall.R;
import com.branebex.mall.keeper.bean.KeeperUserBean;
import com.branebex.mall.utils.ToastUtils;

import java.util.List;

public class KeeperUserItemAdapter extends RecyclerView.Adapter<KeeperUserItemAdapter.ViewHolder> {
    private List<KeeperUserBean.KeeperUserBaseBean> mList;
    private Context mContext;

    public KeeperUserItemAdapter(Context mContext, List<KeeperUserBean.KeeperUserBaseBean> mList) {
        this.mList = mList;
        this.mContext = mContext;
    }

    /**
     * Only the reference is swapped; ranks and codes change on screen after the owner notifies the
     * adapter.
     */
    public void update(List<KeeperUserBean.KeeperUserBaseBean> mList) {
        this.mList = mList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.act_shop_keeper_copy_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click handler copies the code of the entry bound to this row.
        final KeeperUserBean.KeeperUserBaseBean item = mList.get(position);
        // The rank comes from the position, not from the data: position 0 shows "TOP1" and
        // position 9 shows "TOP10".
        holder.text_sort.setText("TOP" + (position+1));
        holder.text_name.setText(item.getNickname());
        holder.text_code.setText(item.getCode());
        holder.text_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyCode(item.getCode());
            }
        });

    }

    /**
     * Uses the adapter's Context to reach the clipboard service and stores the code as plain text
     * labeled "text". It then confirms with a toast saying the invite code was copied.
     */
    private void copyCode(String code) {
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        ClipData clipData = ClipData.newPlainText("text",code);
        cm.setPrimaryClip(clipData);
        ToastUtils.showText(mContext, "邀请码已复制到剪切板");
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
        TextView text_name;
        TextView text_sort;
        TextView text_code;
        TextView text_copy;

        ViewHolder(View view) {
            super(view);
            text_name = view.findViewById(R.id.text_name);
            text_sort = view.findViewById(R.id.text_sort);
            text_code = view.findViewById(R.id.text_code);
            text_copy = view.findViewById(R.id.text_copy);
        }
    }
}
