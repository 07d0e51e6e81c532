/*
 * Binds the views of NewProfitActivity's layout to the activity's fields and routes clicks on the
 * question view to goCashOut. It returns an unbinder that undoes every binding. bind looks up each
 * required view by id through the Finder and casts it when the field has a narrower type than
 * View. The question view is also stored in the InnerUnbinder, so its click listener can be
 * removed later. The unbinder works only once: after the first unbind it drops its target, and any
 * later call throws.
 */
package com.branebex.mall;

import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * The type bound lets this binder write the package-private view fields of NewProfitActivity and
 * any subclass of it.
 */
public class NewProfitActivity$$ViewBinder<T extends NewProfitActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any view is bound, through an overridable hook, so the click
    // view can be recorded in it as soon as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent. Its description string names both the field
    // and the method, so the error says what needed the view.
    view = finder.findRequiredView(source, R.id.questionView, "field 'questionView' and method 'goCashOut'");
    target.questionView = finder.castView(view, R.id.questionView, "field 'questionView'");
    // The raw view is kept here because unbind clears the listener through this reference, not
    // through the activity's field.
    unbinder.questionView = view;
    // The debouncing listener ignores rapid repeat taps, so goCashOut cannot start the withdraw
    // screen twice from one burst of clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goCashOut(p0);
      }
    });
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.toolbarTitle = finder.castView(finder.findRequiredView(source, R.id.toolbarTitle, "field 'toolbarTitle'"), R.id.toolbarTitle, "field 'toolbarTitle'");
    target.backView = finder.castView(finder.findRequiredView(source, R.id.backView, "field 'backView'"), R.id.backView, "field 'backView'");
    target.tv_title_jijiang = finder.castView(finder.findRequiredView(source, R.id.tv_title_jijiang, "field 'tv_title_jijiang'"), R.id.tv_title_jijiang, "field 'tv_title_jijiang'");
    target.tv_title_yidaozhang = finder.castView(finder.findRequiredView(source, R.id.tv_title_yidaozhang, "field 'tv_title_yidaozhang'"), R.id.tv_title_yidaozhang, "field 'tv_title_yidaozhang'");
    target.tv_title_yizhichu = finder.castView(finder.findRequiredView(source, R.id.tv_title_yizhichu, "field 'tv_title_yizhichu'"), R.id.tv_title_yizhichu, "field 'tv_title_yizhichu'");
    target.tv_jijiang = finder.castView(finder.findRequiredView(source, R.id.tv_jijiang, "field 'tv_jijiang'"), R.id.tv_jijiang, "field 'tv_jijiang'");
    target.tv_yidaozhang = finder.castView(finder.findRequiredView(source, R.id.tv_yidaozhang, "field 'tv_yidaozhang'"), R.id.tv_yidaozhang, "field 'tv_yidaozhang'");
    target.tv_yizhichu = finder.castView(finder.findRequiredView(source, R.id.tv_yizhichu, "field 'tv_yizhichu'"), R.id.tv_yizhichu, "field 'tv_yizhichu'");
    target.tv_tixian = finder.castView(finder.findRequiredView(source, R.id.tv_tixian, "field 'tv_tixian'"), R.id.tv_tixian, "field 'tv_tixian'");
    target.pointView = finder.castView(finder.findRequiredView(source, R.id.pointView, "field 'pointView'"), R.id.pointView, "field 'pointView'");
    // The row and divider fields are declared as plain View, so the found view is assigned without
    // castView.
    target.rl_jijiang = finder.findRequiredView(source, R.id.rl_jijiang, "field 'rl_jijiang'");
    target.rl_yidaozhang = finder.findRequiredView(source, R.id.rl_yidaozhang, "field 'rl_yidaozhang'");
    target.rl_yizhichu = finder.findRequiredView(source, R.id.rl_yizhichu, "field 'rl_yizhichu'");
    target.diver_jjdz = finder.findRequiredView(source, R.id.diver_jjdz, "field 'diver_jjdz'");
    target.diver_ydz = finder.findRequiredView(source, R.id.diver_ydz, "field 'diver_ydz'");
    target.diver_yzc = finder.findRequiredView(source, R.id.diver_yzc, "field 'diver_yzc'");
    // The field name differs from the layout id, which is main_content; the description strings
    // use the field name for error messages.
    target.coordinatorLayout = finder.castView(finder.findRequiredView(source, R.id.main_content, "field 'coordinatorLayout'"), R.id.main_content, "field 'coordinatorLayout'");
    target.withdrawView = finder.castView(finder.findRequiredView(source, R.id.withdrawView, "field 'withdrawView'"), R.id.withdrawView, "field 'withdrawView'");
    return unbinder;
  }

  /**
   * Subclasses may override this hook to return their own InnerUnbinder with extra cleanup.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target and the clicked view until unbind is called; its fields are set by bind and
   * read only during unbinding.
   */
  protected static class InnerUnbinder<T extends NewProfitActivity> implements Unbinder {
    View questionView;

    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call finds target already null and throws, so bindings are cleared exactly once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the target marks the bindings as cleared and stops this unbinder from keeping the
      // activity reachable.
      target = null;
    }

    protected void unbind(T target) {
      // The listener is removed through the saved view before the activity's questionView field is
      // nulled on the next line.
      questionView.setOnClickListener(null);
      target.questionView = null;
      target.toolbar = null;
      target.toolbarTitle = null;
      target.backView = null;
      target.tv_title_jijiang = null;
      target.tv_title_yidaozhang = null;
      target.tv_title_yizhichu = null;
      target.tv_jijiang = null;
      target.tv_yidaozhang = null;
      target.tv_yizhichu = null;
      target.tv_tixian = null;
      target.pointView = null;
      target.rl_jijiang = null;
      target.rl_yidaozhang = null;
      target.rl_yizhichu = null;
      target.diver_jjdz = null;
      target.diver_ydz = null;
      target.diver_yzc = null;
      target.coordinatorLayout = null;
      target.withdrawView = null;
    }
  }
}
