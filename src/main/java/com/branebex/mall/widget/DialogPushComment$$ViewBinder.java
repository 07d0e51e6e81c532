/*
 * ButterKnife view binder for DialogPushComment: bind looks up the dialog's five views in the
 * source, assigns them to the target's package-visible fields, and wires the cancel and ok views
 * to cancleClick and okClick. The two clickable views are kept in an InnerUnbinder, so that unbind
 * can later remove their listeners and null every bound field.
 */
package com.branebex.mall.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.branebex.mall.R;

public class DialogPushComment$$ViewBinder<T extends DialogPushComment> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        // findRequiredView throws when the id is absent from the layout, so each of these views
        // must exist in the dialog's content.
        target.push_img = finder.castView(finder.findRequiredView(source, R.id.push_img, "field 'push_img'"), R.id.push_img, "field 'push_img'");
        target.push_text_big = finder.castView(finder.findRequiredView(source, R.id.push_text_big, "field 'push_text_big'"), R.id.push_text_big, "field 'push_text_big'");
        target.push_text_small = finder.castView(finder.findRequiredView(source, R.id.push_text_small, "field 'push_text_small'"), R.id.push_text_small, "field 'push_text_small'");
        View view;
        // The same view is both stored in the field and wired to a click handler; the unbinder
        // keeps a reference so its listener can be removed later.
        view = finder.findRequiredView(source, R.id.push_cancel, "field 'push_cancle' and method 'cancleClick'");
        target.push_cancle = finder.castView(view, R.id.push_cancel, "field 'push_cancle'");
        unbinder.view2131297376 = view;
        // DebouncingOnClickListener drops a second click arriving in the same frame, so a double
        // tap cannot call the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.cancleClick();
            }
        });
        view = finder.findRequiredView(source, R.id.push_ok, "field 'push_ok' and method 'okClick'");
        target.push_ok = finder.castView(view, R.id.push_ok, "field 'push_ok'");
        unbinder.view2131297378 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.okClick();
            }
        });
        return unbinder;
    }

    /**
     * Protected so a subclass binder can supply its own unbinder type.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends DialogPushComment> implements Unbinder {
        private T target;

        View view2131297376;
        View view2131297378;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            T target = this.target;
            // Unbinding is one-shot: the target is cleared afterwards, and a second call throws.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            this.target = null;
        }

        /**
         * Listeners are removed before the fields are nulled, so the dialog and its views no
         * longer reference each other.
         */
        protected void unbind(T target) {
            target.push_img = null;
            target.push_text_big = null;
            target.push_text_small = null;
            view2131297376.setOnClickListener(null);
            target.push_cancle = null;
            view2131297378.setOnClickListener(null);
            target.push_ok = null;
        }
    }
}
