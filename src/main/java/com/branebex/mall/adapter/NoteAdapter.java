/*
 * Displays a note as one RecyclerView list: row 0 is the note header, the next rows are the note's
 * content blocks in order, then a comment-count row followed by either an empty-comments row or
 * one row per comment. getItemViewType maps each position to a row type from the block's type
 * string or the comment count, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder reads the same lists back with position offsets, so the three must stay in
 * step. Data arrives through update, and getItemCount returns 0 until a NoteDataBean is supplied.
 * A static one-yuan flag shared by all instances turns the rows after the blocks into the unknown
 * row type and disables text links.
 */
package com.branebex.mall.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.branebex.mall.R;
import com.branebex.mall.adapter.holder.NoteCommentHolder;
import com.branebex.mall.adapter.holder.NoteCommentNotNullHolder;
import com.branebex.mall.adapter.holder.NoteCommentNullHolder;
import com.branebex.mall.adapter.holder.NoteHeaderHolder;
import com.branebex.mall.adapter.holder.NoteVideoHolder;
import com.branebex.mall.adapter.holder.NoteWriterHolder;
import com.branebex.mall.bean.NoteBlockBean;
import com.branebex.mall.bean.NoteCommentBean;
import com.branebex.mall.bean.NoteDataBean;
import com.branebex.mall.listener.RecyclerViewItemListener;
import com.branebex.mall.utils.UrlJumpUtils;
import com.branebex.mall.widget.UrlClickableSpan;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 笔记内容数据适配器
 */
