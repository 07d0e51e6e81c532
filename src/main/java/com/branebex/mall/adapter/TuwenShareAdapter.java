/*
 * Builds a share screen as a RecyclerView with three kinds of row. Row 0 is an edit row holding
 * the share text and the chosen images, and row 1 lists the share targets. Every later row shows
 * one Copie from datas, at index position minus 2. The holders created for rows 0 and 1 are kept
 * in fields, so setShareContent, getShareContent, isAddGoodsUrl and shareController reach those
 * rows directly, not through binding. shareController reads a cached JSON document and, for each
 * share target, sets its button's drawable level and whether it can be clicked.
 */
package com.branebex.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branebex.mall.MallApp;
import com.branebex.mall.R;
import com.branebex.mall.adapter.holder.TuWenHotShareItemHolder;
import com.branebex.mall.adapter.holder.TuwenEditItemHolder;
import com.branebex.mall.adapter.holder.TuwenShareTypeItemHolder;
import com.branebex.mall.bean.Copie;
import com.branebex.mall.cache.NineGridCache;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TuwenShareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts as an empty list, so counting rows and binding row 1 work even when the constructor
     * gets null.
     */
    List<Copie> datas = new ArrayList<>();
    /**
     * Image paths passed to the edit row on each bind; update replaces the whole list.
     */
    List<String> selectImgs = new ArrayList<>();
    private static int EDIT_ITEM = 0;
    private static int SHARE_TYPE_ITEM = 1;
    private static int HOT_SHARE_ITEM = 2;
    TuwenShareTypeItemHolder tuwenShareTypeItemHolder;
    String shareContent = null;
    private WeakReference<Context> context;
    public TuwenShareAdapter(Context context,List<Copie> datas){
        this.context = new WeakReference<Context>(context);
        // Null or empty input keeps the default empty list, which leaves only the two fixed rows;
        // three Copie items give five rows.
        if(datas != null && datas.size() > 0){
            this.datas = datas;
        }
    }

    public void update(List<String> images){
        // Rebinds every row so the edit row picks up the new images.
        selectImgs  = images;
        notifyDataSetChanged();
    }

    /**
     * Reads the holder this adapter made for row 1, so that row must have been created before this
     * is called.
     */
    public boolean isAddGoodsUrl(){

        return tuwenShareTypeItemHolder.isAddGoodsUrl();
    }


    public void setShareContent(String shareContent){
        // Writes straight into the edit row's text field, so row 0 must already exist; the stored
        // copy keeps the text through later rebinds, which pass shareContent to setData.
        tuwenEditItemHolder.share_content.setText(shareContent);
        this.shareContent = shareContent;
        notifyDataSetChanged();
    }

    public void setContent(String shareContent){
        // Unlike setShareContent, this only stores the text for the next bind of row 0, without
        // touching the view or rebinding.
        this.shareContent = shareContent;
    }


    /**
     * Holder for row 0, assigned when that row is created and read by setShareContent and
     * getShareContent.
     */
    TuwenEditItemHolder tuwenEditItemHolder;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;


        // The view type decides which of the three layouts is inflated and which holder field, if
        // any, is set.
        if(EDIT_ITEM == viewType){
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_tuwen, parent, false);
            tuwenEditItemHolder = new TuwenEditItemHolder(itemView);
            viewHolder = tuwenEditItemHolder;
        }else if(SHARE_TYPE_ITEM == viewType){
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_to_tuwen, parent, false);
            tuwenShareTypeItemHolder = new TuwenShareTypeItemHolder(itemView,context.get());
            viewHolder = tuwenShareTypeItemHolder;
        }else if(HOT_SHARE_ITEM == viewType){
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_share_tuwen, parent, false);
            viewHolder = new TuWenHotShareItemHolder(itemView);
        }
        return viewHolder;
    }

    public String getShareContent(){
        // Returns an empty string until row 0 has been created, instead of failing.
        if(tuwenEditItemHolder != null){
            return tuwenEditItemHolder.getShareContent();
        }
        return "";
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rows are told apart by holder class: row 0 gets images and text, and later rows get
        // datas.get(position - 2), so position 2 reads index 0. Row 1 hides the other-share area
        // when datas is empty.
        if(holder instanceof TuwenEditItemHolder){
            ((TuwenEditItemHolder) holder).setData(selectImgs ,shareContent);
        }else if(holder instanceof TuWenHotShareItemHolder){
            ((TuWenHotShareItemHolder) holder).setData(datas.get(position-2));
        }else if(holder instanceof TuwenShareTypeItemHolder){
            if(datas.size() == 0){
                ((TuwenShareTypeItemHolder) holder).rl_other_share.setVisibility(View.GONE);
            }
            // Runs on each bind of row 1, after onCreateViewHolder has assigned
            // tuwenShareTypeItemHolder, which this method reads.
            shareController();
        }

    }

    public void shareController(){

        NineGridCache nineGridCache = new NineGridCache(MallApp.getInstance());
        String grid = nineGridCache.getNineGrid();
        // An empty or null cache value leaves every share button as it is.
        if(!TextUtils.isEmpty(grid)){
            try {
                // Expects data.goods holding integer counts per target. A missing key or
                // non-numeric value throws, ending the method at that point, so targets checked
                // after the failing key keep their earlier state.
                JSONObject jSONObject = new JSONObject(grid);
                JSONObject data = jSONObject.getJSONObject("data");
                JSONObject goods = data.getJSONObject("goods");

                Integer wechat = goods.getInt("wechat");
                // A count of zero or less sets drawable level 0 and turns off clicks, and a
                // positive count sets level 1. The same rule repeats below for moment, qq, qzone
                // and weibo.
                if(wechat <= 0){
                    tuwenShareTypeItemHolder.wx_share.getDrawable().setLevel(0);
                    tuwenShareTypeItemHolder.wx_share.setClickable(false);
                }else{
                    tuwenShareTypeItemHolder.wx_share.getDrawable().setLevel(1);
                }

                Integer wechatMonent = goods.getInt("moment");
                if(wechatMonent <= 0){
                    tuwenShareTypeItemHolder.wx_circle_share.getDrawable().setLevel(0);
                    tuwenShareTypeItemHolder.wx_circle_share.setClickable(false);
                }else{
                    tuwenShareTypeItemHolder.wx_circle_share.getDrawable().setLevel(1);
                }

                Integer qq = goods.getInt("qq");
                if(qq <= 0){
                    tuwenShareTypeItemHolder.qq_share.getDrawable().setLevel(0);
                    tuwenShareTypeItemHolder.qq_share.setClickable(false);
                }else{
                    tuwenShareTypeItemHolder.qq_share.getDrawable().setLevel(1);
                }


                Integer qzone = goods.getInt("qzone");
                if(qzone <= 0){
                    tuwenShareTypeItemHolder.qq_kongjian_share.getDrawable().setLevel(0);
                    tuwenShareTypeItemHolder.qq_kongjian_share.setClickable(false);
                }else{
                    tuwenShareTypeItemHolder.qq_kongjian_share.getDrawable().setLevel(1);
                }

                Integer weibo = goods.getInt("weibo");
                if(weibo <= 0){
                    tuwenShareTypeItemHolder.sina_share.getDrawable().setLevel(0);
                    tuwenShareTypeItemHolder.sina_share.setClickable(false);
                }else{
                    tuwenShareTypeItemHolder.sina_share.getDrawable().setLevel(1);
                }

            } catch (JSONException e) {
                // Parse failures are only printed to the stack trace.
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 and 1 are the fixed rows; every position from 2 upward is a hot-share row.
        if(position == 0){
            return EDIT_ITEM;
        }else if(position == 1){
            return SHARE_TYPE_ITEM;
        }else{
            return HOT_SHARE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        // With datas of size n the total is n + 2, so the count is never below 2.
        if(datas != null){
            return datas.size() + 2;
        }
        return 2;
    }
}
