/*
 * Shows a note's total comment count in a single text view.
 */
package com.branebex.mall.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.branebex.mall.R;

public class NoteCommentHolder extends RecyclerView.ViewHolder {

    TextView noteCommentCountView;

    public NoteCommentHolder(View itemView) {
        super(itemView);
        noteCommentCountView = (TextView) itemView.findViewById(R.id.note_comment_count);
    }

    /**
     * The count is shown as plain decimal digits, for example 12 becomes "12", with nothing added.
     */
    public void setData(int total_comment){
        noteCommentCountView.setText(String.valueOf(total_comment));
    }
}
