package com.branebex.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.branebex.mall.CustomerChatActivity;
import com.branebex.mall.R;
import com.branebex.mall.bean.ChatCheckMsg;
import com.branebex.mall.bean.PersonalCenterBean;
import com.branebex.mall.home.EnterpriseInfoActivity;
import com.branebex.mall.listener.MessageResponeListener;
import com.branebex.mall.model.PersonalCenterModel;
import com.branebex.mall.utils.IncidentRecordUtils;
import com.branebex.mall.utils.UIResize;
import com.branebex.mall.utils.UrlJumpUtils;
import com.branebex.mall.widget.PhoneDialog;

import java.util.List;

import okhttp3.Call;

public class MenuViewAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<PersonalCenterBean.PersonalMenuItemBean> items;

    public MenuViewAdapter(Context context, List<PersonalCenterBean.PersonalMenuItemBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.personal_menu_item, null);
        MenuViewHolder menuHolder = new MenuViewHolder(view);
        return menuHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MenuViewHolder) {
            MenuViewHolder menuHolder = (MenuViewHolder) holder;
            menuHolder.setIsRecyclable(false);
            menuHolder.setData(items.get(position), items.size(),position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class MenuViewHolder extends RecyclerView.ViewHolder {

        private Gson gson;
        private LinearLayout menu_layout;
        private ImageView menu_icon;
        private TextView menu_name;
        private TextView menu_desc;
        private ImageView menu_arraw_icon;
        private TextView red_dot;
        private TextView new_info;
        private ImageView img_line2;

        public MenuViewHolder(View view) {
            super(view);
            menu_layout = (LinearLayout) view.findViewById(R.id.menu_layout);
            menu_icon = (ImageView) view.findViewById(R.id.menu_icon);
            //设置图标的尺寸大小
            UIResize.setLinearResizeUINew3(menu_icon, 36, 36);
            menu_arraw_icon = (ImageView) view.findViewById(R.id.menu_arraw_icon);

            menu_name = (TextView) view.findViewById(R.id.menu_name);
            red_dot = (TextView) view.findViewById(R.id.red_dot);
            new_info = (TextView) view.findViewById(R.id.new_info);
            menu_desc = (TextView) view.findViewById(R.id.menu_desc);
            img_line2 = (ImageView) view.findViewById(R.id.img_line2);
        }

        public void setData(final PersonalCenterBean.PersonalMenuItemBean bean,int itemCount,int position) {
            Glide.with(context).load(bean.icon).into(menu_icon);
            //最后一个item不显示分割线
            if (position==itemCount-1){
                img_line2.setVisibility(View.INVISIBLE);
            }
            if (!TextUtils.isEmpty(bean.url)){
                Uri uri = Uri.parse(bean.url);
                final String orgId = uri.getQueryParameter("orgid");
                final String mUnionId = uri.getQueryParameter("uid");
                if (!TextUtils.isEmpty(orgId)&&!TextUtils.isEmpty(mUnionId)){
                    chatCheckMsg(orgId,mUnionId);
                }
            }
            //线颜色
            img_line2.setBackgroundColor(Color.parseColor(bean.line_color));
            LinearLayout.LayoutParams Param=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,bean.line_height);
            Param.setMargins(30,0,30,0);
            img_line2.setLayoutParams(Param);
            menu_name.setText(bean.name);
            if (!TextUtils.isEmpty(bean.name_color)) {
                try {
                    menu_name.setTextColor(Color.parseColor(bean.name_color));
                } catch (IllegalArgumentException e) {
                    // keep the default text color
                }
            }
            //描述是否显示
            if (!TextUtils.isEmpty(bean.intro)) {
                menu_desc.setVisibility(View.VISIBLE);
                menu_desc.setText(bean.intro);
                menu_desc.setTextColor(Color.parseColor(bean.color));
            } else {
                menu_desc.setVisibility(View.GONE);
            }
            //箭头是否显示
            if (bean.arrow == 1) {
                menu_arraw_icon.setVisibility(View.VISIBLE);
            } else {
                menu_arraw_icon.setVisibility(View.GONE);
            }
            //New标识是否显示
            if (bean.newInfo == 1) {
                new_info.setVisibility(View.VISIBLE);
            } else {
                new_info.setVisibility(View.GONE);
            }
            menu_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.url.contains("call")) {//获取拨打电话号码
                        IncidentRecordUtils.recordIncidentNew(context,"2","9.9.1");
                        String[] phoneUrlArr = bean.url.split("call=", 2);
                        new PhoneDialog(context, R.style.CustomDialog, phoneUrlArr[1]).show();
                    } else if(bean.url.contains("chat")) {
                        Uri uri = Uri.parse(bean.url);
                        final String orgId = uri.getQueryParameter("orgid");
                        final String mUnionId = uri.getQueryParameter("uid");
                        Intent intent =new Intent(context, CustomerChatActivity.class);//跳转客服中心
                        intent.putExtra("orgId",orgId);
                        intent.putExtra("storeName","");
                        intent.putExtra("chat_params", "");
                        context.startActivity(intent);
                    } else if (bean.url.contains("company-licence")) {//跳转企业资质
                        Intent intent = new Intent(context, EnterpriseInfoActivity.class);
                        context.startActivity(intent);
                    } else{
                        UrlJumpUtils.urlJump(context, bean.url);
                    }
                }
            });
        }

        private PersonalCenterModel personalCenterModel;
        //判断是否有客服消息
        private void chatCheckMsg(String orgId,String uid) {
            if (personalCenterModel == null) {
                personalCenterModel = new PersonalCenterModel(context);
            }
            personalCenterModel.chatCheckMsg(orgId, uid, new MessageResponeListener() {
                @Override
                public void onMessageRespone(String response, String interfaceName, Object callbackPosition) {
                    gson = new Gson();
                    ChatCheckMsg chatCheckMsg = gson.fromJson(response, ChatCheckMsg.class);
                    if (chatCheckMsg.retCode == 200) {
                        if (chatCheckMsg.hasMsg == 1) {
                            red_dot.setVisibility(View.VISIBLE);
                        } else {
                            red_dot.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onError(Call call, Exception e) {

                }
            });
        }
    }
}
