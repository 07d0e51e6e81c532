/*
 * Implements ButterKnife's ViewBinder for TopicAdapter.GoodsHolder. bind looks up each of the
 * holder's eight views by id in source and stores them in the holder's fields. It returns an
 * InnerUnbinder that later sets those same fields back to null. bind must finish before the holder
 * reads any of these fields.
 */
package com.branebex.mall.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.branebex.mall.R;

public class TopicAdapter$GoodsHolder$$ViewBinder<T extends TopicAdapter.GoodsHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first and keeps the same target that the lookups below fill in.
    // createUnbinder is protected, so a subclass can return its own InnerUnbinder.
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is not in source, and castView throws when the view
    // found is not of the field's type. The quoted field name is used in the error message, so the
    // holder's layout must contain all eight ids with matching view types.
    view = finder.findRequiredView(source, R.id.text_product_title, "field 'text_product_title'");
    target.text_product_title = finder.castView(view, R.id.text_product_title, "field 'text_product_title'");
    view = finder.findRequiredView(source, R.id.text_price, "field 'text_price'");
    target.text_price = finder.castView(view, R.id.text_price, "field 'text_price'");
    view = finder.findRequiredView(source, R.id.text_market_price, "field 'text_market_price'");
    target.text_market_price = finder.castView(view, R.id.text_market_price, "field 'text_market_price'");
    view = finder.findRequiredView(source, R.id.text_share_price, "field 'text_share_price'");
    target.text_share_price = finder.castView(view, R.id.text_share_price, "field 'text_share_price'");
    view = finder.findRequiredView(source, R.id.img_share, "field 'img_share'");
    target.img_share = finder.castView(view, R.id.img_share, "field 'img_share'");
    view = finder.findRequiredView(source, R.id.img_product_logo, "field 'img_product_logo'");
    target.img_product_logo = finder.castView(view, R.id.img_product_logo, "field 'img_product_logo'");
    view = finder.findRequiredView(source, R.id.goodsIdentify, "field 'goodsIdentify'");
    target.goodsIdentify = finder.castView(view, R.id.goodsIdentify, "field 'goodsIdentify'");
    view = finder.findRequiredView(source, R.id.ll_good, "field 'll_good'");
    // ll_good is declared as a plain View, so it is assigned without a castView step.
    target.ll_good = view;
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends TopicAdapter.GoodsHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws instead of doing nothing, because target is cleared after the first
      // call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears every field that bind filled, so the holder no longer refers to its views.
     */
    protected void unbind(T target) {
      target.text_product_title = null;
      target.text_price = null;
      target.text_market_price = null;
      target.text_share_price = null;
      target.img_share = null;
      target.img_product_logo = null;
      target.goodsIdentify = null;
      target.ll_good = null;
    }
  }
}
