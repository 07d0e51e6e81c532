/*
 * Binds each fans ranking entry to a row: ranks 1 to 3 show a medal image, other ranks show a
 * two-digit number, and the current user's row and the final row get their own backgrounds. The
 * list is passed in by reference, so the caller changes it and then notifies the adapter; update
 * swaps the reference without notifying. Avatars load through Glide as bitmaps.
 */
package com.branebex.mall.active.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.branebex.mall.R;
import com.branebex.mall.active.bean.ActiveFansRankingBean;

import java.util.List;

/**
 * 活动界面粉丝排行item
 */
public class ActiveRankingFansItemAdapter extends RecyclerView.Adapter<ActiveRankingFansItemAdapter.ViewHolder> {

    private List<ActiveFansRankingBean.ActiveFansRankingBaseBean> mList;
    private Context mContext;

    public ActiveRankingFansItemAdapter(Context context, List<ActiveFansRankingBean.ActiveFansRankingBaseBean> list){
        mList = list;
        mContext = context;
    }

    /**
     * Only replaces the reference; the rows redraw once the caller calls a notify method.
     */
    public void update(List<ActiveFansRankingBean.ActiveFansRankingBaseBean> list){
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Inflated with no parent, so the item's root layout parameters are not resolved against
        // the RecyclerView.
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.active_fans_ranking_item,
                null);
        return new ViewHolder(convertView);
    }
    @Override
    public void onBindViewHolder(ViewHolder mViewHolder, int position) {

        ActiveFansRankingBean.ActiveFansRankingBaseBean bean = mList.get(position);
        String ranking = bean.getRank();

        // Picks the medal drawable: "1" and "2" have their own, and every other rank gets the
        // third one, which is only visible for rank "3" because the next check hides the image for
        // higher ranks.
        if(ranking.equals("1")){
            mViewHolder.img_ranking.setBackgroundResource(R.drawable.active_order_one);
        }else if(ranking.equals("2")){
            mViewHolder.img_ranking.setBackgroundResource(R.drawable.active_order_two);
        }else {
            mViewHolder.img_ranking.setBackgroundResource(R.drawable.active_order_three);
        }

        if(ranking.equals("1") || ranking.equals("2") || ranking.equals("3")){
            mViewHolder.img_ranking.setVisibility(View.VISIBLE);
            mViewHolder.text_ranking.setVisibility(View.GONE);

        }else {
            // INVISIBLE rather than GONE keeps the image's space in the row while the number
            // shows.
            mViewHolder.img_ranking.setVisibility(View.INVISIBLE);
            mViewHolder.text_ranking.setVisibility(View.VISIBLE);

        }

        // The last row takes the bottom-5dp background variant and every other row the 0dp one;
        // the current user's row uses the tinted red version of either. In a three-item list,
        // position 2 gets the bottom variant.
        if(position == mList.size()-1 ){
            if(bean.isCurrent_user()){
                mViewHolder.rl_ranking_item.setBackgroundResource(R.drawable.button_all_round_bg_tiny_red_bottom_5dp);
            }else {
                mViewHolder.rl_ranking_item.setBackgroundResource(R.drawable.button_all_round_bg_white_bottom_5dp);
            }
        }else {
            if(bean.isCurrent_user()){
                mViewHolder.rl_ranking_item.setBackgroundResource(R.drawable.button_all_round_bg_tiny_red_0dp);
            }else {
                mViewHolder.rl_ranking_item.setBackgroundResource(R.drawable.button_all_round_bg_white_0dp);
            }
        }

        // The rank must be a numeric string, since parseInt throws NumberFormatException on
        // anything else. Rank 7 shows "07" and rank 12 shows "12".
        mViewHolder.text_ranking.setText(getRanking(Integer.parseInt(ranking)));
        Glide.with(mContext).load(bean.getAvatar_url()).asBitmap().into(mViewHolder.img_personal_icon);
        mViewHolder.text_nickname.setText(bean.getNickname());
        mViewHolder.text_fans_number.setText(bean.getChildren());
    }


    /**
     * Pads to two digits only for values below 10, so 3 gives "03" while 10 gives "10".
     */
    private String getRanking(int number){
        if(number < 10){
            return "0"+number;
        }else {
            return number+"";
        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an entry's id changes whenever rows shift.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        //序号
        TextView text_ranking;
        //昵称
        TextView text_nickname;
        //粉丝数量
        TextView text_fans_number;
        //序号图片
        ImageView img_ranking;
        //个人图像
        ImageView img_personal_icon;
        //整个布局
	    RelativeLayout rl_ranking_item;

        ViewHolder(View convertView) {
            super(convertView);
            text_ranking = (TextView) convertView.findViewById(R.id.text_ranking);
            text_nickname = (TextView) convertView.findViewById(R.id.text_nickname);
            text_fans_number = (TextView) convertView.findViewById(R.id.text_fans_number);
            img_ranking = (ImageView) convertView.findViewById(R.id.img_ranking);
            img_personal_icon = (ImageView) convertView.findViewById(R.id.img_personal_icon);
            rl_ranking_item = (RelativeLayout) convertView.findViewById(R.id.rl_ranking_item);
        }
    }

}
