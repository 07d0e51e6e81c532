/*
 * Binds IncomeCancelActivity's four view fields to views found by ID in the source and sends
 * clicks on the back view to goBack. The returned unbinder later nulls those fields and removes
 * that click listener. It works once: a second unbind throws.
 */
package com.branebex.mall;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class IncomeCancelActivity$$ViewBinder<T extends IncomeCancelActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // findRequiredView fails with the given description when an ID is missing from the layout, so
    // every bound ID must exist in it.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.rcCancelIncome = finder.castView(finder.findRequiredView(source, R.id.rc_cancel_income, "field 'rcCancelIncome'"), R.id.rc_cancel_income, "field 'rcCancelIncome'");
    target.tvCancelTotal = finder.castView(finder.findRequiredView(source, R.id.profitMoneyView, "field 'tvCancelTotal'"), R.id.profitMoneyView, "field 'tvCancelTotal'");
    target.viewStub = finder.castView(finder.findRequiredView(source, R.id.profitEmptyView, "field 'viewStub'"), R.id.profitEmptyView, "field 'viewStub'");
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    View view;
    // The back view is kept on the unbinder because the activity has no field for it, and unbind
    // needs it to remove the listener.
    view = finder.findRequiredView(source, R.id.backView, "method 'goBack'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goBack(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends IncomeCancelActivity> implements Unbinder {
    private T target;

    View backView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Clearing target after the first unbind makes any repeated call fail here instead of
      // writing into the activity again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.rcCancelIncome = null;
      target.tvCancelTotal = null;
      target.viewStub = null;
      target.tvTitle = null;

      backView.setOnClickListener(null);
    }
  }
}
