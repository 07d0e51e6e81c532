/*
 * Shows up to three showcase images of a collected store in a RecyclerView, each loaded through
 * Glide and opening its bean's url when tapped. The adapter keeps the caller's list and reads it
 * on every bind and count, so later changes to that list appear after a notify call.
 */
package com.branebex.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.branebex.mall.R;
import com.branebex.mall.bean.CollectStoreBean;
import com.branebex.mall.utils.UIResize;
import com.branebex.mall.utils.UrlJumpUtils;
import com.branebex.mall.widget.SquareImageView;

import java.util.List;

public class CollectStoreShowCaseAdapter extends RecyclerView.Adapter<CollectStoreShowCaseAdapter.CollectStoreShowCaseHolder> {
  private Context context;
  private List<CollectStoreBean.ShowCaseDtaBean> showCaseDataList;

  public CollectStoreShowCaseAdapter(Context context, List<CollectStoreBean.ShowCaseDtaBean> showCaseDataList) {
    this.context = context;
    this.showCaseDataList = showCaseDataList;
  }

  @Override public CollectStoreShowCaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.collect_store_showcase_list, parent, false);
    return new CollectStoreShowCaseHolder(view);
  }

  @Override public void onBindViewHolder(CollectStoreShowCaseHolder holder, int position) {
    CollectStoreBean.ShowCaseDtaBean bean = showCaseDataList.get(position);
    // The same default logo is shown while the image loads and when loading fails, so a missing or
    // bad imgurl still shows a tile.
    Glide.with(context)
        .load(bean.imgurl)
        .placeholder(R.drawable.default_logo)
        .error(R.drawable.default_logo)
        .into(holder.collect_store_showCaseImg);
    holder.collect_store_showCaseImg.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        UrlJumpUtils.urlJump(context, bean.url);
      }
    });
  }

  @Override public int getItemCount() {
    // Caps the row at three items: a list of five gives 3, a list of two gives 2, and an empty
    // list gives 0.
    if (showCaseDataList.size() > 3) {
      return 3;
    }
    return showCaseDataList.size();
  }

  public static class CollectStoreShowCaseHolder extends RecyclerView.ViewHolder {
    private SquareImageView collect_store_showCaseImg;

    public CollectStoreShowCaseHolder(View itemView) {
      super(itemView);
      collect_store_showCaseImg = (SquareImageView) itemView.findViewById(R.id.collect_store_showCaseImg);
      // Every showcase image is resized to 180 by 180 when its holder is created, so all tiles
      // share one size.
      UIResize.setLinearResizeUI(collect_store_showCaseImg, 180, 180);
    }
  }
}
