/*
 * Builds a review form for an order: one text-and-photo row per product, then a final row with
 * three star ratings, an anonymity toggle and a submit button. Per-row state lives in the adapter
 * rather than in the views. goodsImgs holds picked photo paths by product index, and
 * textCommentsMap holds typed text by adapter position, so setData can restore both on recycled
 * rows. Photo picking goes out through SelectImgListener, and the caller returns chosen paths with
 * addGoodImgAndShow. Submitting passes the ratings, the anonymity flag and the text map to
 * OnCommitCommentListener.
 */
package com.branebex.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.branebex.mall.R;
import com.branebex.mall.ResizableImageViewActivity;
import com.branebex.mall.bean.Product;
import com.branebex.mall.utils.IncidentRecordUtils;

import io.techery.properratingbar.ProperRatingBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * These are the view type values; getItemViewType returns SCORE_ITEM only for the last position.
   */
  public static int NORMA_ITEM = 1;
  public static int SCORE_ITEM = 2;
  private WeakReference<Context> context;
  private List<Product> goods;
  private String orderId;

  /**
   * Keys are the adapter positions of product rows. These equal indexes in goods because the score
   * row comes last.
   */
  private Map<Integer, String> textCommentsMap = new HashMap<>();
  private OnCommitCommentListener onCommitCommentListener;

  public CommentGoodsAdapter(Context context, List<Product> goods, String orderId) {
    this.context = new WeakReference<Context>(context);
    this.goods = goods;
    this.orderId = orderId;
    // Field initializers run before this body, so goodsImgs already exists here. Adding one empty
    // list per product keeps goodsImgs.get(i) aligned with goods.get(i).
    for (int i = 0; i < this.goods.size(); i++) {
      List<String> list = new ArrayList<>();
      goodsImgs.add(list);
    }
  }

  public void setOnCommitCommetListener(OnCommitCommentListener onCommitCommentListener) {
    this.onCommitCommentListener = onCommitCommentListener;
  }

  public void addSelectImgListener(SelectImgListener selectImgListener) {
    this.selectImgListener = selectImgListener;
  }

  public SelectImgListener selectImgListener;

  /**
   * Appends a photo path to the product at position and rebinds every row. The position must be a
   * product index below goods.size(), or get throws.
   */
  public void addGoodImgAndShow(int position, String path) {
    goodsImgs.get(position).add(path);
    notifyDataSetChanged();
  }

  public List<List<String>> goodsImgs = new ArrayList<>();

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == NORMA_ITEM) {
      View view = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.item_text_and_img_comment, parent, false);
      return new TextAndImgCommentViewHolder(view);
    } else {
      View view = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.item_score_comment, parent, false);
      return new ScoreCommentViewHolder(view);
    }
  }

  @Override
  public int getItemViewType(int position) {
    // With two products there are three items: positions 0 and 1 are NORMA_ITEM, and position 2 is
    // SCORE_ITEM.
    return position != getItemCount() - 1 ? NORMA_ITEM : SCORE_ITEM;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof TextAndImgCommentViewHolder) {
      ((TextAndImgCommentViewHolder) holder).setData(goods.get(position));
    } else if (holder instanceof ScoreCommentViewHolder) {
      ((ScoreCommentViewHolder) holder).setData();
    }
  }

  @Override
  public int getItemCount() {
    // The extra item is the trailing score row.
    return goods.size() + 1;
  }

  class ScoreCommentViewHolder extends RecyclerView.ViewHolder {

    public ProperRatingBar goods_score;
    public ProperRatingBar shop_dispatch_goods_score;
    public ProperRatingBar logistics_score;
    public ImageView iv_niming;
    public View btn_commit_comment;

    /**
     * Starts as anonymous. The tick image is swapped only by taps.
     */
    boolean is_anonymous = true;

    public ScoreCommentViewHolder(View inflate) {
      super(inflate);
      goods_score = itemView.findViewById(R.id.goods_score);
      shop_dispatch_goods_score = itemView.findViewById(R.id.shop_dispatch_goods_score);
      logistics_score = itemView.findViewById(R.id.logistics_score);
      iv_niming = itemView.findViewById(R.id.iv_niming);
      btn_commit_comment = itemView.findViewById(R.id.btn_commit_comment);
      btn_commit_comment.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The submit event is recorded before the commit check runs.
          IncidentRecordUtils.recordIncidentNew(context.get(), "2", "208.2.3");
          commitComment();
        }
      });
      iv_niming.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Each tap flips the flag and swaps the tick image. The event is recorded only when
          // switching back to anonymous.
          if (is_anonymous) {
            is_anonymous = false;
            Glide.with(context.get())
                .load(R.drawable.tick_disable)
                .into(iv_niming);
          } else {
            IncidentRecordUtils.recordIncidentNew(context.get(), "2", "208.2.2");
            is_anonymous = true;
            Glide.with(context.get())
                .load(R.drawable.tick_enable)
                .into(iv_niming);
          }
        }
      });
    }

    public void setData() {
    }


    public void commitComment() {
      // canCommitComment returns true, so every tap reaches the listener whenever one is set.
      if (!canCommitComment()) return;
      if (onCommitCommentListener != null) {
        // Passes the shared textCommentsMap itself, keyed by product position. Rows that were
        // never bound have no key.
        onCommitCommentListener.onCommitComment(is_anonymous, goods_score.getRating(),
            shop_dispatch_goods_score.getRating(), logistics_score.getRating(), textCommentsMap);
      }
    }

    public boolean canCommitComment() {
      return true;
    }
  }

  class TextAndImgCommentViewHolder extends RecyclerView.ViewHolder {

    public ImageView iv_goods_img;
    public TextView tv_goods_name;
    public EditText et_comment;
    public List<ImageView> ivs;

    public ImageView iv_1;
    public ImageView iv_2;
    public ImageView iv_3;
    public ImageView iv_4;
    public ImageView iv_5;

    public TextView tv_1;
    public TextView tv_2;
    public TextView tv_3;
    public TextView tv_4;
    public TextView tv_5;


    public TextAndImgCommentViewHolder(View inflate) {
      super(inflate);
      iv_goods_img = itemView.findViewById(R.id.iv_goods_img);
      tv_goods_name = itemView.findViewById(R.id.tv_goods_name);
      et_comment = itemView.findViewById(R.id.et_comment);

      iv_1 = itemView.findViewById(R.id.iv_1);
      iv_2 = itemView.findViewById(R.id.iv_2);
      iv_3 = itemView.findViewById(R.id.iv_3);
      iv_4 = itemView.findViewById(R.id.iv_4);
      iv_5 = itemView.findViewById(R.id.iv_5);

      tv_1 = itemView.findViewById(R.id.tv_1);
      tv_2 = itemView.findViewById(R.id.tv_2);
      tv_3 = itemView.findViewById(R.id.tv_3);
      tv_4 = itemView.findViewById(R.id.tv_4);
      tv_5 = itemView.findViewById(R.id.tv_5);


      // ivs maps photo index i to a view: photos 0 to 3 go to iv_2 through iv_5, and a fifth photo
      // goes to iv_1, the select button.
      ivs = new ArrayList<>();
      ivs.add(iv_2);
      ivs.add(iv_3);
      ivs.add(iv_4);
      ivs.add(iv_5);
      ivs.add(iv_1); //选图 放在最end

      iv_1.setImageDrawable(null);
      iv_2.setImageDrawable(null);
      iv_3.setImageDrawable(null);
      iv_4.setImageDrawable(null);
      iv_5.setImageDrawable(null);

      // The select listener is attached only if one was already set through addSelectImgListener
      // when this holder is created.
      if (selectImgListener != null) {
        iv_1.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            IncidentRecordUtils.recordIncidentNew(context.get(), "2", "208.2.1");
            selectImgListener.onClick(v, getAdapterPosition());
          }
        });
      }

      // Each preview view opens its photo full screen only when enough photos exist: iv_2 needs at
      // least one, iv_3 two, iv_4 three and iv_5 four.
      iv_2.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (goodsImgs.get(getAdapterPosition()).size() > 0) {
            Intent intent = new Intent(context.get(), ResizableImageViewActivity.class);
            intent.putExtra("imageUrl", goodsImgs.get(getAdapterPosition()).get(0));
            context.get().startActivity(intent);
          }
        }
      });
      iv_3.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (goodsImgs.get(getAdapterPosition()).size() > 1) {
            Intent intent = new Intent(context.get(), ResizableImageViewActivity.class);
            intent.putExtra("imageUrl", goodsImgs.get(getAdapterPosition()).get(1));
            context.get().startActivity(intent);
          }
        }
      });
      iv_4.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (goodsImgs.get(getAdapterPosition()).size() > 2) {
            Intent intent = new Intent(context.get(), ResizableImageViewActivity.class);
            intent.putExtra("imageUrl", goodsImgs.get(getAdapterPosition()).get(2));
            context.get().startActivity(intent);
          }
        }
      });
      iv_5.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (goodsImgs.get(getAdapterPosition()).size() > 3) {
            Intent intent = new Intent(context.get(), ResizableImageViewActivity.class);
            intent.putExtra("imageUrl", goodsImgs.get(getAdapterPosition()).get(3));
            context.get().startActivity(intent);
          }
        }
      });
      et_comment.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
          // This also fires when setData calls setText, so binding a row stores its restored text,
          // or an empty string, under that row's position.
          textCommentsMap.put(getAdapterPosition(), editable.toString());
        }
      });
    }

    public void setData(Product product) {
      tv_goods_name.setText(product.name);
      Glide.with(context.get())
          .load(product.image)
          .into(iv_goods_img);

      // Clears all five views first so a recycled row does not keep another product's photos.
      for (ImageView iv : ivs) {
        iv.setImageDrawable(null);
      }
      tv_1.setVisibility(View.VISIBLE);

      // indexOf compares with equals, so if two products are equal, both rows use the first
      // product's photo list.
      int index = goods.indexOf(product);
      if (goodsImgs.get(index) != null) {
        if (goodsImgs.get(index).size() > 0) {
          // The loop is bounded by the five views, so at most five photos show. Paths past the
          // fifth stay in goodsImgs but are not displayed, and empty paths leave their view blank.
          for (int i = 0; i < ivs.size(); i++) {
            if (i >= goodsImgs.get(goods.indexOf(product)).size()) {
              break;
            }
            String imageUrl = goodsImgs.get(goods.indexOf(product)).get(i);
            if (!TextUtils.isEmpty(imageUrl)) {
              Glide.with(context.get())
                  .load(imageUrl)
                  .into(ivs.get(i));
              //最后一张添加图片不能点删除 置为不可见
              if (i == 4) {
                // A fifth photo takes over the select button's view, so tv_1 is hidden here. tv_1
                // is made visible again at the start of each bind.
                tv_1.setVisibility(View.GONE);
              }
            }
          }
        }
      }
      // Restores typed text by adapter position so a recycled EditText does not show another row's
      // comment.
      if (textCommentsMap.containsKey(getAdapterPosition())) {
        et_comment.setText(textCommentsMap.get(getAdapterPosition()));
      } else {
        et_comment.setText("");
      }
    }
  }


  public interface OnCommitCommentListener {
    /**
     * Called only from the score row's submit button. is_anonymous is true unless the user turned
     * it off.
     */
    void onCommitComment(boolean is_anonymous, int goods_score, int shop_dispatch_goods_score,
        int logistics_score, Map<Integer, String> textCommentsMap);
  }

  public interface SelectImgListener {
    /**
     * item is the adapter position of the row whose select button was tapped. Pass it back to
     * addGoodImgAndShow along with the chosen path.
     */
    void onClick(View view, int item);
  }
}
