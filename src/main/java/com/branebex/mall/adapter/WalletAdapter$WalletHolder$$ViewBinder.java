/*
 * Binds the four views of a WalletAdapter.WalletHolder by resource id and clears them again on
 * unbind. ButterKnife's Finder does the lookup and the cast to each field's type.
 */
package com.branebex.mall.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.branebex.mall.R;

public class WalletAdapter$WalletHolder$$ViewBinder<T extends WalletAdapter.WalletHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails, naming the field in its message, when the id is absent from the row
    // layout; castView then casts to the field's declared type.
    target.profitLogoView = finder.castView(finder.findRequiredView(source, R.id.iv_profit_logo, "field 'profitLogoView'"), R.id.iv_profit_logo, "field 'profitLogoView'");
    target.amountView = finder.castView(finder.findRequiredView(source, R.id.tv_amount, "field 'amountView'"), R.id.tv_amount, "field 'amountView'");
    target.timeView = finder.castView(finder.findRequiredView(source, R.id.tv_time, "field 'timeView'"), R.id.tv_time, "field 'timeView'");
    target.introView = finder.castView(finder.findRequiredView(source, R.id.tv_intro, "field 'introView'"), R.id.tv_intro, "field 'introView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends WalletAdapter.WalletHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // unbind may run only once: the target is dropped afterwards, so a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls each bound field so the holder no longer refers to its views.
     */
    protected void unbind(T target) {
      target.profitLogoView = null;
      target.amountView = null;
      target.timeView = null;
      target.introView = null;
    }
  }
}
