/*
 * Implements ButterKnife's ViewBinder for TopicAdapter.GoodsPowerHolder. bind finds the holder's
 * twelve views by id in source and assigns each to its field, casting all but the three ll_text
 * containers to their declared types. It returns an InnerUnbinder that nulls the same twelve
 * fields once, when unbind is called. GoodsPowerHolder's constructor puts ll_text, ll_text2,
 * ll_text3 and the three tv_maidian views into lists right after binding, so these lookups must
 * have succeeded by then.
 */
package com.branebex.mall.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.branebex.mall.R;

public class TopicAdapter$GoodsPowerHolder$$ViewBinder<T extends TopicAdapter.GoodsPowerHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // Each lookup throws if the id is missing from the layout or the view has the wrong type, and
    // the quoted field name appears in the message. A layout without the second or third
    // selling-point rows therefore fails here, even for items with fewer selling points.
    view = finder.findRequiredView(source, R.id.iv_goods, "field 'iv_goods'");
    target.iv_goods = finder.castView(view, R.id.iv_goods, "field 'iv_goods'");
    view = finder.findRequiredView(source, R.id.goodsIdentify, "field 'goodsIdentify'");
    target.goodsIdentify = finder.castView(view, R.id.goodsIdentify, "field 'goodsIdentify'");
    view = finder.findRequiredView(source, R.id.tv_maidian, "field 'tv_maidian'");
    target.tv_maidian = finder.castView(view, R.id.tv_maidian, "field 'tv_maidian'");
    view = finder.findRequiredView(source, R.id.text_price, "field 'text_price'");
    target.text_price = finder.castView(view, R.id.text_price, "field 'text_price'");
    view = finder.findRequiredView(source, R.id.text_market_price, "field 'text_market_price'");
    target.text_market_price = finder.castView(view, R.id.text_market_price, "field 'text_market_price'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_yiqianggou, "field 'tv_yiqianggou'");
    target.tv_yiqianggou = finder.castView(view, R.id.tv_yiqianggou, "field 'tv_yiqianggou'");
    view = finder.findRequiredView(source, R.id.ll_text, "field 'll_text'");
    // The ll_text containers are plain View fields, so no cast is needed; setData only changes
    // their visibility.
    target.ll_text = view;
    view = finder.findRequiredView(source, R.id.ll_text2, "field 'll_text2'");
    target.ll_text2 = view;
    view = finder.findRequiredView(source, R.id.tv_maidian2, "field 'tv_maidian2'");
    target.tv_maidian2 = finder.castView(view, R.id.tv_maidian2, "field 'tv_maidian2'");
    view = finder.findRequiredView(source, R.id.ll_text3, "field 'll_text3'");
    target.ll_text3 = view;
    view = finder.findRequiredView(source, R.id.tv_maidian3, "field 'tv_maidian3'");
    target.tv_maidian3 = finder.castView(view, R.id.tv_maidian3, "field 'tv_maidian3'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends TopicAdapter.GoodsPowerHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against a second unbind, because target is set to null once the first call has
      // cleared the fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls all twelve fields, including the three ll_text containers and the tv_maidian views.
     * The holder's own lists still hold their earlier references.
     */
    protected void unbind(T target) {
      target.iv_goods = null;
      target.goodsIdentify = null;
      target.tv_maidian = null;
      target.text_price = null;
      target.text_market_price = null;
      target.tv_title = null;
      target.tv_yiqianggou = null;
      target.ll_text = null;
      target.ll_text2 = null;
      target.tv_maidian2 = null;
      target.ll_text3 = null;
      target.tv_maidian3 = null;
    }
  }
}
