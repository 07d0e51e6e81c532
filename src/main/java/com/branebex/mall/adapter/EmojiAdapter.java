/*
 * Shows a list of animated emoji from resource ids and reports taps by position through
 * OnEmojiSelectListener. Each holder's GifView is resized once, when the holder is created, and
 * gets its movie resource at each bind.
 */
package com.branebex.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branebex.mall.R;
import com.branebex.mall.utils.UIResize;
import com.branebex.mall.widget.GifView;

import java.util.List;

public class EmojiAdapter extends RecyclerView.Adapter<EmojiAdapter.EmojiViewHolder> {
    private Context context;
    private List<Integer> emojiList;
    private OnEmojiSelectListener onEmojiSelectListener;

    public EmojiAdapter(Context context, List<Integer> emojiList) {
        this.context = context;
        this.emojiList = emojiList;
    }

    @Override
    public EmojiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.emoji_item, null);
        EmojiViewHolder emojiViewHolder = new EmojiViewHolder(view);
        return emojiViewHolder;
    }

    @Override
    public void onBindViewHolder(EmojiViewHolder holder, final int position) {
        // Each entry is a resource id handed to the GifView; the listener receives the bound
        // position, not this id.
        int emoji = emojiList.get(position);
        holder.face_iv.setMovieResource(emoji);
        holder.face_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A listener must be set through setOnEmojiSelectListener() before any emoji is
                // tapped, since it is called here without a null check.
                onEmojiSelectListener.onEmojiSelect(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return emojiList.size();
    }


    public void setOnEmojiSelectListener(OnEmojiSelectListener onEmojiSelectListener) {
        this.onEmojiSelectListener = onEmojiSelectListener;
    }

    public interface OnEmojiSelectListener {
        void onEmojiSelect(int position);
    }

    public static class EmojiViewHolder extends RecyclerView.ViewHolder {
        private GifView face_iv;

        public EmojiViewHolder(View itemView) {
            super(itemView);
            face_iv = itemView.findViewById(R.id.face_iv);
            // Resized here once, with 50 and 60, so rebinding a holder does not resize it again.
            UIResize.setLinearResizeUINew3(face_iv, 50, 60);
        }
    }
}
