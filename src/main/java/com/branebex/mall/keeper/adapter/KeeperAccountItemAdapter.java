/*
 * Renders a keeper's withdrawal accounts. Each row shows a checkbox driven by the bean's select
 * flag, a payment-type label with its icon, and the account name, followed by the account number
 * when there is one. The adapter keeps no selection state of its own. Taps and long presses are
 * forwarded by position to two listeners that the host sets, and the host changes the beans' flags
 * and refreshes. update only swaps the list reference, so the caller still has to notify the
 * adapter afterwards.
 */
package com.branebex.mall.keeper.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branebex.mall.R;
import com.branebex.mall.keeper.bean.KeeperAccountBean;

import java.util.List;

/**
 * 店主提现账户列表适配器
 */

public class KeeperAccountItemAdapter extends RecyclerView.Adapter<KeeperAccountItemAdapter.ViewHolder> {

    private Context mContext;
    private List<KeeperAccountBean.KeeperAccountBaseBean> mList;
    private OnItemLongClickListener onItemLongClickListener;
    private OnItemClickListener onItemClickListener;

    public KeeperAccountItemAdapter(Context context, List<KeeperAccountBean.KeeperAccountBaseBean> dataList) {
        this.mList = dataList;
        this.mContext = context;
    }

    /**
     * Replaces the backing list without notifying, so rows change only after the caller calls a
     * notify method.
     */
    public void update(List<KeeperAccountBean.KeeperAccountBaseBean> dataList) {
        this.mList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent, so RecyclerView gives it default layout params
        // instead of the root's layout_ attributes.
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.act_keeper_account_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        KeeperAccountBean.KeeperAccountBaseBean item = mList.get(position);

        // Both branches set the checkbox, because holders are recycled and a row could otherwise
        // show the previous row's state.
        if (item.isSelect()) {
            holder.cb_pay.setChecked(true);
        } else {
            holder.cb_pay.setChecked(false);
        }

        // Type "1" is Alipay. Every other value, including an unexpected one, is shown as WeChat
        // wallet.
        if (item.getType().equals("1")) {
            holder.text_pay_type.setText("支付宝");
            holder.pay_icon.setBackgroundResource(R.drawable.k_alipay_icon);
        } else {
            holder.text_pay_type.setText("微信钱包");
            holder.pay_icon.setBackgroundResource(R.drawable.k_wxpay_icon);
        }

        String account_number = item.getAccount();
        // For example, name "A" with account "123" shows "A(123)". A null or empty account shows
        // just "A".
        if (!TextUtils.isEmpty(account_number)) {
            holder.text_name.setText(item.getAccount_name() + "(" + account_number + ")");
        } else {
            holder.text_name.setText(item.getAccount_name());
        }

        holder.layout_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click listener must be set before the user can tap, since it is called here
                // without a null check. The position is the one captured when the row was bound.
                onItemClickListener.onItemClick(position);
            }
        });

        holder.layout_account.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The long-press listener is a precondition in the same way. It receives the
                // position from bind time.
                onItemLongClickListener.onItemLongClick(position);
                // Returning true consumes the long press, so a normal click does not also fire.
                return true;
            }
        });
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return this.mList.size();
    }

    @Override
    public long getItemId(int position) {
        // The item id is simply the position, so it identifies a row only while the list order
        // stays the same.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layout_account;
        CheckBox cb_pay;
        TextView text_name, text_pay_type;
        ImageView pay_icon;

        ViewHolder(View view) {
            super(view);
            layout_account = (RelativeLayout) view.findViewById(R.id.layout_account);
            text_name = (TextView) view.findViewById(R.id.text_name);
            cb_pay = (CheckBox) view.findViewById(R.id.cb_pay);
            pay_icon = (ImageView) view.findViewById(R.id.pay_icon);
            text_pay_type = (TextView) view.findViewById(R.id.text_pay_type);

        }
    }

    /**
     * Implemented by the host to act on a long-pressed row, for example by offering to delete it.
     */
    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