public class NoteAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Held weakly so the adapter does not keep the Context alive; it is only read in the
     * constructor to build the inflater.
     */
    private WeakReference<Context> context;
    private LayoutInflater inflater;

    /**
     * Block i is shown at adapter position i + 1, because position 0 is the header row.
     */
    private List<NoteBlockBean> noteBlockBeans;
    /**
     * Comment j is shown at position noteBlockBeans.size() + 2 + j, after the header, the blocks
     * and the comment-count row.
     */
    private List<NoteCommentBean> noteCommentBeans;
    /**
     * Supplies comment_count, which decides the row count and the comment row types, plus the
     * header's note data; null until the three-argument update runs.
     */
    private NoteDataBean noteDataBean;

    /**
     * Static, so setOneyuanMode on any instance changes every NoteAdapter and also the static
     * ContentHolder link handling.
     */
    private static boolean IS_ONEYUAN_NOTE = false;

    private RecyclerViewItemListener itemListener;

    /**
     * Block types 0–5 come from NoteBlockBean.type strings; 8–11 are used for the header and the
     * rows after the blocks. Any other value, including -1, falls through to the unknown holder.
     */
    private static final int NOTE_TYPE_TEXT = 0;
    private static final int NOTE_TYPE_GOODS_ONE = 1;
    private static final int NOTE_TYPE_GOODS_TWO = 2;
    private static final int NOTE_TYPE_SUBTITLE = 3;
    private static final int NOTE_TYPE_PURE_PICTURE = 4;
    private static final int NOTE_TYPE_VIDEO = 5;

    private static final int NOTE_COMMENT = 8;
    private static final int NOTE_TYPE_NULL = 9;
    private static final int NOTE_TYPE_NOT_NULL = 10;
    private static final int NOTE_WRITER = 11;

    public NoteAdapter(Context context) {

        this.context = new WeakReference<>(context);
        inflater = LayoutInflater.from(this.context.get());
    }

    /**
     * Replaces all three data sources and redraws every row; it must run before the two-argument
     * update, which writes into noteDataBean.
     */
    public void update(List<NoteBlockBean> noteBlockBeans, List<NoteCommentBean> noteCommentBeans, NoteDataBean noteDataBean) {
        this.noteBlockBeans = noteBlockBeans;
        this.noteCommentBeans = noteCommentBeans;
        this.noteDataBean = noteDataBean;
        notifyDataSetChanged();
    }

    public void update(NoteDataBean bean, List<NoteCommentBean> noteCommentBeans) {
        this.noteCommentBeans = noteCommentBeans;
        // Writes into the existing noteDataBean, so it throws if the three-argument update has not
        // supplied one. The stored count is one more than bean's, e.g. a bean with 4 comments
        // leaves comment_count at 5.
        noteDataBean.comment_count = bean.comment_count + 1;
        notifyDataSetChanged();
    }

    public void setOneyuanMode(boolean oneyuanMode) {
        // No notify is issued here, so the new mode only shows on the next rebind.
        IS_ONEYUAN_NOTE = oneyuanMode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == NOTE_TYPE_TEXT) {
            View  view = inflater.inflate(R.layout.note_content_holder, parent, false);
            return new ContentHolder(view);
        } else if (viewType == NOTE_TYPE_GOODS_ONE ||
                viewType == NOTE_TYPE_GOODS_TWO ||
                viewType == NOTE_TYPE_PURE_PICTURE) {
            View  view = inflater.inflate(R.layout.note_images_holder, parent, false);
            return new ImagesHolder(view);
        } else if (viewType == NOTE_TYPE_SUBTITLE) {
            View  view = inflater.inflate(R.layout.note_title_holder, parent, false);
            return new TitleHolder(view);
        } else if (viewType == NOTE_COMMENT) {
            View view = inflater.inflate(R.layout.comment_text, parent, false);
            return new NoteCommentHolder(view);
        } else if (viewType == NOTE_TYPE_NULL) {
            View view = inflater.inflate(R.layout.comment_null, parent, false);
            return new NoteCommentNullHolder(view);
        } else if (viewType == NOTE_TYPE_NOT_NULL) {
            View view = inflater.inflate(R.layout.comment_not_null, parent, false);
            return new NoteCommentNotNullHolder(view);
        } else if (viewType == NOTE_WRITER){
            View  view = inflater.inflate(R.layout.note_header_holder, parent, false);
            return new NoteHeaderHolder(view);
        }  else if (viewType == NOTE_TYPE_VIDEO) {
            View  view = inflater.inflate(R.layout.note_video_holder, parent, false);
            // Only video rows forward clicks, through onClick, to the item listener.
            view.setOnClickListener(this);
            return new NoteVideoHolder(view);
        } else {
            // Anything unlisted, such as unrecognized block type strings or one-yuan rows past the
            // blocks, gets a placeholder row.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.unknow_holder, parent, false);
            return new DiscoverAdapter.UnKnowHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ImagesHolder) {
            // Block rows start at position 1, hence the -1 offset.
            NoteBlockBean blockBean = noteBlockBeans.get(position - 1);
            ((ImagesHolder) holder).setData(blockBean);
        } else if (holder instanceof TitleHolder) {
            // Subtitle blocks with no items are left unbound, keeping whatever text the recycled
            // view had.
            if (noteBlockBeans.get(position - 1).item.size() > 0){
                ((TitleHolder) holder).setData(noteBlockBeans.get(position - 1).item.get(0));
            }
        } else if (holder instanceof ContentHolder) {
            ((ContentHolder) holder).setData(noteBlockBeans.get(position - 1));
        } else if (holder instanceof NoteCommentHolder) {
            ((NoteCommentHolder) holder).setData(noteDataBean.comment_count);
        } else if (holder instanceof NoteCommentNotNullHolder) {
            // isLast marks the final comment row; with n blocks and m comments it is position n +
            // m + 1, e.g. n=3, m=2 gives comment rows 5 and 6 with 6 last.
            boolean isLast;
            if (noteDataBean.comment_count == 0) {
                isLast = position == noteBlockBeans.size() + 2;
            } else {
                isLast = position == noteBlockBeans.size() + noteCommentBeans.size() + 1;
            }
            // Comments begin two rows after the last block (header row plus comment-count row), so
            // position 5 with 3 blocks maps to comment 0.
            NoteCommentBean commentBean = noteCommentBeans.get(position - noteBlockBeans.size() - 2);
            ((NoteCommentNotNullHolder) holder).setData(isLast, commentBean);
        } else if (holder instanceof NoteWriterHolder) {
            ((NoteWriterHolder) holder).setData(noteDataBean.author);
        }  else if (holder instanceof NoteVideoHolder) {
            ((NoteVideoHolder) holder).initData(noteBlockBeans.get(position - 1));
            // The block's first item goes in the plain tag and the position under a key equal to
            // the view's id; both reach itemClick through the clicked view. The video block must
            // have at least one item.
            holder.itemView.setTag(noteBlockBeans.get(position - 1).item.get(0));
            holder.itemView.setTag(holder.itemView.getId(),position);

        } else if (holder instanceof NoteHeaderHolder) {
            // The header row is only filled once noteDataBean is set.
            if (noteDataBean != null) {
                ((NoteHeaderHolder) holder).initData(noteDataBean.note);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Positions 0..n cover the header and the n blocks; every later position is
        // comment-related.
        if (position < noteBlockBeans.size() + 1) {
            if (position == 0) {
                return NOTE_WRITER;
            } else {
                switch (noteBlockBeans.get(position - 1).type) {
                    case "text":
                        return NOTE_TYPE_TEXT;
                    case "goodsone":
                        return NOTE_TYPE_GOODS_ONE;
                    case "goodstwo":
                        return NOTE_TYPE_GOODS_TWO;
                    case "subtitle":
                        return NOTE_TYPE_SUBTITLE;
                    case "purepicture":
                        return NOTE_TYPE_PURE_PICTURE;
                    case "video":
                        return NOTE_TYPE_VIDEO;
                    default:
                        // Unrecognized block type strings produce -1 and an unknown row.
                        return -1;
                }
            }
        } else {
            // Position n + 1 is the comment-count row; later rows depend on whether the note has
            // any comments. In one-yuan mode none of these match and the method falls through to
            // -1.
            if (position == noteBlockBeans.size() + 1 && !IS_ONEYUAN_NOTE) {
                return NOTE_COMMENT;
            } else if (noteDataBean.comment_count == 0 && !IS_ONEYUAN_NOTE) {
                return NOTE_TYPE_NULL;
            } else if (noteDataBean.comment_count > 0 && !IS_ONEYUAN_NOTE){
                return NOTE_TYPE_NOT_NULL;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        if (noteDataBean != null) {
            if (noteDataBean.comment_count == 0) {
                // Header + blocks + comment-count row + empty-comments row, e.g. 4 blocks gives 7.
                return noteBlockBeans.size() + 3;
            } else if (noteBlockBeans != null && noteCommentBeans != null) {
                // Header + blocks + comment-count row + one row per comment.
                return noteBlockBeans.size() + noteCommentBeans.size() + 2;
            } else if (noteBlockBeans != null && noteCommentBeans == null) {
                // Comments not loaded yet: header, blocks and the comment-count row only.
                return noteBlockBeans.size() + 2;
            }
        }

        // Nothing is shown until update provides noteDataBean.
        return 0;
    }

    @Override
    public void onClick(View v) {
        // Clicks before setItemListener are ignored.
        if (itemListener != null) {
            itemListener.itemClick(v);
        }
    }

    /**
     * Subtitle row showing the item's number next to its title.
     */
    public static class TitleHolder extends RecyclerView.ViewHolder {

        TextView titleNumberView, titleView;

        public TitleHolder(View itemView) {
            super(itemView);
            titleNumberView = (TextView) itemView.findViewById(R.id.titleNumberView);
            titleView = (TextView) itemView.findViewById(R.id.titleView);
        }

        public void setData(NoteBlockBean.NoteBlockItem blockItem) {

            if (blockItem == null) {
                return;
            }

            titleNumberView.setText(String.valueOf(blockItem.number));
            titleView.setText(blockItem.title);
        }
    }

    /**
     * Text block row whose item ranges become underlined links that open their url through
     * UrlJumpUtils.
     */
    public static class ContentHolder extends RecyclerView.ViewHolder implements UrlClickableSpan.SpanClickListener{

        TextView contentView;

        public ContentHolder(View itemView) {
            super(itemView);

            contentView = (TextView) itemView.findViewById(R.id.contentView);
            contentView.setLinkTextColor(itemView.getContext().getResources().getColor(R.color.background_red));
            // LinkMovementMethod is what routes taps on the text to the UrlClickableSpan ranges.
            contentView.setMovementMethod(LinkMovementMethod.getInstance());//点击响应
            // setMovementMethod turns clickable on; this switches it back off.
            contentView.setClickable(false);
        }

        public void setData(NoteBlockBean noteBlockBean) {

            // Spans are attached to a fresh SpannableString of content, so a recycled row starts
            // without the previous block's links.
            SpannableString spannableString = new SpannableString(noteBlockBean.content);

            for (int i = 0; i < noteBlockBean.item.size(); i++) {
                int start = noteBlockBean.item.get(i).start;
                // Each item marks [start, start + length), e.g. start 4 with length 3 covers
                // characters 4–6.
                int end = start + noteBlockBean.item.get(i).length;

                // Ranges that run past the text are skipped, e.g. end 12 on a 10-character string
                // adds nothing.
                if (spannableString.length() >= end) {
                    spannableString.setSpan(
                            new UrlClickableSpan(ContentHolder.this, noteBlockBean.item.get(i).url),
                            start,
                            end,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    // The underline is a separate span over the same range.
                    spannableString.setSpan(
                            new UnderlineSpan(),
                            start,
                            end,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            contentView.setText(spannableString);
        }

        @Override
        public void spanClick(View view, String url) {
            // Empty urls and one-yuan mode make link taps do nothing.
            if (!TextUtils.isEmpty(url) && !IS_ONEYUAN_NOTE) {
                UrlJumpUtils.urlJump(view.getContext(), url);
            }
        }
    }

    /**
     * Row for goods and picture blocks: one image item per block item, each with an optional price
     * label and a tap that opens its url.
     */
    public static class ImagesHolder extends RecyclerView.ViewHolder {

        LinearLayout imageLayout;

        public ImagesHolder(View itemView) {
            super(itemView);
            imageLayout = (LinearLayout) itemView.findViewById(R.id.imageLayout);
        }

        public void setData(final NoteBlockBean noteBlockBean) {
            if (noteBlockBean == null) {
                return;
            }

            // Recycled rows still hold the previous block's image items, so they are cleared
            // first.
            imageLayout.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
            // Weight 1 gives every image item an equal share of imageLayout; the same params
            // object is reused for all items.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    1.0f);
            // A height measured on an earlier load is reapplied before the image arrives.
            if (noteBlockBean.height > 0) {
                itemView.getLayoutParams().height = noteBlockBean.height;
                itemView.requestLayout();
            }

            for (int i = 0; i < noteBlockBean.item.size(); i++) {
                // Inflated without a parent, so the layout params set below replace whatever the
                // item layout declared.
                final View view = inflater.inflate(R.layout.note_image_item, null);
                final ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
                TextView priceView = (TextView) view.findViewById(R.id.priceView);

                String price = noteBlockBean.item.get(i).price;
                if (!TextUtils.isEmpty(price)) {
                    priceView.setVisibility(View.VISIBLE);
                    priceView.setText(itemView.getContext().getString(R.string.str_note_price, price));
                } else {
                    priceView.setVisibility(View.GONE);
                }

                // CENTER keeps the placeholder unscaled; it switches to CENTER_CROP once the
                // bitmap loads.
                imageView.setScaleType(ImageView.ScaleType.CENTER);

                Glide.with(itemView.getContext())
                        .load(noteBlockBean.item.get(i).image)
                        .asBitmap()
                        .listener(new RequestListener<String, Bitmap>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                                // Returning false lets Glide show the error drawable.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                // Scales the bitmap height to the view's width, e.g. an 800x600
                                // bitmap in a 400-wide view gives 600 * 400 / 800 = 300; integer
                                // division drops any fraction.
                                int height = resource.getHeight() * imageView.getWidth() / resource.getWidth();
                                // Rows rebound to another block no longer hold this image view.
                                if (view.getParent() == imageLayout && itemView.getHeight() != height) {
                                    itemView.getLayoutParams().height = height;
                                    imageView.getLayoutParams().height = height;
                                    itemView.requestLayout();
                                    // Cached on the block so the next bind applies it before
                                    // loading.
                                    noteBlockBean.height = height;
                                }
                                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                // Returning false lets Glide still put the bitmap into imageView.
                                return false;
                            }
                        })
                        .error(R.drawable.default_logo)
                        .placeholder(R.drawable.default_logo)
                        .into(imageView);

                view.setLayoutParams(params);
                imageLayout.addView(view);

                // Copied into a final local so each click listener keeps its own item's url.
                final String url = noteBlockBean.item.get(i).url;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(url)) {
                            UrlJumpUtils.urlJump(v.getContext(), url);
                        }
                    }
                });
            }
        }
    }

    /**
     * Receives clicks on video rows only.
     */
    public void setItemListener(RecyclerViewItemListener itemListener) {
        this.itemListener = itemListener;
    }
}
