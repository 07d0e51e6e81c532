/*
 * Lists search words as clickable rows on top of BaseRecyclerAdapter, which supplies the context
 * and datas fields used here. Each row's text view and container are bound by ButterKnife in
 * WordHolder. A click on the container passes the row's word to the SearchItemClick callback, if
 * one has been set.
 */
package com.branebex.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branebex.mall.R;
import com.branebex.mall.utils.ColorUtils;

import java.util.ArrayList;

public class SearchWordAdapter extends BaseRecyclerAdapter<String, SearchWordAdapter.WordHolder> {

    public SearchWordAdapter(Context context, ArrayList<String> datas) {
        super(context, datas);
    }

    @Override
    protected WordHolder onCreateHolder(ViewGroup parent, int position) {
        // Inflates against the parent without attaching, so the item root keeps layout params
        // sized for the RecyclerView.
        return new WordHolder(LayoutInflater.from(context).inflate(R.layout.item_search,parent,false));
    }

    @Override
    protected void onBindHolder(WordHolder holder, int position) {
        final String text = datas.get(position);

        // The ripple is applied on every bind, including when a recycled row is rebound.
        ColorUtils.setTextRipple(context,holder.llWord);
        holder.tvSearchWord.setText(text);

        holder.llWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchItemClick != null){
                    searchItemClick.onSearchWordClick(text);
                }
            }
        });
    }


    class WordHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_search_word)
        TextView tvSearchWord;
        @BindView(R.id.ll_word)
        LinearLayout llWord;

        public WordHolder(View itemView) {
            super(itemView);

            // This fills tvSearchWord and llWord, and it must run before onBindHolder touches
            // them.
            ButterKnife.bind(this,itemView);
        }
    }

    private SearchItemClick searchItemClick;
    /**
     * item 点击接口
     */
    public interface SearchItemClick{
        public void onSearchWordClick(String word);
    }

    public void setSearchItemClick(SearchItemClick searchItemClick){
        this.searchItemClick = searchItemClick;
    }
}
