/*
 * Lists education cards in a ListView adapter: each row shows a circular image, an HTML title and
 * an optional button. Inflated rows are reused through a holder stored as the view's tag. Taps on
 * the title and the button go to UrlJumpUtils.urlJump along with the hosting activity's "page_url"
 * intent extra, so the context given must be an Activity.
 */
package com.branebex.mall.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.branebex.mall.R;
import com.branebex.mall.bean.Card;
import com.branebex.mall.utils.UrlJumpUtils;
import com.branebex.mall.widget.GlideCircleTransform;

import java.lang.ref.WeakReference;
import java.util.List;

public class EducationAdapter extends BaseAdapter {
    private List<Card> items;
    private WeakReference<Context> context;

    public EducationAdapter(Context context, List<Card> items) {
        this.items = items;
        this.context = new WeakReference<Context>(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Caches the three child views, so a reused row skips findViewById.
     */
    public static class EducationHolder {
        ImageView iconView;
        TextView titleView, jumpView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = LayoutInflater.from(context.get());
        View view;
        EducationHolder holder;
        // Only a new row is inflated and given its holder as tag; a reused convertView returns its
        // stored holder.
        if (convertView == null) {
            holder = new EducationHolder();
            view = mInflater.inflate(R.layout.education_item, null);
            holder.iconView = (ImageView) view.findViewById(R.id.iconView);
            holder.jumpView = (TextView) view.findViewById(R.id.jumpView);
            holder.titleView = (TextView) view.findViewById(R.id.titleView);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (EducationHolder) view.getTag();
        }
        // The image is drawn through a circle transform, with the default logo shown while loading
        // and on failure.
        Glide.with(context.get()).load(items.get(position).image).placeholder(R.drawable.default_logo).error(R.drawable.default_logo).transform(new GlideCircleTransform(context.get())).into(holder.iconView);
        holder.titleView.setText(Html.fromHtml("" + items.get(position).title));
        // Copied into finals because the click listeners run later and capture these values, not
        // the position.
        final String titleUrl = items.get(position).url;
        final String coordinate = items.get(position).coordinate;
        // A title whose url is null or empty still gets a listener, but tapping it does nothing.
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击标题响应
                if (!TextUtils.isEmpty(titleUrl)) {
                    UrlJumpUtils.urlJump(((Activity) context.get()).getIntent().getStringExtra("page_url"),context.get(), titleUrl);
                }
            }
        });
        // The button shows only when button_text is non-empty; the else branch hides it explicitly
        // because a reused row may still show the previous card's button.
        if (!TextUtils.isEmpty(items.get(position).button_text)) {
            holder.jumpView.setVisibility(View.VISIBLE);
            holder.jumpView.setText("" + Html.fromHtml(items.get(position).button_text));
            final String url = items.get(position).button_url;
            holder.jumpView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(url)) {
                        UrlJumpUtils.urlJump(((Activity) context.get()).getIntent().getStringExtra("page_url"),context.get(), url);
                    }
                }
            });

        } else {
            holder.jumpView.setVisibility(View.GONE);
        }

        return view;
    }
}
