/*
 * Shows a note author's avatar and name together or not at all. setData loads the avatar through
 * Universal Image Loader and sets the name text.
 */
package com.branebex.mall.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.branebex.mall.R;
import com.branebex.mall.bean.NoteWriterBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class NoteWriterHolder extends RecyclerView.ViewHolder {


    private DisplayImageOptions defaultDisplayImageOptions;
    ImageView note_writer;
    TextView note_writer_name;


    public NoteWriterHolder(View itemView) {
        super(itemView);

        note_writer = itemView.findViewById(R.id.note_writer);
        note_writer_name = itemView.findViewById(R.id.note_writer_name);


    }


    public void setData(NoteWriterBean writerBean){

        // A null writer leaves both views as the previous bind left them.
        if (writerBean == null)
            return;

        // Both views hide when either the avatar or the name is empty, so the row never shows one
        // without the other.
        if (TextUtils.isEmpty(writerBean.avatar) || TextUtils.isEmpty(writerBean.name)) {
            note_writer.setVisibility(View.GONE);
            note_writer_name.setVisibility(View.GONE);
        } else {
            note_writer.setVisibility(View.VISIBLE);
            note_writer_name.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(writerBean.avatar, note_writer,
                    defaultDisplayImageOptions);
            note_writer_name.setText(writerBean.name);
        }
    }



}
