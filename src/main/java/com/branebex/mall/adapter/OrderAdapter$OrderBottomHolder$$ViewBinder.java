/*
 * Wires the order list's bottom-row holder to its layout. bind looks up ten views by id in source
 * and stores each on the holder. For eight of them it also attaches a click listener that forwards
 * to the matching holder method. The returned InnerUnbinder keeps those eight views, so unbind can
 * detach their listeners and then null every holder field. An unbinder can be used once; a second
 * unbind throws.
 */
package com.branebex.mall.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.branebex.mall.R;

public class OrderAdapter$OrderBottomHolder$$ViewBinder<T extends OrderAdapter.OrderBottomHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // The message string goes into the exception text when source has no such id or the view
    // cannot be cast to the field's type, so a layout lacking this id fails here at bind time.
    view = finder.findRequiredView(source, R.id.goodsNum, "field 'goodsNum'");
    target.goodsNum = finder.castView(view, R.id.goodsNum, "field 'goodsNum'");
    view = finder.findRequiredView(source, R.id.goodsPrice, "field 'goodsPrice'");
    target.goodsPrice = finder.castView(view, R.id.goodsPrice, "field 'goodsPrice'");
    view = finder.findRequiredView(source, R.id.cancle_order, "field 'cancle_order' and method 'cancelOrder'");
    target.cancle_order = finder.castView(view, R.id.cancle_order, "field 'cancle_order'");
    // The view is kept on the unbinder rather than read back from the holder, because unbind nulls
    // the holder fields and still needs the view to remove its listener.
    unbinder.cancelOrderView = view;
    // ButterKnife's debouncing listener ignores a click that arrives before the previous debounced
    // click has been released, so a quick double tap does not run cancelOrder twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelOrder(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_oder, "field 'pay_oder' and method 'payOrder'");
    target.pay_oder = finder.castView(view, R.id.pay_oder, "field 'pay_oder'");
    unbinder.payOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.payOrder(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.delete_order, "field 'delete_order' and method 'deleteOrderClick'");
    target.delete_order = finder.castView(view, R.id.delete_order, "field 'delete_order'");
    unbinder.deleteOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteOrderClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.confrim_accept, "field 'confrim_accept' and method 'confirmAccept'");
    target.confrim_accept = finder.castView(view, R.id.confrim_accept, "field 'confrim_accept'");
    unbinder.confirmAcceptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmAccept(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.query_transport, "field 'query_transport' and method 'queryTransport'");
    target.query_transport = finder.castView(view, R.id.query_transport, "field 'query_transport'");
    unbinder.queryTransportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.queryTransport(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.comment_order, "field 'comment_order' and method 'commentOrder'");
    target.comment_order = finder.castView(view, R.id.comment_order, "field 'comment_order'");
    unbinder.commentOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commentOrder(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share_order, "field 'share_order' and method 'shareOrder'");
    target.share_order = finder.castView(view, R.id.share_order, "field 'share_order'");
    unbinder.shareOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareOrder(p0);
      }
    });
    // The field name and the id differ here (tvBuyAgain against buy_again), and the message names
    // the field.
    view = finder.findRequiredView(source, R.id.buy_again, "field 'tvBuyAgain' and method 'buyAgain'");
    target.tvBuyAgain = finder.castView(view, R.id.buy_again, "field 'tvBuyAgain'");
    unbinder.buyAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyAgain(p0);
      }
    });
    return unbinder;
  }

  /**
   * It is protected so a subclass can return its own InnerUnbinder subclass, for instance one
   * whose unbind(T) clears more fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends OrderAdapter.OrderBottomHolder> implements Unbinder {
    private T target;

    View cancelOrderView;

    View payOrderView;

    View deleteOrderView;

    View confirmAcceptView;

    View queryTransportView;

    View commentOrderView;

    View shareOrderView;

    View buyAgainView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // The target is set to null after the first unbind, so this check limits each unbinder to
      // one successful call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * Detaches each of the eight click listeners through the views saved during bind, then sets
     * all ten holder fields to null. It is called only from unbind(), which has already checked
     * that the target is present.
     */
    protected void unbind(T target) {
      target.goodsNum = null;
      target.goodsPrice = null;
      cancelOrderView.setOnClickListener(null);
      target.cancle_order = null;
      payOrderView.setOnClickListener(null);
      target.pay_oder = null;
      deleteOrderView.setOnClickListener(null);
      target.delete_order = null;
      confirmAcceptView.setOnClickListener(null);
      target.confrim_accept = null;
      queryTransportView.setOnClickListener(null);
      target.query_transport = null;
      commentOrderView.setOnClickListener(null);
      target.comment_order = null;
      shareOrderView.setOnClickListener(null);
      target.share_order = null;
      buyAgainView.setOnClickListener(null);
      target.tvBuyAgain = null;
    }
  }
}
