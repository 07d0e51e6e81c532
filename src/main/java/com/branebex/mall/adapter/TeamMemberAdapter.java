/*
 * Fills a list of team members, one row per entry in the caller's list, showing nickname, mobile
 * number and avatar. Rows are reused through a holder stored in the convertView tag. View lookups
 * and UIResize sizing therefore happen only when a row is first inflated. Avatars load through
 * Universal Image Loader with a default icon.
 */
package com.branebex.mall.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branebex.mall.R;
import com.branebex.mall.bean.TeamBaseBean;
import com.branebex.mall.utils.UIResize;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.List;

public class TeamMemberAdapter extends BaseAdapter {
    /**
     * Weak reference, so the adapter does not keep the Context alive.
     */
    private WeakReference<Context> context;
    private List<TeamBaseBean> data;

    public TeamMemberAdapter(Context context, List<TeamBaseBean> data) {
        this.context = new WeakReference<>(context);
        this.data = data;
    }
    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        if (convertView == null) {
            // Inflated with no parent, so the XML root layout params are not applied; row sizing
            // comes from the UIResize calls below.
            convertView = LayoutInflater.from(context.get()).inflate(R.layout.view_team_info_item, null);
            holderView = new HolderView();
            holderView.layout_list_item_title = (RelativeLayout) convertView.findViewById(R.id.layout_list_item_title);
            holderView.text_item_name = (TextView) convertView.findViewById(R.id.text_item_name);
            holderView.text_item_phone = (TextView) convertView.findViewById(R.id.text_item_phone);
            holderView.img_my_head_icon = (ImageView) convertView.findViewById(R.id.img_my_head_icon);
            holderView.img_line = (ImageView) convertView.findViewById(R.id.img_line);

            // Fixed sizes are applied once per newly inflated row, and reused rows keep them.
            UIResize.setFrameResizeUINew3(holderView.layout_list_item_title, 640, 140, 0, 0, 0, 0);
            UIResize.setLinearResizeUINew3(holderView.img_my_head_icon, 90, 90);
            UIResize.setFrameResizeUINew3(holderView.img_line, 450, 2, 0, 0, 150, 30);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        TeamBaseBean team = data.get(position);

        holderView.text_item_name.setText(team.getNickname());
        holderView.text_item_phone.setText(team.getMobile());
        String headIcon = team.getAvatar();
        // Built on every call. The default icon shows for an empty URL, on failure and while
        // loading; bitmaps use ARGB_4444 and are cached on disk but not in memory.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.my_store_default_icon)
                .showImageOnFail(R.drawable.my_store_default_icon)
                .showImageOnLoading(R.drawable.my_store_default_icon)
                .bitmapConfig(Bitmap.Config.ARGB_4444)
                .cacheOnDisk(true).cacheInMemory(false)
                .build();
        ImageLoader.getInstance().displayImage(headIcon, holderView.img_my_head_icon, options);
        return convertView;
    }

    /**
     * Kept as the row's tag so that reused rows skip findViewById.
     */
    class HolderView {
        public RelativeLayout layout_list_item_title;
        public ImageView img_my_head_icon;
        public TextView text_item_name;
        public TextView text_item_phone;
        public ImageView img_line;
    }
}
