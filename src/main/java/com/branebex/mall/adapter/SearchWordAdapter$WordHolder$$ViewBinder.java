/*
 * Connects a SearchWordAdapter.WordHolder to its views. bind looks up the required tv_search_word
 * and ll_word views in the source and stores them in the holder. The returned unbinder later sets
 * those two fields back to null. unbind may run only once per bind, because target is cleared
 * afterwards and a second call throws IllegalStateException.
 */
package com.branebex.mall.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.branebex.mall.R;

public class SearchWordAdapter$WordHolder$$ViewBinder<T extends SearchWordAdapter.WordHolder> implements ViewBinder<T> {
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        // findRequiredView fails with the quoted field description when the id is absent, so the
        // item layout must contain both ids.
        target.tvSearchWord = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_search_word, "field 'tvSearchWord'"), R.id.tv_search_word, "field 'tvSearchWord'");
        target.llWord = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.ll_word, "field 'llWord'"), R.id.ll_word, "field 'llWord'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends SearchWordAdapter.WordHolder> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        public final void unbind() {
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbind(this.target);
            // Clearing target here is what the null check above relies on to detect a repeated
            // unbind.
            this.target = null;
        }

        protected void unbind(T target) {
            target.tvSearchWord = null;
            target.llWord = null;
        }
    }
}
