/*
 * Lists the user's delivery addresses and lets each row be edited, deleted or made the default.
 * Delete goes through GsonRequestHelper as a DELETE request, while choosing a default and picking
 * an address for an order go through AddressModel and parse the reply as BaseRetBean. Each change
 * works on the list passed in by reference and then redraws all rows, and binding a row marked
 * default records its index as the current default. In buy mode a row tap selects that address,
 * posts AddressBuyEvent and closes the hosting AddressActivity.
 */
package com.branebex.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.branebex.mall.AddressActivity;
import com.branebex.mall.AddressAddActivity;
import com.branebex.mall.R;
import com.branebex.mall.bean.AddressBean;
import com.branebex.mall.bean.BaseRetBean;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.event.AddressBuyEvent;
import com.branebex.mall.listener.MessageResponeListener;
import com.branebex.mall.model.AddressModel;
import com.branebex.mall.net.GsonRequestHelper;
import com.branebex.mall.utils.ContentUtil;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class AddressAdapter extends RecyclerView.Adapter {
    /**
     * The empty list is replaced by the constructor argument, so deletions and default flags
     * change the caller's own list.
     */
    private List<AddressBean.AddressDataBean> addresses = new ArrayList<AddressBean.AddressDataBean>();
    private Context context;

    /**
     * Created lazily by the first default or select action and reused after that.
     */
    AddressModel addressModel;

    /**
     * True makes a row tap choose the address for an order; false makes it open the editor.
     */
    private boolean isBuyAddress;
    /**
     * Passed to the editor only from the edit button, and only when non-empty.
     */
    private String url;
    public AddressAdapter(Context context, List<AddressBean.AddressDataBean> addresses, boolean isBuyAddress, String url) {
        this.context = context;
        this.addresses = addresses;
        this.isBuyAddress = isBuyAddress;
        this.url = url;
    }

    /**
     * Index of the row currently marked as default. It is recorded while rows are bound.
     */
    public int position;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.addresslist_item, parent, false);
        return new AddressHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AddressHolder) {
            AddressHolder addressHolder = (AddressHolder) holder;
            // Holders leaving the screen are discarded instead of being reused for other rows, so
            // the listeners set in setData stay with the row they were made for.
            addressHolder.setIsRecyclable(false);
            // The whole list is passed; the holder picks its own entry through getAdapterPosition.
            addressHolder.setData(addresses);
        }
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    /**
     * Called from setData during binding and read through getCurrentDefaultPos; it holds the index
     * of the last default row that was bound, not a value fetched from the server.
     */
    public void setCurrentDefaultPos(int position) {
        this.position = position;
    }

    public int getCurrentDefaultPos() {
        return position;
    }

    public class AddressHolder extends RecyclerView.ViewHolder {
        //编辑地址的按钮
        private RelativeLayout address_to_edit;
        //收货人姓名
        private TextView address_user_name;
        //收货人电话号码
        private TextView address_user_phone;
        //用户地址
        private TextView address_detail;
        //设置默认
        private ImageView default_address_icon;
        //编辑
        private LinearLayout address_edit_view;
        //删除
        private LinearLayout address_delete_view;
        //设置为默认
        private LinearLayout address_default_view;

        public AddressHolder(View itemView) {
            super(itemView);
            address_to_edit = (RelativeLayout) itemView.findViewById(R.id.address_to_edit);
            address_user_name = (TextView) itemView.findViewById(R.id.address_user_name);
            address_user_phone = (TextView) itemView.findViewById(R.id.address_user_phone);
            address_detail = (TextView) itemView.findViewById(R.id.address_detail);

            address_edit_view = (LinearLayout) itemView.findViewById(R.id.address_edit_view);
            address_delete_view = (LinearLayout) itemView.findViewById(R.id.address_delete_view);

            address_default_view = (LinearLayout) itemView.findViewById(R.id.address_default_view);

            default_address_icon = (ImageView) itemView.findViewById(R.id.default_address_icon);

        }

        public void setData(final List<AddressBean.AddressDataBean> addresses) {
            // Every read goes through getAdapterPosition, including inside the click listeners, so
            // a tap acts on the row's position at tap time even after earlier rows were removed.
            address_user_name.setText(addresses.get(getAdapterPosition()).name);
            address_user_phone.setText(addresses.get(getAdapterPosition()).mobile);
            // The parts are joined with no separator, in province, city, district, address order.
            address_detail.setText(addresses.get(getAdapterPosition()).province +
                    addresses.get(getAdapterPosition()).city + addresses.get(getAdapterPosition()).district + addresses.get(getAdapterPosition()).address);
            // is_default marks the default with the string "1", and any other value counts as not
            // default; the field must not be null here.
            if (addresses.get(getAdapterPosition()).is_default.equals("1")) {
                default_address_icon.setSelected(true);
                setCurrentDefaultPos(getAdapterPosition());
            } else {
                default_address_icon.setSelected(false);
            }
            address_default_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both checks must pass, so tapping the row that is already default sends no
                    // request.
                    if (!addresses.get(getAdapterPosition()).is_default.equals("1") && !default_address_icon.isSelected()) {
                        setDefaultAddress(addresses.get(getAdapterPosition()).id, getAdapterPosition());
                    }
                }
            });

            address_delete_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is taken at tap time, and the row is removed only after the
                    // server confirms.
                    deleteAddress(getAdapterPosition(), addresses.get(getAdapterPosition()).id);
                }
            });

            address_edit_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AddressAddActivity.class);
                    intent.putExtra("addressId", addresses.get(getAdapterPosition()).id);
                    intent.putExtra("position", getAdapterPosition());
                    intent.putExtra("refer", "addressEdit");
                    // Only this button forwards url; the row tap in non-buy mode opens the same
                    // editor without it.
                    if(!TextUtils.isEmpty(url)){
                        intent.putExtra("url", url);
                    }
                    context.startActivity(intent);
                }
            });

            if (isBuyAddress) {
                address_to_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeAddress(addresses.get(getAdapterPosition()).id);
                    }
                });
            } else {
                address_to_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, AddressAddActivity.class);
                        intent.putExtra("addressId", addresses.get(getAdapterPosition()).id);
                        intent.putExtra("position", getAdapterPosition());
                        intent.putExtra("refer", "addressEdit");
                        context.startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * 删除地址
     */
    private void deleteAddress(final int position, String addressId) {
        GsonRequestHelper mHelper = new GsonRequestHelper(context);
        // The address id goes in the path and the access token in the query string; the request
        // has no body.
        mHelper.sendDELETERequest(ApiDefine.ADDRESS_DELETE + addressId + "?access_token=" + SPHelper.getAccess_token(), BaseRetBean.class, false, null);
        mHelper.setOnResponseListener(new GsonRequestHelper.OnResponseListener() {
            @Override
            public void onSuccess(Object mObject) {
                if (mObject != null && mObject instanceof BaseRetBean) {
                    if (((BaseRetBean) mObject).getRet() == 0) {
                        // Removes by index, then redraws every row so later rows rebind with their
                        // new positions.
                        addresses.remove(position);
                        notifyDataSetChanged();
                        ToastUtils.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(VolleyError mError) {

            }
        });
    }

    /**
     * 选择地址
     */
    private void changeAddress(final String id) {
        // Shared with setDefaultAddress, so whichever action runs first creates the model.
        if (addressModel == null) {
            addressModel = new AddressModel(context);
        }
        addressModel.selectAddress(id, new MessageResponeListener() {
            @Override
            public void onMessageRespone(String response, String ua, Object msgObj) {
                // The raw response text is parsed here; a failed request or a non-zero ret leaves
                // the screen open.
                BaseRetBean bean = new Gson().fromJson(response, BaseRetBean.class);
                if (bean != null && bean.getRet() == 0) {
                    // The hosting screen is closed after the event is posted; the cast requires
                    // the adapter's context to be an AddressActivity, or it throws
                    // ClassCastException.
                    EventBus.getDefault().post(new AddressBuyEvent(true));
                    ((AddressActivity) context).finish();
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
    }

    private String getUserAgent() {
        // The result is the system http.agent property followed by " 121App/" and the version code
        // from ContentUtil.
        String system = System.getProperty("http.agent");
        String extraStr = " 121App/" + ContentUtil.getVersionCode();
        return system + extraStr;
    }

    /**
     * 设置默认地址
     */
    private void setDefaultAddress(final String addressId, final int position) {
        // Shared with changeAddress, so whichever action runs first creates the model.
        if (addressModel == null) {
            addressModel = new AddressModel(context);
        }
        addressModel.setDefaultAddress(addressId, new MessageResponeListener() {
            @Override
            public void onMessageRespone(String response, String ua, Object msgObj) {
                BaseRetBean bean = new Gson().fromJson(response, BaseRetBean.class);
                if (bean != null && bean.getRet() == 0) {
                    // The new default is set and every other row is cleared. For example, with the
                    // default at 2 and a tap on 0, index 0 becomes "1" and index 2 becomes "0".
                    // The redraw then records 0 as the current default.
                    for (int i = 0; i < addresses.size(); i++) {
                        addresses.get(i).is_default = i == position ? "1" : "0";
                    }
                    // Redrawing rebinds each row, and setData then records the new default index
                    // through setCurrentDefaultPos.
                    notifyDataSetChanged();
                    ToastUtils.makeText(context, "设置成功", Toast.LENGTH_SHORT).show();
                }
            }

            // A failed request leaves every is_default flag and the selected icons as they were.
            @Override
            public void onError(Call call, Exception e) {

            }
        });

    }
}
