/*
 * ButterKnife view binder for DialogTourGuide: bind assigns the three guide images to the dialog's
 * fields and routes clicks on guide_know_btn to knowClick. The button view is kept in
 * InnerUnbinder, so that unbind can remove the listener and null the fields.
 */
package com.branebex.mall.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.branebex.mall.R;

public class DialogTourGuide$$ViewBinder<T extends DialogTourGuide> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);

        View view;
        // The button is both stored in its field and wired to knowClick, and its view is
        // remembered for unbinding.
        view = finder.findRequiredView(source, R.id.guide_know_btn, "field 'guide_know_btn' and method 'knowClick'");
        target.guide_know_btn = finder.castView(view, R.id.guide_know_btn, "field 'guide_know_btn'");
        unbinder.view2131296753 = view;
        // The debouncing listener ignores a repeated click in the same frame, so knowClick runs
        // once per tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.knowClick();
            }
        });
        // These two views only receive fields; findRequiredView throws if either id is absent from
        // the layout.
        target.guide_get_profit = finder.castView(finder.findRequiredView(source, R.id.guide_get_profit, "field 'guide_get_profit'"), R.id.guide_get_profit, "field 'guide_get_profit'");
        target.guide_get_profit_view = finder.castView(finder.findRequiredView(source, R.id.guide_get_profit_view, "field 'guide_get_profit_view'"), R.id.guide_get_profit_view, "field 'guide_get_profit_view'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends DialogTourGuide> implements Unbinder {
        private T target;
        View view2131296753;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            T target = this.target;
            // Unbinding may happen only once; the target is cleared after the first call, and a
            // repeat call throws.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            this.target = null;
        }

        /**
         * The listener is removed first, then every bound field is set to null.
         */
        protected void unbind(T target) {
            view2131296753.setOnClickListener(null);
            target.guide_know_btn = null;
            target.guide_get_profit = null;
            target.guide_get_profit_view = null;
        }
    }
}
