/*
 * Binds the five views of a ParticularItemCell from its layout into the cell's fields and returns
 * an Unbinder that later clears them. bind looks each view up by id and casts it to the field's
 * type. The returned InnerUnbinder keeps the cell until unbind is called once.
 */
package com.branebex.mall.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.branebex.mall.R;

public class ParticularItemHolder$ParticularItemCell$$ViewBinder<T extends ParticularItemHolder.ParticularItemCell> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    ParticularItemHolder$ParticularItemCell$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails with an error naming the field when the id is absent, so the layout
    // must contain every one of these ids.
    target.tvTime = finder.castView(finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'"), R.id.tv_time, "field 'tvTime'");
    target.tvDescription = finder.castView(finder.findRequiredView(source, R.id.tv_description, "field 'tvDescription'"), R.id.tv_description, "field 'tvDescription'");
    target.tvDescription2 = finder.castView(finder.findRequiredView(source, R.id.tv_description2, "field 'tvDescription2'"), R.id.tv_description2, "field 'tvDescription2'");
    target.ivBg = finder.castView(finder.findRequiredView(source, R.id.iv_bg, "field 'ivBg'"), R.id.iv_bg, "field 'ivBg'");
    target.ivBgGone = finder.castView(finder.findRequiredView(source, R.id.iv_bg_gone, "field 'ivBgGone'"), R.id.iv_bg_gone, "field 'ivBgGone'");
    return unbinder;
  }

  protected ParticularItemHolder$ParticularItemCell$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new ParticularItemHolder$ParticularItemCell$$ViewBinder.InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ParticularItemHolder.ParticularItemCell> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because the first one drops the target reference.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls each bound field so the cell no longer references its views.
     */
    protected void unbind(T target) {
      target.tvTime = null;
      target.tvDescription = null;
      target.tvDescription2 = null;
      target.ivBg = null;
      target.ivBgGone = null;
    }
  }
}
