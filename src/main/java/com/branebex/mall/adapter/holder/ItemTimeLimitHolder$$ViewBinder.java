/*
 * Wires the views of an ItemTimeLimitHolder to its fields and routes clicks on the content row to
 * its goDetails method. It returns an unbinder that reverses both. bind finds each required view
 * under the given source, casts it to the field's type and assigns it. The clicked view is kept on
 * the unbinder so the listener can be detached later. Unbinding works only once: the target
 * reference is dropped after the first call, and a second call throws.
 */
package com.branebex.mall.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.branebex.mall.R;

public class ItemTimeLimitHolder$$ViewBinder<T extends ItemTimeLimitHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.ivImage = finder.castView(finder.findRequiredView(source, R.id.iv_iamge, "field 'ivImage'"), R.id.iv_iamge, "field 'ivImage'");
    target.tvName = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'tvName'"), R.id.tv_name, "field 'tvName'");
    View view = finder.findRequiredView(source, R.id.ll_content, "field 'llContent' and method 'goDetails'");
    target.llContent = finder.castView(view, R.id.ll_content, "field 'llContent'");
    // Stored on the unbinder so unbind can clear the click listener without going through the
    // target's fields.
    unbinder.view = view;
    // A debouncing listener, so a quick second tap is dropped instead of calling goDetails twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.goDetails(clicked);
      }
    });
    target.ll_promo = finder.castView(finder.findRequiredView(source, R.id.ll_promo, "field 'll_promo'"), R.id.ll_promo, "field 'll_promo'");
    target.goodsIdentify = finder.castView(finder.findRequiredView(source, R.id.goodsIdentify, "field 'goodsIdentify'"), R.id.goodsIdentify, "field 'goodsIdentify'");
    return unbinder;
  }

  /**
   * This is a factory method, so a subclass of this binder can supply its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ItemTimeLimitHolder> implements Unbinder {
    private T target;

    View view;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls every bound field and removes the click listener. It is reached only through unbind,
     * which guards against a second call.
     */
    protected void unbind(T target) {
      target.ivImage = null;
      target.tvName = null;
      view.setOnClickListener(null);
      target.llContent = null;
      target.ll_promo = null;
      target.goodsIdentify = null;
    }
  }
}
