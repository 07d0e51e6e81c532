/*
 * A view holder that only wraps its item view and binds no data of its own.
 */
package com.branebex.mall.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class NoteCommentNullHolder extends RecyclerView.ViewHolder {


    public NoteCommentNullHolder(View itemView) {
        super(itemView);
    }


}
