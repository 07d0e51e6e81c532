/*
 * Fills the cart fragment's view fields from an inflated layout and later clears them. bind looks
 * up each required view by its resource id through the Finder. Where the field's type is narrower
 * than View, it also casts the view to that type. bind returns an InnerUnbinder that holds the
 * target, and calling unbind on it sets every bound field back to null. A second unbind call on
 * the same unbinder throws, so each binding can be released only once.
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

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class NativeCartFragment$$ViewBinder<T extends NativeCartFragment> implements ViewBinder<T> {

    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created before any lookup so it can be returned once every field is set;
        // createUnbinder is the hook through which a subclass can supply its own unbinder.
        NativeCartFragment$$ViewBinder.InnerUnbinder<T> unbinder = this.createUnbinder(target);
        // findRequiredView receives a field description for its error message when the id is
        // absent, and castView then checks the view against the field's type, so a missing or
        // mismatched view fails during bind rather than on first use.
        target.sticky_list_view = (StickyListHeadersListView) finder.castView(finder.findRequiredView(source, R.id.sticky_list_view, "field \'sticky_list_view\'"), R.id.sticky_list_view, "field \'sticky_list_view\'");
        target.tv_all_price = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_all_price, "field \'tv_all_price\'"), R.id.tv_all_price, "field \'tv_all_price\'");
        target.tv_select_goods_count = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_select_goods_count, "field \'tv_select_goods_count\'"), R.id.tv_select_goods_count, "field \'tv_select_goods_count\'");
        target.btn_edit = (TextView) finder.castView(finder.findRequiredView(source, R.id.btn_edit, "field \'btn_edit\'"), R.id.btn_edit, "field \'btn_edit\'");
        target.btn_select_all = (ImageView) finder.castView(finder.findRequiredView(source, R.id.btn_select_all, "field \'btn_select_all\'"), R.id.btn_select_all, "field \'btn_select_all\'");
        // ll_bottom is declared as a plain View in the fragment, so the found view is assigned
        // without a cast.
        target.ll_bottom = finder.findRequiredView(source, R.id.ll_bottom, "field \'ll_bottom\'");
        target.empty_recyclerview = (RecyclerView) finder.castView(finder.findRequiredView(source, R.id.empty_recyclerview, "field \'empty_recyclerview\'"), R.id.empty_recyclerview, "field \'empty_recyclerview\'");
        target.ll_all_edit_mode = finder.findRequiredView(source, R.id.ll_all_edit_mode, "field \'ll_all_edit_mode\'");
        target.btn_all_collect = finder.findRequiredView(source, R.id.btn_all_collect, "field \'btn_all_collect\'");
        target.btn_all_delete = finder.findRequiredView(source, R.id.btn_all_delete, "field \'btn_all_delete\'");
        target.all_select = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.all_select, "field \'all_select\'"), R.id.all_select, "field \'all_select\'");
        return unbinder;
    }

    protected NativeCartFragment$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
        return new NativeCartFragment$$ViewBinder.InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends NativeCartFragment> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        /**
         * target is cleared after the field reset, so a repeated call reaches the null check and
         * throws instead of resetting the fields twice.
         */
        public final void unbind() {
            if(this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbind(this.target);
                this.target = null;
            }
        }

        /**
         * Resets exactly the fields that bind assigned, leaving the fragment with no view
         * references after unbinding.
         */
        protected void unbind(T target) {
            target.sticky_list_view = null;
            target.tv_all_price = null;
            target.tv_select_goods_count = null;
            target.btn_edit = null;
            target.btn_select_all = null;
            target.ll_bottom = null;
            target.empty_recyclerview = null;
            target.ll_all_edit_mode = null;
            target.btn_all_collect = null;
            target.btn_all_delete = null;
            target.all_select = null;
        }
    }
}
