/*
 * Binds the product-row holder of the order list. bind looks up nine views by id in source and
 * assigns each to the holder field of the same name. The unbinder later sets those nine fields
 * back to null. No listeners are attached here, so the unbinder keeps only the target, and unbind
 * works once before it throws.
 */
package com.branebex.mall.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.branebex.mall.R;

public class OrderAdapter$OrderProductHolder$$ViewBinder<T extends OrderAdapter.OrderProductHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // A missing id, or a view whose type does not match the field, throws during bind with a
    // message that names the field.
    view = finder.findRequiredView(source, R.id.order_goods_img, "field 'order_goods_img'");
    target.order_goods_img = finder.castView(view, R.id.order_goods_img, "field 'order_goods_img'");
    view = finder.findRequiredView(source, R.id.goods_name, "field 'goods_name'");
    target.goods_name = finder.castView(view, R.id.goods_name, "field 'goods_name'");
    view = finder.findRequiredView(source, R.id.goods_size, "field 'goods_size'");
    target.goods_size = finder.castView(view, R.id.goods_size, "field 'goods_size'");
    view = finder.findRequiredView(source, R.id.single_goods_num, "field 'single_goods_num'");
    target.single_goods_num = finder.castView(view, R.id.single_goods_num, "field 'single_goods_num'");
    view = finder.findRequiredView(source, R.id.single_goods_price, "field 'single_goods_price'");
    target.single_goods_price = finder.castView(view, R.id.single_goods_price, "field 'single_goods_price'");
    view = finder.findRequiredView(source, R.id.order_share_btn, "field 'order_share_btn'");
    target.order_share_btn = finder.castView(view, R.id.order_share_btn, "field 'order_share_btn'");
    view = finder.findRequiredView(source, R.id.order_share_with_friends, "field 'order_share_with_friends'");
    target.order_share_with_friends = finder.castView(view, R.id.order_share_with_friends, "field 'order_share_with_friends'");
    view = finder.findRequiredView(source, R.id.goods_line, "field 'goods_line'");
    // goods_line is declared as a plain View, so it is assigned without a cast.
    target.goods_line = view;
    view = finder.findRequiredView(source, R.id.order_item, "field 'order_item'");
    target.order_item = finder.castView(view, R.id.order_item, "field 'order_item'");
    return unbinder;
  }

  /**
   * This protected factory lets a subclass return its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends OrderAdapter.OrderProductHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // The first successful unbind clears the target, so calling unbind again reaches this throw.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * This only drops references. The listeners that the holder set on order_item and the share
     * buttons stay attached to the views.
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
