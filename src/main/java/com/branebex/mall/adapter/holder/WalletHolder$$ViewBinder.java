/*
 * Binds the four views of a WalletHolder and later clears them. bind looks up each id as a
 * required view, casts it to the field's type and stores it on the target, then returns an
 * unbinder that holds that target. Calling unbind on the returned unbinder nulls all four fields
 * once; a second call throws instead.
 */
package com.branebex.mall.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.branebex.mall.R;

public class WalletHolder$$ViewBinder<T extends WalletHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup, so a subclass overriding createUnbinder decides
    // what unbind later clears.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.profitLogoView = finder.castView(finder.findRequiredView(source, R.id.iv_profit_logo, "field 'profitLogoView'"), R.id.iv_profit_logo, "field 'profitLogoView'");
    target.amountView = finder.castView(finder.findRequiredView(source, R.id.tv_amount, "field 'amountView'"), R.id.tv_amount, "field 'amountView'");
    target.timeView = finder.castView(finder.findRequiredView(source, R.id.tv_time, "field 'timeView'"), R.id.tv_time, "field 'timeView'");
    target.introView = finder.castView(finder.findRequiredView(source, R.id.tv_intro, "field 'introView'"), R.id.tv_intro, "field 'introView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends WalletHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target is nulled after the first unbind, so any repeat call ends here rather than clearing
      // fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.profitLogoView = null;
      target.amountView = null;
      target.timeView = null;
      target.introView = null;
    }
  }
}
