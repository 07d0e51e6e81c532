/*
 * Shows sharing users' avatars as circle-cropped images, limited to as many as fit in the row.
 * getItemCount returns the smaller of the list size and maxCount. maxCount starts at 5 and is
 * replaced when the owner calls resetWidth with the available width.
 */
package com.branebex.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.branebex.mall.R;
import com.branebex.mall.bean.ShareUserBean;
import com.branebex.mall.utils.LogUtils;
import com.branebex.mall.widget.GlideCircleTransform;

import java.lang.ref.WeakReference;
import java.util.List;

public class GoodsShareUserAdapter extends RecyclerView.Adapter {
  private WeakReference<Context> context;
  private List<ShareUserBean.DataEntity.UserDetailsEntity> userDetailsEntities;
  /**
   * Upper limit on visible avatars; it stays at 5 until resetWidth runs.
   */
  private int maxCount = 5;

  public GoodsShareUserAdapter(Context context,
      List<ShareUserBean.DataEntity.UserDetailsEntity> userDetailsEntities) {
    this.context = new WeakReference<>(context);
    this.userDetailsEntities = userDetailsEntities;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view =
        LayoutInflater.from(context.get()).inflate(R.layout.goods_share_user, parent, false);
    return new ShareUserHolder(view);
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof ShareUserHolder) {
      ShareUserHolder shareUserHolder = (ShareUserHolder) holder;
      // Glide loads the avatar URL, shows default_logo while loading and on failure, and crops the
      // image into a circle.
      Glide.with(context.get())
          .load(userDetailsEntities.get(position).getUser_avatar())
          .placeholder(R.drawable.default_logo)
          .error(R.drawable.default_logo)
          .centerCrop()
          .transform(new GlideCircleTransform(context.get()))
          .into(shareUserHolder.userVew);
    }
  }

  @Override public int getItemCount() {
    // Only the first maxCount users are shown; for example, 8 users with a maxCount of 5 give 5
    // rows.
    return userDetailsEntities.size() <= maxCount ? userDetailsEntities.size() : maxCount;
  }

  public static class ShareUserHolder extends RecyclerView.ViewHolder {
    ImageView userVew;

    public ShareUserHolder(View itemView) {
      super(itemView);
      userVew = ((ImageView) itemView.findViewById(R.id.userVew));
    }
  }

  public int dp2px(float dp) {
    // Multiplies by the screen density and truncates, so 38 dp at density 1.5 is 57 px.
    return (int) (dp * context.get().getResources().getDisplayMetrics().density);
  }

  public void resetWidth(int width) {
    // Integer division gives the number of 38 dp slots that fit. At density 3, 1080 px gives 1080
    // / 114 = 9; a width smaller than one slot gives 0, so no avatars are shown.
    maxCount = width/dp2px(38);
    LogUtils.e("TAG", "maxcount = " + maxCount + " recycler size = " + userDetailsEntities.size() + " width = " +
        width +  " dp = " + dp2px(40));
    // Rebinds everything so getItemCount applies the new limit.
    notifyDataSetChanged();
  }
}
