/*
 * Looks up four required views in the source by resource id, casts each to its field type and
 * stores it on the WalletActivity target. It returns an unbinder that later sets those same four
 * fields back to null. The unbinder holds the target until unbind runs, and it can be unbound only
 * once.
 */
package com.branebex.mall;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class WalletActivity$$ViewBinder<T extends WalletActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup. createUnbinder is protected, so a subclass can
    // supply an InnerUnbinder that clears extra fields.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_money, "field 'moneyView'");
    target.moneyView = finder.castView(view, R.id.tv_money, "field 'moneyView'");
    view = finder.findRequiredView(source, R.id.rv_wallet, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.rv_wallet, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.btn_chongzhi, "field 'chongzhiView'");
    target.chongzhiView = finder.castView(view, R.id.btn_chongzhi, "field 'chongzhiView'");
    view = finder.findRequiredView(source, R.id.btn_quan, "field 'quanView'");
    target.quanView = finder.castView(view, R.id.btn_quan, "field 'quanView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends WalletActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // unbind sets target to null after clearing the fields, so a second call reaches this check
      // and throws instead of clearing again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Must clear exactly the fields that bind assigns. A field added to bind but not here would
     * keep its view reference after unbinding.
     */
    protected void unbind(T target) {
      target.moneyView = null;
      target.recyclerView = null;
      target.chongzhiView = null;
      target.quanView = null;
    }
  }
}
