package com.branebex.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branebex.mall.R;

import java.util.List;

/**
 * Cells of a share panel grid: an icon with its name below. icons and names are parallel lists,
 * like the imgList and nameList of the share panels; the icon's drawable id is the cell's item.
 */
public class ShareControlAdapter extends BaseAdapter {
    private Context context;
    private List<Integer> icons;
    private List<String> names;

    public ShareControlAdapter(Context context, List<Integer> icons, List<String> names) {
        this.context = context;
        this.icons = icons;
        this.names = names;
    }

    @Override
    public int getCount() {
        return icons.size();
    }

    @Override
    public Object getItem(int position) {
        return icons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_share_control, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.iv_share_icon)).setImageResource(icons.get(position));
        ((TextView) convertView.findViewById(R.id.tv_share_name)).setText(names.get(position));
        return convertView;
    }
}
