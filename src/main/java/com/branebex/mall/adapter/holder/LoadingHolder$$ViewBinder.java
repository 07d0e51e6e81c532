/*
 * Assigns LoadingHolder's loading_text field from its required view and returns an unbinder that
 * nulls it again. Unbinding works only once: the target reference is dropped after the first call,
 * so a second call throws IllegalStateException.
 */
package com.branebex.mall.adapter.holder;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.branebex.mall.R;

public class LoadingHolder$$ViewBinder<T extends LoadingHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView throws if the layout has no view with this id, so the row's layout must
    // contain it.
    target.loading_text = finder.castView(finder.findRequiredView(source, R.id.loading_text, "field 'loading_text'"), R.id.loading_text, "field 'loading_text'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends LoadingHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target being null means unbind already ran, so this call fails loudly instead of doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.loading_text = null;
    }
  }
}
