/*
 * Binds two views from a ProfitFragment's layout into its fields and attaches a debounced click on
 * the cancel row that calls goIncomeCancel. bind returns an InnerUnbinder that keeps the clicked
 * view, so unbind can remove the listener and clear the fields. Unbinding works once; a second
 * call throws.
 */
package com.branebex.mall.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.branebex.mall.R;

public class ProfitFragment$$ViewBinder<T extends ProfitFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        InnerUnbinder<T> viewBinder = createUnbinder(target);
        View view;
        // findRequiredView throws when the id is absent, and the description string names the
        // field and method in that error; the same view fills the field and gets the listener.
        view = finder.findRequiredView(source, R.id.rl_go_cancel, "field 'rlGoCancel' and method 'goIncomeCancel'");
        target.rlGoCancel = finder.castView(view, R.id.rl_go_cancel, "field 'rlGoCancel'");
        // Kept on the unbinder so the listener can be removed in unbind after the fragment's field
        // has been set to null.
        viewBinder.rlGoCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.goIncomeCancel(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_goincome_cancel, "field 'tvGoOutProfitBack'");
        target.tvGoOutProfitBack = finder.castView(view, R.id.tv_goincome_cancel, "field 'tvGoOutProfitBack'");
        return viewBinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends ProfitFragment> implements Unbinder {
        private T target;

        View rlGoCancelView;


        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target means unbind already ran, so a second call fails here instead of
            // touching cleared fields.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            // Clearing the target both drops the fragment reference and arms the guard above for
            // any later call.
            target = null;
        }

        protected void unbind(T target) {
            rlGoCancelView.setOnClickListener(null);
            target.rlGoCancel = null;
            target.tvGoOutProfitBack = null;
        }
    }
}
