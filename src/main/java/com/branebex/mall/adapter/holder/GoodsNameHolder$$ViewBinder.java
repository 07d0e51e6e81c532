/*
 * Fills the eleven view fields of a GoodsNameHolder and returns an Unbinder that clears them
 * again. bind() finds each required id under source, casts it to the field's widget type and
 * assigns it; the returned InnerUnbinder keeps the target until unbind() nulls those same fields.
 */
package com.branebex.mall.adapter.holder;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.branebex.mall.R;

public class GoodsNameHolder$$ViewBinder<T extends GoodsNameHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is obtained through the overridable createUnbinder, so a subclass can
        // return its own InnerUnbinder subtype that clears extra fields.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        // findRequiredView fails with the quoted field description when the id is absent from
        // source, and castView does the same when the view is not a TextView. A layout that lacks
        // any of these ids therefore cannot be bound at all.
        target.goodsNameView = (TextView) finder.castView(finder.findRequiredView(source, R.id.goodsNameView, "field 'goodsNameView'"), R.id.goodsNameView, "field 'goodsNameView'");
        target.rlparticularTop = (RelativeLayout) finder.castView(finder.findRequiredView(source, R.id.rl_particular_top, "field 'rlparticularTop'"), R.id.rl_particular_top, "field 'rlparticularTop'");
        target.collectionView = (TextView) finder.castView(finder.findRequiredView(source, R.id.collectionView, "field 'collectionView'"), R.id.collectionView, "field 'collectionView'");
        target.layout_not_vip = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.layout_not_vip, "field 'layout_not_vip'"), R.id.layout_not_vip, "field 'layout_not_vip'");
        target.text_goods_price1 = (TextView) finder.castView(finder.findRequiredView(source, R.id.text_goods_price1, "field 'text_goods_price1'"), R.id.text_goods_price1, "field 'text_goods_price1'");
        target.text_old_price1 = (TextView) finder.castView(finder.findRequiredView(source, R.id.text_old_price1, "field 'text_old_price1'"), R.id.text_old_price1, "field 'text_old_price1'");
        target.text_vip_price1 = (TextView) finder.castView(finder.findRequiredView(source, R.id.text_vip_price1, "field 'text_vip_price1'"), R.id.text_vip_price1, "field 'text_vip_price1'");
        target.layout_vip = (RelativeLayout) finder.castView(finder.findRequiredView(source, R.id.layout_vip, "field 'layout_vip'"), R.id.layout_vip, "field 'layout_vip'");
        target.text_goods_price2 = (TextView) finder.castView(finder.findRequiredView(source, R.id.text_goods_price2, "field 'text_goods_price2'"), R.id.text_goods_price2, "field 'text_goods_price2'");
        target.text_old_price2 = (TextView) finder.castView(finder.findRequiredView(source, R.id.text_old_price2, "field 'text_old_price2'"), R.id.text_old_price2, "field 'text_old_price2'");
        target.text_vip_price2 = (TextView) finder.castView(finder.findRequiredView(source, R.id.text_vip_price2, "field 'text_vip_price2'"), R.id.text_vip_price2, "field 'text_vip_price2'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    /**
     * Holds the bound target only until the first unbind(); after that the reference is dropped.
     */
    protected static class InnerUnbinder<T extends com.branebex.mall.adapter.holder.GoodsNameHolder> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target means unbind already ran, so a second call throws instead of silently
            // doing nothing.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                // The fields are cleared through the overridable unbind(T) first, and only then is
                // the target reference dropped, so the target is still reachable while it is being
                // cleared.
                this.unbind(this.target);
                this.target = null;
            }
        }

        /**
         * Nulls exactly the eleven fields that bind() assigned; a field added to bind() must also
         * be cleared here.
         */
        protected void unbind(T target) {
            target.goodsNameView = null;
            target.rlparticularTop = null;
            target.collectionView = null;
            target.layout_not_vip = null;
            target.text_goods_price1 = null;
            target.text_old_price1 = null;
            target.text_vip_price1 = null;
            target.layout_vip = null;
            target.text_goods_price2 = null;
            target.text_old_price2 = null;
            target.text_vip_price2 = null;
        }
    }
}
