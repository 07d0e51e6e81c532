/*
 * Robolectric tests of the goods-comment flow against the harness server. A buyer signs up and
 * places an order, and the server's store or the buyer's API moves that order on. The comment
 * screen is then opened by intent, the way a link would open it. One test posts a comment and
 * follows the finish screen to the mall page; the other opens the screen on an order that was
 * never received and checks that nothing is shown or recorded.
 */
package com.branebex.mall.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.branebex.mall.CommentFinishActivity;
import com.branebex.mall.CommentGoodsActivity;
import com.branebex.mall.R;
import com.branebex.mall.UrlWebViewActivity;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.testing.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommentTest {

    /** Opens the comment screen as UrlJumpUtils does for an order's comment link. */
    static CommentGoodsActivity openComment(String orderId) {
        // The order id goes in the "orderId" string extra, which is the extra OrderTest checks
        // when confirming receipt opens this screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentGoodsActivity.class).putExtra("orderId", orderId);
        // setup() runs the lifecycle through resume, so the screen has already asked for the order
        // by the time this returns.
        return Robolectric.buildActivity(CommentGoodsActivity.class, intent).setup().get();
    }

    @Test
    public void aCommentOnAReceivedOrderIsPostedAndTheFinishPageLeadsToThePointsMall() {
        Buyer buyer = Buyer.signUp();
        String id = buyer.order("201", "20101", 1);
        // The store is set straight to status 2 so that the accept call on the next line goes
        // through.
        Harness.server().store().orderStatus(id, 2);
        buyer.api("POST", "/v3/order/accept/" + id);
        CommentGoodsActivity comment = openComment(id);
        // The goods name showing means the order's goods have loaded, so the comment can be typed;
        // each wait in this test is bounded at 5000 ms.
        assertTrue(Harness.waitFor(() -> Harness.shows(comment.getWindow().getDecorView(), "北欧实木边几"), 5000));
        ((TextView) comment.findViewById(R.id.et_comment)).setText("木纹漂亮，很结实");
        comment.findViewById(R.id.btn_commit_comment).performClick();
        // The screen finishing is taken as the sign that the post succeeded, so the server is read
        // only after it.
        assertTrue(Harness.waitFor(comment::isFinishing, 5000));
        assertEquals(1, buyer.order(id).get("is_comment").getAsInt());
        assertEquals("1", buyer.order(id).get("status").getAsString());
        // It has left the list of the orders still to comment on.
        assertEquals(0, buyer.api("GET", "/v3/order/list", "status", "3").getAsJsonArray("orders").size());
        // getNextStartedActivity takes the recorded intent off the queue, so it is read once and
        // then reused to build the finish screen.
        Intent finish = shadowOf(comment).getNextStartedActivity();
        assertEquals(CommentFinishActivity.class.getName(), finish.getComponent().getClassName());

        CommentFinishActivity done = Robolectric.buildActivity(CommentFinishActivity.class, finish).setup().get();
        done.findViewById(R.id.btn_jump).performClick();
        Intent mall = shadowOf(done).getNextStartedActivity();
        assertEquals(UrlWebViewActivity.class.getName(), mall.getComponent().getClassName());
        // The jump button must pass the mall address in the "url" extra.
        assertEquals(ApiDefine.KRAPI_VMALL, mall.getStringExtra("url"));
    }

    @Test
    public void anOrderNotYetReceivedCannotBeCommentedOn() {
        Buyer buyer = Buyer.signUp();
        String id = buyer.order("103", "10301", 1);
        CommentGoodsActivity comment = openComment(id);
        // The refusal shows only as a toast, and a list left with a null adapter shows that no
        // goods were bound.
        assertTrue(Harness.waitFor(() -> "确认收货后才能评价".equals(Harness.toast()), 5000));
        assertNull(((android.support.v7.widget.RecyclerView) comment.findViewById(R.id.comments_recyclerview)).getAdapter());
        assertEquals(0, buyer.order(id).get("is_comment").getAsInt());
    }
}
