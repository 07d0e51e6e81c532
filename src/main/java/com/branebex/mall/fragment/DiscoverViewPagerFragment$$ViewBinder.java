/*
 * Binds the fragment's annotated view fields to views looked up by id in the given source, and
 * routes clicks on the back_top view to the fragment's goBackTop through ButterKnife's debouncing
 * listener. bind fills every field and returns an InnerUnbinder that keeps the back_top view, so
 * unbind can later remove the click listener and null each bound field. bind has to run before
 * unbind, and unbind works once per binding: a second call throws IllegalStateException.
 */
package com.branebex.mall.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.branebex.mall.R;
import com.branebex.mall.widget.TabLayout;

public class DiscoverViewPagerFragment$$ViewBinder<T extends DiscoverViewPagerFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so the back_top view can be stored in it while the fields are
    // being bound.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.viewPager = finder.castView(finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'"), R.id.viewPager, "field 'viewPager'");
    View view;
    // The back_top view is looked up once and then reused for the field, the click listener and
    // the unbinder. The lookup message names both the field and the method, so a missing view
    // reports both uses.
    view = finder.findRequiredView(source, R.id.back_top, "field 'frameLayoutbackTop' and method 'goBackTop'");
    target.frameLayoutbackTop = finder.castView(view, R.id.back_top, "field 'frameLayoutbackTop'");
    unbinder.backTopView = view;
    // The debouncing listener drops repeated clicks that arrive together, so goBackTop runs once
    // per tap burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBackTop(p0);
      }
    });
    target.frameLayoutProgressCircle = finder.castView(finder.findRequiredView(source, R.id.progress_circle, "field 'frameLayoutProgressCircle'"), R.id.progress_circle, "field 'frameLayoutProgressCircle'");
    target.tvPositionIndex = finder.castView(finder.findRequiredView(source, R.id.vis_index, "field 'tvPositionIndex'"), R.id.vis_index, "field 'tvPositionIndex'");
    target.tvCountTotal = finder.castView(finder.findRequiredView(source, R.id.list_count, "field 'tvCountTotal'"), R.id.list_count, "field 'tvCountTotal'");
    // These three targets are plain View fields, so they are assigned without a cast.
    target.view_top = finder.findRequiredView(source, R.id.view_top, "field 'view_top'");
    target.mySearchView = finder.findRequiredView(source, R.id.my_search_view, "field 'mySearchView'");
    target.coordinatorLayout = finder.findRequiredView(source, R.id.coordinatorLayout, "field 'coordinatorLayout'");
    target.indicator = finder.castView(finder.findRequiredView(source, R.id.indicator, "field 'indicator'"), R.id.indicator, "field 'indicator'");
    return unbinder;
  }

  /**
   * A protected hook, so a subclass binder can return an unbinder subclass that clears extra
   * fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends DiscoverViewPagerFragment> implements Unbinder {
    private T target;

    /**
     * Kept so unbind can reach the clicked view even after the target's frameLayoutbackTop field
     * has been nulled.
     */
    View backTopView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null after the first unbind, which is what makes a repeated call fail
      // here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.viewPager = null;
      // Removing the listener drops the anonymous listener's captured reference to the fragment
      // from the view.
      backTopView.setOnClickListener(null);
      target.frameLayoutbackTop = null;
      target.frameLayoutProgressCircle = null;
      target.tvPositionIndex = null;
      target.tvCountTotal = null;
      target.view_top = null;
      target.mySearchView = null;
      target.coordinatorLayout = null;
      target.indicator = null;
    }
  }
}
