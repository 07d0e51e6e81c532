/*
 * Wires the search screen's views into a SearchActivity. bind finds each view by id in the source,
 * casts it to the field's type and stores it on the target. It also attaches a text watcher and
 * two click listeners that call back into the activity. The returned InnerUnbinder keeps the views
 * and the watcher that received listeners, so unbind can detach them and null the target's fields.
 * It must be called at most once, after bind.
 */
package com.branebex.mall;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.branebex.mall.widget.CleanableEditText;
import com.branebex.mall.widget.FlowTagLayout;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each view that gets a listener can be recorded on it as it
    // is bound. createUnbinder is the hook a subclass can override to supply its own unbinder
    // type.
    SearchActivity$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.hotWrodsView, "field 'hotWrodsView'");
    target.hotWrodsView = (FlowTagLayout) finder.castView(view, R.id.hotWrodsView, "field 'hotWrodsView'");
    view = finder.findRequiredView(source, R.id.searchEditText, "field 'searchEditText' and method 'onSearchTextChanged'");
    target.searchEditText = (CleanableEditText) finder.castView(view, R.id.searchEditText, "field 'searchEditText'");
    unbinder.searchEditTextView = view;
    // Only afterTextChanged forwards to the activity; the other two callbacks stay empty. The
    // Editable is passed through castParam as a CharSequence, the parameter type of
    // onSearchTextChanged.
    unbinder.searchEditTextViewTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.onSearchTextChanged(
          finder.<CharSequence>castParam(s, "afterTextChanged", 0, "onSearchTextChanged", 0));
      }
    };
    ((TextView) view).addTextChangedListener(unbinder.searchEditTextViewTextWatcher);
    view = finder.findRequiredView(source, R.id.tipsView, "field 'tipsView'");
    target.tipsView = (TextView) finder.castView(view, R.id.tipsView, "field 'tipsView'");
    view = finder.findRequiredView(source, R.id.historyWrodsView, "field 'flowTagLayoutHistory'");
    target.flowTagLayoutHistory = (FlowTagLayout) finder.castView(view, R.id.historyWrodsView, "field 'flowTagLayoutHistory'");
    view = finder.findRequiredView(source, R.id.rl_delete_history, "field 'rlDeleteHistory' and method 'deleteHistory'");
    target.rlDeleteHistory = (RelativeLayout) finder.castView(view, R.id.rl_delete_history, "field 'rlDeleteHistory'");
    unbinder.deleteHistoryView = view;
    // DebouncingOnClickListener delivers clicks through doClick, which passes the clicked view on
    // to deleteHistory.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteHistory(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rc_search_maybe, "field 'rvSearchMaybe'");
    target.rvSearchMaybe = (RecyclerView) finder.castView(view, R.id.rc_search_maybe, "field 'rvSearchMaybe'");
    view = finder.findRequiredView(source, R.id.ll_history, "field 'llSearchHistory'");
    target.llSearchHistory = (LinearLayout) finder.castView(view, R.id.ll_history, "field 'llSearchHistory'");
    view = finder.findRequiredView(source, R.id.view_hottips_line, "field 'lineHotTips'");
    target.lineHotTips = view;
    // The cancel view has no field on the activity; it is kept only on the unbinder so that its
    // click listener can be cleared.
    view = finder.findRequiredView(source, R.id.tv_cancel, "method 'cancel'");
    unbinder.cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel(p0);
      }
    });
    return unbinder;
  }

  protected SearchActivity$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new SearchActivity$$ViewBinder.InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends SearchActivity> implements Unbinder {
    private T target;

    View searchEditTextView;

    TextWatcher searchEditTextViewTextWatcher;

    View deleteHistoryView;

    View cancelView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target already null and fails here instead of touching views that
      // were already released.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(this.target);
      this.target = null;
    }

    /**
     * Reverses bind: removes the text watcher and both click listeners and nulls every field bind
     * set, so the activity holds no bound views afterwards.
     */
    protected void unbind(T target) {
      target.hotWrodsView = null;

      ((TextView) searchEditTextView).removeTextChangedListener(searchEditTextViewTextWatcher);
      searchEditTextViewTextWatcher = null;
      target.searchEditText = null;

      target.tipsView = null;
      target.flowTagLayoutHistory = null;

      deleteHistoryView.setOnClickListener(null);
      target.rlDeleteHistory = null;

      target.rvSearchMaybe = null;
      target.llSearchHistory = null;
      target.lineHotTips = null;

      cancelView.setOnClickListener(null);
    }
  }
}
