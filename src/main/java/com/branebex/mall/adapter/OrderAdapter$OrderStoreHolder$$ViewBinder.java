/*
 * Binds the store header holder of the order list. Four views are found by id and stored on the
 * holder, and the single-use unbinder sets the same four fields to null.
 */
package com.branebex.mall.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.branebex.mall.R;

public class OrderAdapter$OrderStoreHolder$$ViewBinder<T extends OrderAdapter.OrderStoreHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // Each lookup throws if source lacks the id or the view does not match the field type, so a
    // broken layout fails as soon as the holder is built.
    view = finder.findRequiredView(source, R.id.store_view, "field 'store_view'");
    target.store_view = finder.castView(view, R.id.store_view, "field 'store_view'");
    view = finder.findRequiredView(source, R.id.store_img, "field 'store_img'");
    target.store_img = finder.castView(view, R.id.store_img, "field 'store_img'");
    view = finder.findRequiredView(source, R.id.store_name, "field 'store_name'");
    target.store_name = finder.castView(view, R.id.store_name, "field 'store_name'");
    view = finder.findRequiredView(source, R.id.order_state, "field 'order_state'");
    target.order_state = finder.castView(view, R.id.order_state, "field 'order_state'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends OrderAdapter.OrderStoreHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A second unbind throws, because the first one set the target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * This clears references only; the click listener the holder put on store_view stays attached.
     */
    protected void unbind(T target) {
      target.store_view = null;
      target.store_img = null;
      target.store_name = null;
      target.order_state = null;
    }
  }
}
