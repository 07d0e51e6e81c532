/*
 * Connects GoodsNewActivity's view fields to their layout ids and clears them again. bind looks up
 * each id in source, casting where the field type needs it, and returns an InnerUnbinder that
 * holds the target. unbind nulls the same eight fields and can run only once.
 */
package com.branebex.mall;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class GoodsNewActivity$$ViewBinder<T extends GoodsNewActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before the lookups. findRequiredView throws if an id is absent,
    // naming the field in its message.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.shelfView = finder.castView(finder.findRequiredView(source, R.id.shelfView, "field 'shelfView'"), R.id.shelfView, "field 'shelfView'");
    // titleline and frameView take a plain View, so no cast is needed.
    target.titleline = finder.findRequiredView(source, R.id.title_line,  "field 'titleline'");
    target.tabView = finder.castView(finder.findRequiredView(source, R.id.tabView, "field 'tabView'"), R.id.tabView, "field 'tabView'");
    target.tvAddTocart = finder.castView(finder.findRequiredView(source, R.id.tv_add_cart, "field 'tvAddTocart'"), R.id.tv_add_cart, "field 'tvAddTocart'");
    target.ivShare = finder.castView(finder.findRequiredView(source, R.id.iv_share, "field 'ivShare'"), R.id.iv_share, "field 'ivShare'");
    target.tvBuy = finder.castView(finder.findRequiredView(source, R.id.tv_buy, "field 'tvBuy'"), R.id.tv_buy, "field 'tvBuy'");
    target.frameView = finder.findRequiredView(source, R.id.frameView,"field 'frameView'");
    target.arcMenu = finder.castView(finder.findRequiredView(source, R.id.arc_menu, "field 'arcMenu'"), R.id.arc_menu, "field 'arcMenu'");
    return unbinder;
  }

  /**
   * Protected so a subclass binder can supply its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends GoodsNewActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second call throws, because target is cleared after the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Must null exactly the fields bind sets; a field bound above but not cleared here would keep
     * its view after unbind.
     */
    protected void unbind(T target) {
      target.shelfView = null;
      target.titleline = null;
      target.tabView = null;
      target.tvAddTocart = null;
      target.ivShare = null;
      target.tvBuy = null;
      target.frameView = null;
      target.arcMenu = null;
    }
  }
}
