/*
 * Binds a store block to a row showing the store logo, the store name, a customer-service button
 * and a store button, all taken from the block's first item. The chat parameters are read from the
 * service chat URL at bind time and reused when the service button opens CustomerChatActivity. The
 * store button opens the item's url through UrlJumpUtils. Both clicks first record an event with a
 * fixed code.
 */
package com.branebex.mall.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.branebex.mall.CustomerChatActivity;
import com.branebex.mall.R;
import com.branebex.mall.bean.GoodsBlockBean;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.UrlJumpUtils;

public class GoodsStoreHolder extends BaseHolder {
    ImageView logoView;
    TextView storeNameView;
    TextView serviceView;
    TextView storeView;

    public GoodsStoreHolder(View itemView) {
        super(itemView);
        logoView = (ImageView) itemView.findViewById(R.id.logoView);
        storeNameView = (TextView) itemView.findViewById(R.id.storeNameView);
        serviceView = (TextView) itemView.findViewById(R.id.serviceView);
        storeView = (TextView) itemView.findViewById(R.id.storeView);
    }

    public void initData(GoodsBlockBean goodsBlockBean, final Context context){
        // Every field comes from items.get(0), so an empty items list throws
        // IndexOutOfBoundsException here.
        Glide.with(itemView.getContext()).load(goodsBlockBean.items.get(0).image).into(logoView);
        storeNameView.setText(goodsBlockBean.items.get(0).name);
        Uri uri = Uri.parse(goodsBlockBean.items.get(0).service.chat_url);
        // getQueryParameter returns null when chat_url has no chat_params, and that null is then
        // passed on as the extra.
        final String chat_params = uri.getQueryParameter("chat_params");
        serviceView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                IncidentRecordUtils.recordIncidentNew(context,"2","57.3.1");
                Intent intent =new Intent(v.getContext(), CustomerChatActivity.class);
                intent.putExtra("orgId",goodsBlockBean.items.get(0).service.org_id);
                intent.putExtra("storeName",goodsBlockBean.items.get(0).name);
                intent.putExtra("chat_params",chat_params);
                v.getContext().startActivity(intent);
            }
        });

        storeView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                IncidentRecordUtils.recordIncidentNew(context,"2","57.3.2");
                UrlJumpUtils.urlJump("",v.getContext(),goodsBlockBean.items.get(0).url);
            }
        });
    }
}
