/*
 * Connects TuWenShareDialog's annotated fields and click methods to its views. bind looks up each
 * required view, stores it in the dialog's field and attaches a debouncing listener that calls the
 * matching method. The same views are kept in an InnerUnbinder so that unbind can later remove the
 * listeners and null the fields.
 */
package com.branebex.mall.widget;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.branebex.mall.R;

public class TuWenShareDialog$$ViewBinder<T extends TuWenShareDialog> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the id is absent; the quoted text names the field and method in
    // the error.
    view = finder.findRequiredView(source, R.id.btn_close, "field 'btn_close' and method 'closeClick'");
    target.btn_close = view;
    unbinder.closeView = view;
    // DebouncingOnClickListener drops a click that arrives while the previous one is still being
    // handled, so a rapid double tap calls closeClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.closeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_go_wx_share, "field 'btn_share' and method 'goShare'");
    // castView throws with the given description if the found view is not a Button.
    target.btn_share = (Button) finder.castView(view, R.id.btn_go_wx_share, "field 'btn_share'");
    unbinder.shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goShare();
      }
    });
    view = finder.findRequiredView(source, R.id.go_wx_share_know_more, "field 'go_wx_share_know_more' and method 'knowMoreClick'");
    target.go_wx_share_know_more = (LinearLayout) finder.castView(view, R.id.go_wx_share_know_more, "field 'go_wx_share_know_more'");
    unbinder.knowMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.knowMoreClick();
      }
    });
    return unbinder;
  }

  /**
   * Kept as a separate method so a subclass binder can supply its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends TuWenShareDialog> implements Unbinder {
    private T target;

    View closeView;

    View shareView;

    View knowMoreView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // The target field also serves as the unbound flag, so unbinding a second time throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are cleared through the views saved in bind, not through the dialog's fields, and
     * each is cleared before its field is nulled.
     */
    protected void unbind(T target) {
      closeView.setOnClickListener(null);
      target.btn_close = null;

      shareView.setOnClickListener(null);
      target.btn_share = null;

      knowMoreView.setOnClickListener(null);
      target.go_wx_share_know_more = null;
    }
  }
}
