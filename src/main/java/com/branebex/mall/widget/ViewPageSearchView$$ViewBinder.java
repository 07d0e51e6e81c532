/*
 * Connects ViewPageSearchView's keyword text field and its two click methods to views under the
 * source view. bind assigns the text view and attaches debouncing listeners to the share button
 * and the search area, keeping those two views in an InnerUnbinder. unbind may be called once; it
 * clears both listeners and the text field.
 */
package com.branebex.mall.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.branebex.mall.R;

public class ViewPageSearchView$$ViewBinder<T extends ViewPageSearchView> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // Throws with a message naming the field if the view is missing or is not a TextView.
    target.tvSearchKeyWord = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_search_keyword, "field 'tvSearchKeyWord'"), R.id.tv_search_keyword, "field 'tvSearchKeyWord'");
    View view;
    // Bound only for its click, so no field on the target holds this view. The unbinder keeps it
    // so the listener can be removed later.
    view = finder.findRequiredView(source, R.id.btn_share_fp, "method 'onFirstPageShareClick'");
    unbinder.shareFpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFirstPageShareClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.searchLayout, "method 'goSearch'");
    unbinder.searchLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goSearch(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ViewPageSearchView> implements Unbinder {
    private T target;

    View shareFpView;

    View searchLayoutView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second call throws because target has already been nulled.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tvSearchKeyWord = null;

      shareFpView.setOnClickListener(null);
      searchLayoutView.setOnClickListener(null);
    }
  }
}
