/*
 * Builds the share list. Each row shows the shop icon and name, a description, an add time, a
 * nested grid of the entry's images, and copy, download and share buttons. Rows reuse views
 * through the convertView holder pattern, and every bind replaces the grid adapter and all
 * listeners so they refer to the current index. Tapping a grid image opens ShowImageActivity with
 * the entry's full image list and the tapped index. Copy puts the description on the clipboard,
 * and download and share call the hosting ShareActivity with the row index, so the context must be
 * a ShareActivity.
 */
package com.branebex.mall.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.branebex.mall.R;
import com.branebex.mall.ShareActivity;
import com.branebex.mall.ShowImageActivity;
import com.branebex.mall.bean.ShareSourceDataBean;
import com.branebex.mall.utils.ToastUtils;
import com.branebex.mall.utils.UIResize;
import com.branebex.mall.widget.ShareGridView;
import com.branebex.mall.widget.XImageView;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ShareListAdapter extends BaseAdapter {

    private WeakReference<Context> context;
    private List<ShareSourceDataBean> shareSourceDataBeans;
    /**
     * The shop name and icon are the same for every row; only the per-entry fields vary by index.
     */
    private String shopName, shopIcon;

    public ShareListAdapter(Context context, List<ShareSourceDataBean> shareSourceDataBeans,
                            String shopName, String shopIcon) {
        this.context = new WeakReference<Context>(context);
        this.shareSourceDataBeans = shareSourceDataBeans;
        this.shopName = shopName;
        this.shopIcon = shopIcon;
    }

    @Override
    public int getCount() {
        return shareSourceDataBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return shareSourceDataBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int index, View convertView, ViewGroup parent) {
        HolderView holderView = null;
        if (convertView == null) {
            // With a null root, the row root's layout params are not resolved against the list.
            convertView = LayoutInflater.from(context.get()).inflate(R.layout.share_img_gridview,
                    null);
            holderView = new HolderView();
            holderView.share_gridview = (ShareGridView) convertView.findViewById(R.id
                    .share_gridview);
            holderView.shop_desc = (TextView) convertView.findViewById(R.id.tv_shop_info);
            holderView.bt_copy = (Button) convertView.findViewById(R.id.bt_copy);
            holderView.bt_download = (Button) convertView.findViewById(R.id.bt_download);
            holderView.bt_share = (Button) convertView.findViewById(R.id.bt_share);
            holderView.tv_add_time = (TextView) convertView.findViewById(R.id.tv_add_time);
            holderView.iv_shop_icon = (XImageView) convertView.findViewById(R.id.iv_shop_icon);
            holderView.tv_shop_name = (TextView) convertView.findViewById(R.id.tv_shop_name);
            // Fake bold is set only when the row is created; recycled rows keep it.
            holderView.tv_shop_name.getPaint().setFakeBoldText(true);
            // Copy and download go through the linear UIResize call and share through the relative
            // one, each with 100 by 40.
            UIResize.setLinearResizeUINew3(holderView.bt_copy, 100, 40);
            UIResize.setLinearResizeUINew3(holderView.bt_download, 100, 40);
            UIResize.setRelativeResizeUINew3(holderView.bt_share, 100, 40);
            UIResize.setLinearResizeUINew3(holderView.iv_shop_icon, 80, 80);
            convertView.setTag(holderView);

        } else {
            holderView = (HolderView) convertView.getTag();
        }

        // The icon and name are set on every bind even though they are equal for all rows.
        holderView.iv_shop_icon.setBackgroundURL(shopIcon);
        holderView.tv_shop_name.setText(shopName);

        // A fresh ShareGridAdapter is built on each bind around this entry's img_arr list, which
        // it stores without copying, so the nested grid always shows the images for index.
        ShareGridAdapter shareGridAdapter = new ShareGridAdapter(context.get(),
                shareSourceDataBeans.get(index).getImg_arr());
        holderView.share_gridview.setAdapter(shareGridAdapter);
        holderView.share_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(context.get(), ShowImageActivity.class);
                // The list is cast to Serializable for the extra, so getImg_arr must return a
                // Serializable list, or this cast throws ClassCastException.
                intent.putExtra("imgUrls", (Serializable) shareSourceDataBeans.get(index)
                        .getImg_arr());
                intent.putExtra("imgIndex", position);
                context.get().startActivity(intent);
                ((Activity) (context.get())).overridePendingTransition(0, 0);

            }
        });
        holderView.shop_desc.setText(shareSourceDataBeans.get(index).getDesc());
        holderView.tv_add_time.setText(shareSourceDataBeans.get(index).getDt_add());
        holderView.bt_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The clip's label is "desc"; the copied text is the entry's description, and a
                // short toast confirms the copy.
                ClipboardManager clip = (ClipboardManager) context.get().getSystemService(Context
                        .CLIPBOARD_SERVICE);
                clip.setPrimaryClip(ClipData.newPlainText("desc", shareSourceDataBeans.get(index)
                        .getDesc()));
                ToastUtils.makeText(context.get(), "文本已复制到粘贴板", Toast.LENGTH_SHORT).show();
            }
        });
        holderView.bt_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ShareActivity) (context.get())).showDownloadDialog(index);
            }
        });

        holderView.bt_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ShareActivity) (context.get())).shareImageClick(index);
            }
        });

        return convertView;

    }

    class HolderView {

        public ShareGridView share_gridview;
        public TextView shop_desc, tv_add_time, tv_shop_name;
        public Button bt_copy, bt_download, bt_share;
        public XImageView iv_shop_icon;
    }

}
