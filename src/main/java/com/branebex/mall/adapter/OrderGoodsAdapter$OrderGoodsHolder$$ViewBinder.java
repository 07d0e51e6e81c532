/*
 * Connects an order goods row's views to the fields of its holder. The bind method looks up each
 * required child by id, casts it to the field's type and stores it on the holder. The returned
 * unbinder later sets those same fields back to null, so a field added to the holder must be
 * handled in both places.
 */
package com.branebex.mall.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.branebex.mall.R;
import com.branebex.mall.widget.SquareImageView;

public class OrderGoodsAdapter$OrderGoodsHolder$$ViewBinder<T extends OrderGoodsAdapter.OrderGoodsHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first and keeps the target, so it can later clear exactly the fields
    // assigned below.
    OrderGoodsAdapter$OrderGoodsHolder$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView uses the quoted field description in its failure message when the id is
    // missing from the row layout.
    view = finder.findRequiredView(source, R.id.order_goods_img, "field 'order_goods_img'");
    target.order_goods_img = (SquareImageView) finder.castView(view, R.id.order_goods_img, "field 'order_goods_img'");
    view = finder.findRequiredView(source, R.id.goods_name, "field 'goods_name'");
    target.goods_name = (TextView) finder.castView(view, R.id.goods_name, "field 'goods_name'");
    view = finder.findRequiredView(source, R.id.goods_size, "field 'goods_size'");
    target.goods_size = (TextView) finder.castView(view, R.id.goods_size, "field 'goods_size'");
    view = finder.findRequiredView(source, R.id.single_goods_num, "field 'single_goods_num'");
    target.single_goods_num = (TextView) finder.castView(view, R.id.single_goods_num, "field 'single_goods_num'");
    view = finder.findRequiredView(source, R.id.single_goods_price, "field 'single_goods_price'");
    target.single_goods_price = (TextView) finder.castView(view, R.id.single_goods_price, "field 'single_goods_price'");
    view = finder.findRequiredView(source, R.id.order_share_btn, "field 'order_share_btn'");
    target.order_share_btn = (TextView) finder.castView(view, R.id.order_share_btn, "field 'order_share_btn'");
    view = finder.findRequiredView(source, R.id.order_share_with_friends, "field 'order_share_with_friends'");
    target.order_share_with_friends = (TextView) finder.castView(view, R.id.order_share_with_friends, "field 'order_share_with_friends'");
    view = finder.findRequiredView(source, R.id.goods_line, "field 'goods_line'");
    // goods_line is declared as a plain View, so it is stored without the cast the other fields go
    // through.
    target.goods_line = view;
    view = finder.findRequiredView(source, R.id.order_item, "field 'order_item'");
    target.order_item = (LinearLayout) finder.castView(view, R.id.order_item, "field 'order_item'");
    return unbinder;
  }

  /**
   * Protected hook, so a subclass can return an unbinder that clears extra fields.
   */
  protected OrderGoodsAdapter$OrderGoodsHolder$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new OrderGoodsAdapter$OrderGoodsHolder$$ViewBinder.InnerUnbinder<>(target);
  }

  /**
   * Keeps the bound holder until unbind is called, then drops it so the holder's views are no
   * longer reachable through this object.
   */
  protected static class InnerUnbinder<T extends OrderGoodsAdapter.OrderGoodsHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Because target is set to null after the first call, a second unbind on the same object
      // throws instead of clearing again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls all nine bound fields. Kept separate from the final unbind so the null check and the
     * release of target cannot be skipped by an override.
     */
    protected void unbind(T target) {
      target.order_goods_img = null;
      target.goods_name = null;
      target.goods_size = null;
      target.single_goods_num = null;
      target.single_goods_price = null;
      target.order_share_btn = null;
      target.order_share_with_friends = null;
      target.goods_line = null;
      target.order_item = null;
    }
  }
}
