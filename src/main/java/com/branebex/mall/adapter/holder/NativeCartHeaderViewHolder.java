/*
 * Fills a cart store header row from a CartStoreBean. It sets the row's visibility, store image,
 * edit button label, store name and a check toggle. The public view fields are assigned by the
 * caller before setData is used. setOnSaveJsonCallBack must also be called first, because the
 * toggle calls saveJson without a null check. A tap on the toggle flips isCheck_store on the bean,
 * swaps the icon, asks the callback to save, then notifies the check listener if one is set.
 */
package com.branebex.mall.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branebex.mall.R;
import com.branebex.mall.bean.CartStoreBean;
import com.branebex.mall.utils.GlideUtils;

public class NativeCartHeaderViewHolder {
    public ImageView btn_store_check;
    public View ll_store;
    public TextView tv_store_name;
    public TextView btn_edit;
    public ImageView iv_store_img;
    public OnSaveJsonCallBack onSaveJsonCallBack;
    OnCheckListener onCheckListener = null;

    public void setOnCheckListener(OnCheckListener onCheckListener) {
        this.onCheckListener = onCheckListener;
    }

    public void setData(final CartStoreBean storeBean){
        // A store marked is_out has its whole row hidden.
        if(storeBean.is_out){
            ll_store.setVisibility(View.GONE);
        }else {
            ll_store.setVisibility(View.VISIBLE);
        }
        // Consumes clicks on the store row without any action
        ll_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        GlideUtils.showImage(btn_store_check.getContext(),storeBean.image,iv_store_img);

        // In edit mode the button offers to finish editing; otherwise it offers to edit.
        if(!storeBean.is_edit_mode){
            btn_edit.setText(R.string.edit);
        }else {
            btn_edit.setText(R.string.str_complet);
        }

        // While the whole cart is in edit mode, the per-store edit button is hidden.
        if(storeBean.is_all_edit_mode){
            btn_edit.setVisibility(View.GONE);
        }else {
            btn_edit.setVisibility(View.VISIBLE);
        }

        tv_store_name.setText(storeBean.name);

        // The listener captures this bean and changes it directly, so the owner's data reflects
        // the new state before saveJson runs.
        btn_store_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(storeBean.isCheck_store) {
                    btn_store_check.setImageResource(R.drawable.cart_discheck);
                    storeBean.isCheck_store = false;
                    onSaveJsonCallBack.saveJson();
                    if(onCheckListener!=null){
                        onCheckListener.onDisCheck();
                    }
                }else {
                    btn_store_check.setImageResource(R.drawable.tick_enable);
                    storeBean.isCheck_store = true;
                    onSaveJsonCallBack.saveJson();
                    if(onCheckListener!=null){
                        onCheckListener.onCheck();
                    }
                }
            }
        });
        // The icon is set from the current state on every bind, so a reused header shows this
        // bean's state, not the previous one.
        if(storeBean.isCheck_store){
            btn_store_check.setImageResource(R.drawable.tick_enable);
        }else {
            btn_store_check.setImageResource(R.drawable.cart_discheck);
        }
    }

    public void setOnSaveJsonCallBack(OnSaveJsonCallBack onSaveJsonCallBack) {
        this.onSaveJsonCallBack = onSaveJsonCallBack;
    }

    /**
     * Called after each toggle so the owner can persist the changed cart.
     */
    public interface OnSaveJsonCallBack{
        void saveJson();
    }
    /**
     * onCheck fires when the store becomes checked, and onDisCheck when it becomes unchecked.
     */
    public interface OnCheckListener{
        void onCheck();
        void onDisCheck();
    }
}
