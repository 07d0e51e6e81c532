/*
 * Footer row of a list that shows a loading text while more data may follow.
 */
package com.branebex.mall.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branebex.mall.R;

public class LoadingHolder extends RecyclerView.ViewHolder{
    @BindView(R.id.loading_text)
    TextView loading_text;
    public LoadingHolder(View view) {
        super(view);
        ButterKnife.bind(this,view);
    }

    /**
     * When everything is loaded, the text is set to GONE rather than INVISIBLE, so it takes no
     * space in the row.
     */
    public void setData(boolean isLoadAll) {
        if(isLoadAll){
            loading_text.setVisibility(View.GONE);
        }else {
            loading_text.setVisibility(View.VISIBLE);
        }
    }
}
