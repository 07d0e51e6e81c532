/*
 * Binds the detail activity's view fields to its layout and clears them again. bind looks up each
 * of nineteen view ids under the source through the Finder, casts each result to the field's
 * widget type and stores it on the target. It returns an InnerUnbinder that was created before any
 * lookup. That unbinder keeps the target until its first unbind call, which nulls the same
 * nineteen fields; a second call throws.
 */
package com.branebex.mall.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.branebex.mall.R;

public class HomeLimitBuyGoodsDetailActivity$$ViewBinder<T extends HomeLimitBuyGoodsDetailActivity> implements ViewBinder<T> {
  /**
   * Each pair of calls first requires the id to exist under source and then casts the view. The
   * quoted text names the target field, so a missing view or a view of the wrong widget type fails
   * with an exception that says which field was being bound. Because every lookup is required, a
   * layout that lacks any of these ids stops binding at that point, and the fields after it stay
   * unset.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_now_price, "field 'tvNowPrice'");
    target.tvNowPrice = (TextView) finder.castView(view, R.id.tv_now_price, "field 'tvNowPrice'");
    view = finder.findRequiredView(source, R.id.tv_activity_end, "field 'tvActivityEnd'");
    target.tvActivityEnd = (TextView) finder.castView(view, R.id.tv_activity_end, "field 'tvActivityEnd'");
    view = finder.findRequiredView(source, R.id.tv_hope_next, "field 'tvHopeNext'");
    target.tvHopeNext = (TextView) finder.castView(view, R.id.tv_hope_next, "field 'tvHopeNext'");
    view = finder.findRequiredView(source, R.id.tv_preferentinal_limit, "field 'tvPreferentinal'");
    target.tvPreferentinal = (TextView) finder.castView(view, R.id.tv_preferentinal_limit, "field 'tvPreferentinal'");
    view = finder.findRequiredView(source, R.id.rl_bg, "field 'rlLimitBg'");
    target.rlLimitBg = (RelativeLayout) finder.castView(view, R.id.rl_bg, "field 'rlLimitBg'");
    view = finder.findRequiredView(source, R.id.rl_time_2, "field 'rlTimeInfo'");
    target.rlTimeInfo = (RelativeLayout) finder.castView(view, R.id.rl_time_2, "field 'rlTimeInfo'");
    view = finder.findRequiredView(source, R.id.goods_name, "field 'tvGoodsName'");
    target.tvGoodsName = (TextView) finder.castView(view, R.id.goods_name, "field 'tvGoodsName'");
    view = finder.findRequiredView(source, R.id.collectionView, "field 'collectionView'");
    target.collectionView = (TextView) finder.castView(view, R.id.collectionView, "field 'collectionView'");
    view = finder.findRequiredView(source, R.id.text_goods_price, "field 'tvGoodsPrice'");
    target.tvGoodsPrice = (TextView) finder.castView(view, R.id.text_goods_price, "field 'tvGoodsPrice'");
    view = finder.findRequiredView(source, R.id.text_old_price, "field 'tvOldPrice'");
    target.tvOldPrice = (TextView) finder.castView(view, R.id.text_old_price, "field 'tvOldPrice'");
    view = finder.findRequiredView(source, R.id.text_vip_price, "field 'tvVipPrice'");
    target.tvVipPrice = (TextView) finder.castView(view, R.id.text_vip_price, "field 'tvVipPrice'");
    view = finder.findRequiredView(source, R.id.goods_desc, "field 'tvGoodsDesc'");
    target.tvGoodsDesc = (TextView) finder.castView(view, R.id.goods_desc, "field 'tvGoodsDesc'");
    view = finder.findRequiredView(source, R.id.tv_go_buy, "field 'tvGoBuy'");
    target.tvGoBuy = (TextView) finder.castView(view, R.id.tv_go_buy, "field 'tvGoBuy'");
    view = finder.findRequiredView(source, R.id.layout_image_detail, "field 'layout_image_detail'");
    target.layout_image_detail = (LinearLayout) finder.castView(view, R.id.layout_image_detail, "field 'layout_image_detail'");
    view = finder.findRequiredView(source, R.id.rl_detail, "field 'rl_detail'");
    target.rl_detail = (RelativeLayout) finder.castView(view, R.id.rl_detail, "field 'rl_detail'");
    view = finder.findRequiredView(source, R.id.rl_second_title, "field 'rl_second_title'");
    target.rl_second_title = (FrameLayout) finder.castView(view, R.id.rl_second_title, "field 'rl_second_title'");
    view = finder.findRequiredView(source, R.id.layout_goods_info, "field 'layout_goods_info'");
    target.layout_goods_info = (LinearLayout) finder.castView(view, R.id.layout_goods_info, "field 'layout_goods_info'");
    view = finder.findRequiredView(source, R.id.scroll_detail, "field 'scrollDetail'");
    target.scrollDetail = (ScrollView) finder.castView(view, R.id.scroll_detail, "field 'scrollDetail'");
    view = finder.findRequiredView(source, R.id.layout_to_top, "field 'layout_to_top'");
    target.layout_to_top = (LinearLayout) finder.castView(view, R.id.layout_to_top, "field 'layout_to_top'");
    return unbinder;
  }

  /**
   * Factory hook for the unbinder. A subclass of this binder can override it to return an
   * InnerUnbinder subclass whose unbind(T) clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the bound activity so that its view fields can be released later. The reference itself
   * is dropped after the first unbind.
   */
  protected static class InnerUnbinder<T extends HomeLimitBuyGoodsDetailActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind has already run, so a repeated call is rejected instead of
      // being silently ignored.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears exactly the fields that bind assigned, in the same order, so the activity no longer
     * holds its views. It is kept separate from the final unbind() so that subclasses can extend
     * it.
     */
    protected void unbind(T target) {
      target.tvNowPrice = null;
      target.tvActivityEnd = null;
      target.tvHopeNext = null;
      target.tvPreferentinal = null;
      target.rlLimitBg = null;
      target.rlTimeInfo = null;
      target.tvGoodsName = null;
      target.collectionView = null;
      target.tvGoodsPrice = null;
      target.tvOldPrice = null;
      target.tvVipPrice = null;
      target.tvGoodsDesc = null;
      target.tvGoBuy = null;
      target.layout_image_detail = null;
      target.rl_detail = null;
      target.rl_second_title = null;
      target.layout_goods_info = null;
      target.scrollDetail = null;
      target.layout_to_top = null;
    }
  }
}
