/*
 * Renders a chat transcript in a RecyclerView with three row kinds: messages from the other side
 * (type 0), the user's own messages (type 1) and notice rows (type 2). getItemViewType parses each
 * bean's type string, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder fills it from the bean at that position. Image taps open ShowImageDialog, taps
 * on a message bubble go to the listener given to setOnRecyclerViewClickListener, and taps on a
 * notice open a phone dialog through call. getItemCount, getItemViewType and onBindViewHolder all
 * read chatList, and setChatList only swaps that reference without notifying, so the caller has to
 * refresh the RecyclerView itself.
 */
package com.branebex.mall.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.branebex.mall.R;
import com.branebex.mall.bean.ChatBaseBean;
import com.branebex.mall.utils.AdapterUtils;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.UIResize;
import com.branebex.mall.utils.Util;
import com.branebex.mall.widget.GifView;
import com.branebex.mall.widget.PhoneDialog;
import com.branebex.mall.widget.ShowImageDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ChatBaseBean> chatList;
    /**
     * Shared options for every avatar load: ARGB_4444 uses two bytes per pixel instead of four,
     * images are cached on disk but not in memory, and the default header icon shows until the
     * avatar arrives.
     */
    private DisplayImageOptions defaultDisplayImageOptions;

    public ChatAdapter(Context ctx, List<ChatBaseBean> list) {
        context = ctx;
        chatList = list;

        defaultDisplayImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.ARGB_4444)
                .cacheOnDisk(true)
                .cacheInMemory(false)
                .showImageOnLoading(R.drawable.img_header_default_icon)
                .build();
    }

    /**
     * Replaces the backing list. Counts and view types come from the new list at once, but rows
     * already bound keep their old content until the caller triggers a notify call.
     */
    public void setChatList(List<ChatBaseBean> list) {
        chatList = list;
    }

    /**
     * Inflating with a null parent means the root layout_* attributes of each layout are not
     * applied. A viewType other than 0, 1 or 2 yields null, so bean types have to stay within
     * those three values.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // view types: 0 customer message, 1 own message, 2 system notice
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.chat_my_item, null);
            ChatMyViewHolder holder = new ChatMyViewHolder(view);
            return holder;
        } else if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.chat_customer_item, null);
            ChatCustomerViewHolder holder = new ChatCustomerViewHolder(view);
            return holder;
        } else if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.assign_customer_item, null);
            CustomerNoticeViewHolder holder = new CustomerNoticeViewHolder(view);
            return holder;
        }
        return null;
    }
    /**
     * Holder for type 0 rows. It sizes the avatar to 90x90, the sent image to 150x150 and the GIF
     * view to 33x40 through UIResize. It also gives the text bubble and the image container a
     * right margin computed by AdapterUtils.getImageWidth from the stored width scale and 100,
     * keeping these rows clear of the right edge.
     */
    public static class ChatCustomerViewHolder extends RecyclerView.ViewHolder {


        public ImageView img_customer_icon;
        public RelativeLayout rl_customer_chat;
        private TextView text_chat_customer_time_info,text_customer_chat_content;
        private RelativeLayout rl_customer_image;
        private ImageView img_customer_send;
        private GifView customer_gif_res;


        public ChatCustomerViewHolder(View itemView) {
            super(itemView);
            rl_customer_chat = (RelativeLayout) itemView.findViewById(R.id.rl_customer_chat);
            img_customer_icon = (ImageView) itemView.findViewById(R.id.img_customer_icon);
            UIResize.setRelativeResizeUINew3(img_customer_icon , 90 , 90);

            text_chat_customer_time_info = (TextView) itemView.findViewById(R.id.text_chat_customer_time_info);
            text_customer_chat_content = (TextView) itemView.findViewById(R.id.text_customer_chat_content);
            RelativeLayout.LayoutParams mTextParam = (RelativeLayout.LayoutParams) text_customer_chat_content.getLayoutParams();
            mTextParam.rightMargin = (int) AdapterUtils.getImageWidth(SPHelper.getScaleRate_W(), 100);


            rl_customer_image = (RelativeLayout) itemView.findViewById(R.id.rl_customer_image);
            img_customer_send = (ImageView) itemView.findViewById(R.id.img_customer_send);
            UIResize.setRelativeResizeUINew3(img_customer_send , 150 , 150);
            RelativeLayout.LayoutParams mImageParam = (RelativeLayout.LayoutParams) rl_customer_image.getLayoutParams();
            mImageParam.rightMargin = (int) AdapterUtils.getImageWidth(SPHelper.getScaleRate_W(), 100);
            customer_gif_res = (GifView) itemView.findViewById(R.id.customer_gif_res);
            UIResize.setRelativeResizeUINew3(customer_gif_res , 33 , 40);
        }
    }

    /**
     * Holder for type 1 rows, built like ChatCustomerViewHolder with the same sizes. Here the
     * scaled margin is applied on the left of the text bubble and the image container, so own
     * messages keep clear of the left edge.
     */
    public static class ChatMyViewHolder extends RecyclerView.ViewHolder {

        private TextView text_chat_my_time_info ,text_my_chat_content;
        private RelativeLayout rl_my_image;
        private ImageView img_my_send;
        public ImageView img_my_icon;
        public RelativeLayout rl_my_chat;
        private GifView my_gif_res;

        public ChatMyViewHolder(View itemView) {
            super(itemView);
            rl_my_chat = (RelativeLayout) itemView.findViewById(R.id.rl_my_chat);
            img_my_icon = (ImageView) itemView.findViewById(R.id.img_my_icon);
            UIResize.setRelativeResizeUINew3(img_my_icon , 90 , 90);
            text_chat_my_time_info = (TextView) itemView.findViewById(R.id.text_chat_my_time_info);
            text_my_chat_content = (TextView) itemView.findViewById(R.id.text_my_chat_content);
            RelativeLayout.LayoutParams mTextParam = (RelativeLayout.LayoutParams) text_my_chat_content.getLayoutParams();
            mTextParam.leftMargin = (int) AdapterUtils.getImageWidth(SPHelper.getScaleRate_W(), 100);


            rl_my_image = (RelativeLayout) itemView.findViewById(R.id.rl_my_image);
            img_my_send = (ImageView) itemView.findViewById(R.id.img_my_send);
            UIResize.setRelativeResizeUINew3(img_my_send , 150 , 150);
            RelativeLayout.LayoutParams mImageParam = (RelativeLayout.LayoutParams) rl_my_image.getLayoutParams();
            mImageParam.leftMargin = (int) AdapterUtils.getImageWidth(SPHelper.getScaleRate_W(), 100);
            my_gif_res = (GifView) itemView.findViewById(R.id.my_gif_res);
            UIResize.setRelativeResizeUINew3(my_gif_res , 33 , 40);
        }
    }

    /**
     * Holder for notice rows: one text view for the HTML notice and one for its time.
     */
    public static class CustomerNoticeViewHolder extends RecyclerView.ViewHolder {

        private TextView text_customer_info ,text_system_time_info;

        public CustomerNoticeViewHolder(View itemView) {
            super(itemView);
            text_customer_info =  (TextView) itemView.findViewById(R.id.text_customer_info);
            text_system_time_info = (TextView) itemView.findViewById(R.id.text_system_time_info);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The same bean is captured by every click listener created below, so each dialog shows
        // the data of the row as it was when bound.
        final ChatBaseBean bean = chatList.get(position);
        if (holder instanceof ChatMyViewHolder) {
            final ChatMyViewHolder holder1 = (ChatMyViewHolder) holder;
            holder1.text_chat_my_time_info.setText(bean.getTime());
            System.out.println("my icon ="+bean.getUserIcon());
            // The branches are checked in order: image path, then in-memory bitmap, then GIF
            // resource, then plain text. A bean with several of these set only shows the first.
            // Each branch sets the visibility of all three content views because holders are
            // recycled, and a view left visible by an earlier row would otherwise stay on screen.
            if (!TextUtils.isEmpty(bean.getImgPath()))
            {
                ImageLoader.getInstance().displayImage(bean.getUserIcon(), holder1.img_my_icon, defaultDisplayImageOptions);
                holder1.text_my_chat_content.setVisibility(View.GONE);
                holder1.rl_my_image.setVisibility(View.VISIBLE);
                holder1.my_gif_res.setVisibility(View.GONE);
                // A path that is not an http URL is treated as a local file and decoded at reduced
                // size. The dialog then receives it as its third argument, while remote URLs go in
                // the fourth.
                if (!Util.isHttpUrl(bean.getImgPath()))
                {
                    // The size is reset on every bind because a recycled holder may still carry
                    // the 50x60 size set for a GIF URL.
                    UIResize.setRelativeResizeUINew3(holder1.img_my_send, 150, 150);
                    Bitmap bitmap = decodeUriAsBitmap(bean.getImgPath());
                    holder1.img_my_send.setImageBitmap(bitmap);
                    holder1.rl_my_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ShowImageDialog showImageDialog = new ShowImageDialog(context, R.style.CustomDialog, bean.getImgPath(), "", null);
                            showImageDialog.show();
                            showImageDialog.setCanceledOnTouchOutside(true);
                        }
                    });
                }
                else {
                    // GIF URLs get a 50x60 box and other URLs 150x150. Glide fits the image inside
                    // that box and shows the default icon while loading and on error.
                    if (Util.isGifUrl(bean.getImgPath()))
                        UIResize.setRelativeResizeUINew3(holder1.img_my_send, 50, 60);
                    else
                        UIResize.setRelativeResizeUINew3(holder1.img_my_send, 150, 150);
                    Glide.with(context).load(bean.getImgPath()).placeholder(R.drawable.img_header_default_icon).error(R.drawable.img_header_default_icon).fitCenter().into(holder1.img_my_send);
                    holder1.rl_my_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ShowImageDialog showImageDialog = new ShowImageDialog(context,R.style.CustomDialog,"",bean.getImgPath(),null);
                            showImageDialog.show();
                            showImageDialog.setCanceledOnTouchOutside(true);
                        }
                    });
                }
            }
            else if (bean.getBitmap() != null)
            {
                UIResize.setRelativeResizeUINew3(holder1.img_my_send, 150, 150);
                ImageLoader.getInstance().displayImage(bean.getUserIcon(), holder1.img_my_icon, defaultDisplayImageOptions);
                holder1.text_my_chat_content.setVisibility(View.GONE);
                holder1.rl_my_image.setVisibility(View.VISIBLE);
                holder1.my_gif_res.setVisibility(View.GONE);
                holder1.img_my_send.setImageBitmap(bean.getBitmap());
                holder1.rl_my_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ShowImageDialog showImageDialog = new ShowImageDialog(context,R.style.CustomDialog,"","",bean.getBitmap());
                        showImageDialog.show();
                        showImageDialog.setCanceledOnTouchOutside(true);
                    }
                });
            }
            else if (bean.getGifRes() != 0)
            {
                ImageLoader.getInstance().displayImage(bean.getUserIcon(), holder1.img_my_icon, defaultDisplayImageOptions);
                holder1.text_my_chat_content.setVisibility(View.GONE);
                holder1.rl_my_image.setVisibility(View.GONE);
                holder1.my_gif_res.setVisibility(View.VISIBLE);
                holder1.my_gif_res.setMovieResource(bean.getGifRes());
            }
            else
            {
                ImageLoader.getInstance().displayImage(bean.getUserIcon(), holder1.img_my_icon, defaultDisplayImageOptions);
                holder1.text_my_chat_content.setVisibility(View.VISIBLE);
                holder1.rl_my_image.setVisibility(View.GONE);
                holder1.my_gif_res.setVisibility(View.GONE);
                // Message content is parsed as HTML, so markup in the text is rendered rather than
                // shown literally.
                holder1.text_my_chat_content.setText(Html.fromHtml(bean.getMsgContent()));
            }
            // The listener is called without a null check, so setOnRecyclerViewClickListener has
            // to be called before any bubble can be tapped.
            holder1.rl_my_chat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRecyclerViewClickListener.onRecyclerClick();
                }
            });
        } else if (holder instanceof ChatCustomerViewHolder) {
            final ChatCustomerViewHolder holder1 = (ChatCustomerViewHolder) holder;
            holder1.text_chat_customer_time_info.setText(bean.getTime());
            System.out.println("customer icon ="+bean.getUserIcon());
            // Rows from the other side read getImgUrl instead of getImgPath, and there is no
            // local-file branch: any non-empty value is loaded through Glide.
            if (!TextUtils.isEmpty(bean.getImgUrl()))
            {
                ImageLoader.getInstance().displayImage(bean.getUserIcon(), holder1.img_customer_icon, defaultDisplayImageOptions);
                holder1.text_customer_chat_content.setVisibility(View.GONE);
                holder1.rl_customer_image.setVisibility(View.VISIBLE);
                holder1.customer_gif_res.setVisibility(View.GONE);
                if (Util.isGifUrl(bean.getImgUrl()))
                    UIResize.setRelativeResizeUINew3(holder1.img_customer_send, 50, 60);
                else
                    UIResize.setRelativeResizeUINew3(holder1.img_customer_send, 150, 150);
                Glide.with(context).load(bean.getImgUrl()).placeholder(R.drawable.img_header_default_icon).error(R.drawable.img_header_default_icon).fitCenter().into(holder1.img_customer_send);
                holder1.rl_customer_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ShowImageDialog showImageDialog = new ShowImageDialog(context,R.style.CustomDialog,"",bean.getImgUrl(),null);
                        showImageDialog.show();
                        showImageDialog.setCanceledOnTouchOutside(true);
                    }
                });
            }
            else if (bean.getBitmap() != null)
            {
                // The size is reset here so a holder last used for a 50x60 GIF URL shows the
                // bitmap at 150x150.
                UIResize.setRelativeResizeUINew3(holder1.img_customer_send, 150, 150);
                ImageLoader.getInstance().displayImage(bean.getUserIcon(), holder1.img_customer_icon, defaultDisplayImageOptions);
                holder1.text_customer_chat_content.setVisibility(View.GONE);
                holder1.customer_gif_res.setVisibility(View.GONE);
                holder1.rl_customer_image.setVisibility(View.VISIBLE);
                holder1.img_customer_send.setImageBitmap(bean.getBitmap());
                holder1.rl_customer_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ShowImageDialog showImageDialog = new ShowImageDialog(context,R.style.CustomDialog,"","",bean.getBitmap());
                        showImageDialog.show();
                        showImageDialog.setCanceledOnTouchOutside(true);
                    }
                });
            }
            else
                if (bean.getGifRes() != 0)
                {
                    ImageLoader.getInstance().displayImage(bean.getUserIcon(), holder1.img_customer_icon, defaultDisplayImageOptions);
                    holder1.text_customer_chat_content.setVisibility(View.GONE);
                    holder1.rl_customer_image.setVisibility(View.GONE);
                    holder1.customer_gif_res.setVisibility(View.VISIBLE);
                    holder1.customer_gif_res.setMovieResource(bean.getGifRes());
                }
                else {
                    ImageLoader.getInstance().displayImage(bean.getUserIcon(), holder1.img_customer_icon, defaultDisplayImageOptions);
                    holder1.text_customer_chat_content.setVisibility(View.VISIBLE);
                    holder1.customer_gif_res.setVisibility(View.GONE);
                    holder1.rl_customer_image.setVisibility(View.GONE);
                    holder1.text_customer_chat_content.setText(android.text.Html.fromHtml(bean.getMsgContent()));
                }
            holder1.rl_customer_chat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRecyclerViewClickListener.onRecyclerClick();
                }
            });
        } else if (holder instanceof CustomerNoticeViewHolder) {
            CustomerNoticeViewHolder holder1 = (CustomerNoticeViewHolder) holder;
            // Tapping the notice text passes the bean's krMobile to call, which ignores an empty
            // number.
            holder1.text_customer_info.setText(Html.fromHtml(bean.getMsgContent()));
            holder1.text_customer_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    call(bean.krMobile);
                }
            });
            holder1.text_system_time_info.setText(bean.getTime());
        }
    }

    /**
     * Opens a PhoneDialog for the number, and does nothing when the number is null or empty.
     */
    public void call(String krMobile) {
        if (!TextUtils.isEmpty(krMobile))
        {
            PhoneDialog mainTypeDialog = new PhoneDialog(context, R.style.CustomDialog, krMobile);
            mainTypeDialog.show();
        }
    }

    /**
     * With inSampleSize 2 the file is decoded at half its width and height, a quarter of the
     * pixels: a 3000x2000 photo becomes 1500x1000. BitmapFactory.decodeFile returns null when the
     * file cannot be decoded, and the ImageView then shows nothing.
     */
    private static Bitmap decodeUriAsBitmap(String uri){
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        bitmap = BitmapFactory.decodeFile( uri,options) ;
        return bitmap ;

    }

    /**
     * Integer.parseInt throws NumberFormatException for a null or non-numeric type, and a number
     * outside 0 to 2 leads onCreateViewHolder to return null.
     */
    @Override
    public int getItemViewType(int position) {
        return Integer.parseInt(chatList.get(position).getType());
    }

    /**
     * Stays null until setOnRecyclerViewClickListener is called, and is shared by every bound
     * bubble.
     */
    private OnRecyclerViewClickListener onRecyclerViewClickListener;

    public void setOnRecyclerViewClickListener(OnRecyclerViewClickListener onRecyclerViewClickListener) {
        this.onRecyclerViewClickListener = onRecyclerViewClickListener;
    }

    @Override
    public int getItemCount() {
        return chatList.size();
    }

    // 公开的点击接口
    public interface OnRecyclerViewClickListener {
        void onRecyclerClick();
    }
}
