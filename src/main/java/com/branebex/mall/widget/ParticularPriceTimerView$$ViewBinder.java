/*
 * Binds six views of a ParticularPriceTimerView by id into its package-level fields and returns an
 * unbinder that clears those same fields. Each id is looked up with findRequiredView and then cast
 * to the field's type, with the field name in the message used when a lookup or cast fails. The
 * unbinder is one-shot: a second unbind throws.
 */
package com.branebex.mall.widget;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.branebex.mall.R;

public class ParticularPriceTimerView$$ViewBinder<T extends com.branebex.mall.widget.ParticularPriceTimerView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is made first so it holds the target the fields are written into.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_now_price, "field 'tvNowPrice'");
    target.tvNowPrice = (TextView) finder.castView(view, R.id.tv_now_price, "field 'tvNowPrice'");
    view = finder.findRequiredView(source, R.id.tv_activity_end, "field 'tvActivityEnd'");
    target.tvActivityEnd = (TextView) finder.castView(view, R.id.tv_activity_end, "field 'tvActivityEnd'");
    view = finder.findRequiredView(source, R.id.tv_hope_next, "field 'tvHopeNext'");
    target.tvHopeNext = (TextView) finder.castView(view, R.id.tv_hope_next, "field 'tvHopeNext'");
    view = finder.findRequiredView(source, R.id.tv_preferentinal_limit, "field 'tvPreferentinal'");
    target.tvPreferentinal = (TextView) finder.castView(view, R.id.tv_preferentinal_limit, "field 'tvPreferentinal'");
    view = finder.findRequiredView(source, R.id.rl_bg, "field 'rlLimitBg'");
    target.rlLimitBg = (RelativeLayout) finder.castView(view, R.id.rl_bg, "field 'rlLimitBg'");
    view = finder.findRequiredView(source, R.id.rl_time_2, "field 'rlTimeInfo'");
    target.rlTimeInfo = (RelativeLayout) finder.castView(view, R.id.rl_time_2, "field 'rlTimeInfo'");
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return its own unbinder type.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.branebex.mall.widget.ParticularPriceTimerView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A cleared target marks bindings as already released, making a repeated unbind an error.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the target after clearing lets the view be collected even if the unbinder is
      // still held.
      target = null;
    }

    /**
     * Must null exactly the fields that bind fills, or views stay referenced after unbinding.
     */
    protected void unbind(T target) {
      target.tvNowPrice = null;
      target.tvActivityEnd = null;
      target.tvHopeNext = null;
      target.tvPreferentinal = null;
      target.rlLimitBg = null;
      target.rlTimeInfo = null;
    }
  }
}
