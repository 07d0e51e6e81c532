/*
 * Implements ButterKnife's ViewBinder for TopicAdapter.TwoGoodsHolder, which shows two products
 * side by side. bind resolves sixteen required views: seven for the first slot, seven suffixed 2
 * (plus goodsTwoIdentify) for the second slot, and the two clickable slot containers ll_good1 and
 * ll_good2. Each lookup throws if its id is missing or its view has the wrong type, so the row's
 * layout must provide both slots completely. The returned InnerUnbinder can clear the sixteen
 * fields once; a second unbind throws.
 */
package com.branebex.mall.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.branebex.mall.R;

public class TopicAdapter$TwoGoodsHolder$$ViewBinder<T extends TopicAdapter.TwoGoodsHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Creating the unbinder through the protected createUnbinder lets a subclass return an
    // InnerUnbinder subclass that clears extra fields.
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // First-slot views; TwoGoodsHolder.setData fills them whenever the item list has at least one
    // entry.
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
    // Second-slot views are also required. setData hides ll_good2 for a one-item list, but the
    // views must still exist in the layout, or bind throws before setData is ever reached.
    view = finder.findRequiredView(source, R.id.text_product_title2, "field 'text_product_title2'");
    target.text_product_title2 = finder.castView(view, R.id.text_product_title2, "field 'text_product_title2'");
    view = finder.findRequiredView(source, R.id.text_price2, "field 'text_price2'");
    target.text_price2 = finder.castView(view, R.id.text_price2, "field 'text_price2'");
    view = finder.findRequiredView(source, R.id.text_market_price2, "field 'text_market_price2'");
    target.text_market_price2 = finder.castView(view, R.id.text_market_price2, "field 'text_market_price2'");
    view = finder.findRequiredView(source, R.id.text_share_price2, "field 'text_share_price2'");
    target.text_share_price2 = finder.castView(view, R.id.text_share_price2, "field 'text_share_price2'");
    view = finder.findRequiredView(source, R.id.img_share2, "field 'img_share2'");
    target.img_share2 = finder.castView(view, R.id.img_share2, "field 'img_share2'");
    view = finder.findRequiredView(source, R.id.img_product_logo2, "field 'img_product_logo2'");
    target.img_product_logo2 = finder.castView(view, R.id.img_product_logo2, "field 'img_product_logo2'");
    // goodsTwoIdentify is the second slot's label strip; setLabelData appends label images to it
    // after setData has emptied it.
    view = finder.findRequiredView(source, R.id.goodsTwoIdentify, "field 'goodsTwoIdentify'");
    target.goodsTwoIdentify = finder.castView(view, R.id.goodsTwoIdentify, "field 'goodsTwoIdentify'");
    // The slot containers are plain View fields, so they are stored without a cast; setData
    // attaches the click listeners to them.
    view = finder.findRequiredView(source, R.id.ll_good1, "field 'll_good1'");
    target.ll_good1 = view;
    view = finder.findRequiredView(source, R.id.ll_good2, "field 'll_good2'");
    target.ll_good2 = view;
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends TopicAdapter.TwoGoodsHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is null only after a previous unbind, so this check turns a repeated call into an
      // IllegalStateException.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls the fields in the same order bind assigned them, both slots and both containers.
     */
    protected void unbind(T target) {
      target.text_product_title = null;
      target.text_price = null;
      target.text_market_price = null;
      target.text_share_price = null;
      target.img_share = null;
      target.img_product_logo = null;
      target.goodsIdentify = null;
      target.text_product_title2 = null;
      target.text_price2 = null;
      target.text_market_price2 = null;
      target.text_share_price2 = null;
      target.img_share2 = null;
      target.img_product_logo2 = null;
      target.goodsTwoIdentify = null;
      target.ll_good1 = null;
      target.ll_good2 = null;
    }
  }
}
