/*
 * Copies fourteen views from an inflated layout into the matching fields of a
 * PersonalCenterNewFragment, and later clears those fields again. bind looks up each view by its
 * resource id in the source, casts it to the field's declared type and assigns it. It returns an
 * InnerUnbinder that holds the fragment. Calling unbind on that object nulls the same fields. bind
 * must run first, and unbind works only once.
 */
package com.branebex.mall.fragment;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.branebex.mall.R;
import com.branebex.mall.widget.CircleImageView;

/**
 * The type parameter lets a subclass of the fragment reuse these bindings, because every
 * assignment goes through fields declared on PersonalCenterNewFragment.
 */
public class PersonalCenterNewFragment$$ViewBinder<T extends PersonalCenterNewFragment> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is created before any field is assigned and captures the same target that
        // the assignments below fill in.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        // The description string is passed to both calls only so that a failure message can name
        // the field, e.g. field 'img_personal_icon'.
        target.img_personal_icon = (CircleImageView) finder.castView(
                finder.findRequiredView(source, R.id.img_personal_icon, "field 'img_personal_icon'"),
                R.id.img_personal_icon, "field 'img_personal_icon'"
        );
        target.tv_personal_name = (TextView) finder.castView(
                finder.findRequiredView(source, R.id.tv_personal_name, "field 'tv_personal_name'"),
                R.id.tv_personal_name, "field 'tv_personal_name'"
        );
        target.img_personal_edit = (ImageView) finder.castView(
                finder.findRequiredView(source, R.id.img_personal_edit, "field 'img_personal_edit'"),
                R.id.img_personal_edit, "field 'img_personal_edit'"
        );
        target.setting_icon = (ImageView) finder.castView(
                finder.findRequiredView(source, R.id.setting_icon, "field 'setting_icon'"),
                R.id.setting_icon, "field 'setting_icon'"
        );
        target.msg_icon = (ImageView) finder.castView(
                finder.findRequiredView(source, R.id.msg_icon, "field 'msg_icon'"),
                R.id.msg_icon, "field 'msg_icon'"
        );
        target.two_dimensional_icon = (ImageView) finder.castView(
                finder.findRequiredView(source, R.id.two_dimensional_icon, "field 'two_dimensional_icon'"),
                R.id.two_dimensional_icon, "field 'two_dimensional_icon'"
        );
        target.user_share_num = (TextView) finder.castView(
                finder.findRequiredView(source, R.id.user_share_num, "field 'user_share_num'"),
                R.id.user_share_num, "field 'user_share_num'"
        );
        target.user_all_profit = (TextView) finder.castView(
                finder.findRequiredView(source, R.id.user_all_profit, "field 'user_all_profit'"),
                R.id.user_all_profit, "field 'user_all_profit'"
        );
        target.user_children_num = (TextView) finder.castView(
                finder.findRequiredView(source, R.id.user_children_num, "field 'user_children_num'"),
                R.id.user_children_num, "field 'user_children_num'"
        );
        target.profit_view = (LinearLayout) finder.castView(
                finder.findRequiredView(source, R.id.profit_view, "field 'profit_view'"),
                R.id.profit_view, "field 'profit_view'"
        );
        target.user_children_view = (LinearLayout) finder.castView(
                finder.findRequiredView(source, R.id.user_children_view, "field 'user_children_view'"),
                R.id.user_children_view, "field 'user_children_view'"
        );
        target.share_num_view = (LinearLayout) finder.castView(
                finder.findRequiredView(source, R.id.share_num_view, "field 'share_num_view'"),
                R.id.share_num_view, "field 'share_num_view'"
        );
        // The menu list is bound like the other views; its layout manager and adapter are set
        // later by the fragment.
        target.personalMenuRecyclerView = (RecyclerView) finder.castView(
                finder.findRequiredView(source, R.id.personalMenuRecyclerView, "field 'personalMenuRecyclerView'"),
                R.id.personalMenuRecyclerView, "field 'personalMenuRecyclerView'"
        );
        target.personal_top_view = (LinearLayout) finder.castView(
                finder.findRequiredView(source, R.id.personal_top_view, "field 'personal_top_view'"),
                R.id.personal_top_view, "field 'personal_top_view'"
        );
        // Callers keep this object so they can later clear every field assigned above.
        return unbinder;
    }

    /**
     * A protected factory, so a subclass binder can return its own InnerUnbinder subclass that
     * clears extra fields.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    /**
     * Holds the fragment between bind and unbind; its target field doubles as the record of
     * whether unbinding already happened.
     */
    protected static class InnerUnbinder<T extends PersonalCenterNewFragment> implements Unbinder {
        private T target;
        protected InnerUnbinder(T target) {
            this.target = target;
        }
        @Override
        public final void unbind() {
            // A null target means unbind already ran, so a second call throws instead of silently
            // doing nothing.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbind(target);
            // Dropping the reference after clearing means this unbinder no longer keeps the
            // fragment reachable, and it marks the bindings as cleared.
            target = null;
        }

        /**
         * This list must name the same fields as bind; a view added to bind but not here would
         * stay referenced after unbinding.
         */
        protected void unbind(T target) {
            target.img_personal_icon = null;
            target.tv_personal_name = null;
            target.img_personal_edit = null;
            target.setting_icon = null;
            target.msg_icon = null;
            target.two_dimensional_icon = null;
            target.user_share_num = null;
            target.user_all_profit = null;
            target.user_children_num = null;
            target.profit_view = null;
            target.user_children_view = null;
            target.share_num_view = null;
            target.personalMenuRecyclerView = null;
            target.personal_top_view = null;
        }
    }
}
