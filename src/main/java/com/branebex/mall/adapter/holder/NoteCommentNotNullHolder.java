/*
 * Binds one comment row, filling in the commenter's avatar, name, time and text, and showing or
 * hiding the divider line.
 */
package com.branebex.mall.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branebex.mall.R;
import com.branebex.mall.bean.NoteCommentBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class NoteCommentNotNullHolder extends RecyclerView.ViewHolder {

    ImageView imgCommentUserView, comment_division;
    TextView commentUserNameView, commentTimeView, commentContentView;
    private DisplayImageOptions defaultDisplayImageOptions;

    public NoteCommentNotNullHolder(View itemView) {
        super(itemView);
        imgCommentUserView = (ImageView) itemView.findViewById(R.id.img_comment_user);
        commentUserNameView = (TextView) itemView.findViewById(R.id.comment_user_name);
        commentTimeView = (TextView) itemView.findViewById(R.id.comment_time);
        commentContentView = (TextView) itemView.findViewById(R.id.comment_content);
        comment_division = (ImageView) itemView.findViewById(R.id.comment_division);
    }


    /**
     * flag decides whether the divider shows. A null bean returns before any view is touched, so
     * the row keeps what it showed before. The avatar is loaded only for a non-empty URL;
     * otherwise the image view keeps its earlier picture.
     */
    public void setData(boolean flag,NoteCommentBean mNoteComments) {
        if (mNoteComments == null) {
            return;
        }
        if (!TextUtils.isEmpty(mNoteComments.avatar)) {
            ImageLoader.getInstance().displayImage(mNoteComments.avatar, imgCommentUserView, defaultDisplayImageOptions);
        }
        if (flag) {
            comment_division.setVisibility(View.VISIBLE);
        } else {
            comment_division.setVisibility(View.GONE);
        }
        commentUserNameView.setText(mNoteComments.user_name);
        commentTimeView.setText(mNoteComments.created_at);
        commentContentView.setText(mNoteComments.content);
    }
}
