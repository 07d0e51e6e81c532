/*
 * Holds the editing row of the share screen: a text field whose every change is pushed to
 * TuWenShareActivity.setShareText, and a four-column grid of chosen images. setData sets the text
 * and the images, and getShareContent reads what is typed now.
 */
package com.branebex.mall.adapter.holder;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.branebex.mall.R;
import com.branebex.mall.TuWenShareActivity;
import com.branebex.mall.adapter.AddShareImgAdapter;
import com.branebex.mall.widget.MyGridLayoutManager;

import java.util.List;

public class TuwenEditItemHolder extends RecyclerView.ViewHolder {
    RecyclerView select_img_recyclerview;
    public EditText share_content;
    AddShareImgAdapter addShareImgAdapter;
    String shareContent;

    /**
     * Reads the live field, not the shareContent stored by setData, so edits made after binding
     * are included.
     */
    public String getShareContent() {
        return share_content.getText().toString();
    }

    public void setShareContent(String shareContent) {
        this.share_content.setText(shareContent);
    }



    public TuwenEditItemHolder(View itemView) {
        super(itemView);
        select_img_recyclerview = (RecyclerView) itemView.findViewById(R.id.select_img_recyclerview);
        share_content = (EditText)itemView.findViewById(R.id.share_content);
        share_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
             }

            // This also fires for programmatic setText, so the text set in setData is sent to the
            // activity as well.
            @Override
            public void afterTextChanged(Editable editable) {
                ((TuWenShareActivity)itemView.getContext()).setShareText(editable.toString());
            }
        });
        share_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

    }

    public void setData(List<String> list, String shareContent){
            this.shareContent =  shareContent;
           select_img_recyclerview.setLayoutManager(new MyGridLayoutManager(itemView.getContext(),4));
           // The adapter is made on the first call and updated on later ones, so the grid keeps
           // one adapter across rebinds.
           if (addShareImgAdapter == null){
            addShareImgAdapter = new AddShareImgAdapter(itemView.getContext(), list);
            select_img_recyclerview.setAdapter(addShareImgAdapter);
           }else{
               addShareImgAdapter.update(list);
           }
        share_content.setText(this.shareContent);
    }

    /**
     * Adds margin pixels to the right of each grid item; no other side is offset.
     */
    public class MarginDecorator extends RecyclerView.ItemDecoration {
        private int margin;
        private GridLayoutManager.LayoutParams lp;

        public MarginDecorator(int margin) {
            this.margin = margin;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.right = margin;
        }
    }

}
