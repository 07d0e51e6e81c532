/*
 * Drives the message centre under Robolectric against the test server's Store. Each test calls
 * Kit.start and registers a fresh user, whose sign-up already leaves one welcome message. It then
 * adds messages with Store.sendMessage and opens the screen through open(), which waits for a
 * non-empty list. Rows are read from whichever tab's RecyclerView list() finds visible. Effects
 * are checked on both sides: the started intent and the read flag kept by the Store.
 */
package com.branebex.mall.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.branebex.mall.MallApp;
import com.branebex.mall.MessageCenterActivity;
import com.branebex.mall.R;
import com.branebex.mall.server.Store;
import com.branebex.mall.testing.Harness;
import com.branebex.mall.utils.SPHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 消息中心 (MessageCenterActivity with a MessageFragment a tab): the user's messages from the server's state. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

    /** The list of the tab that is shown. */
    private static RecyclerView list(MessageCenterActivity activity) {
        // Tabs live as children of message_frame, and the last visible child supplies the list.
        // Null comes back when no child is visible or when the visible child has no recyclerView.
        View frame = activity.findViewById(R.id.message_frame);
        RecyclerView[] shown = new RecyclerView[1];
        android.view.ViewGroup group = (android.view.ViewGroup) frame;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).getVisibility() == View.VISIBLE) {
                shown[0] = (RecyclerView) group.getChildAt(i).findViewById(R.id.recyclerView);
            }
        }
        return shown[0];
    }

    private static MessageCenterActivity open() {
        MessageCenterActivity activity = Kit.open(MessageCenterActivity.class, new Intent());
        // Polls for up to 5 seconds and repeats the lookup on each try, since the visible tab can
        // change while loading. The sign-up welcome gives every new user at least one row.
        assertTrue(Harness.waitFor(() -> list(activity) != null && list(activity).getAdapter().getItemCount() > 0, 5000));
        return activity;
    }

    @Test
    public void theMessagesAreListedAndTappingOneMarksItReadAndOpensIt() {
        Kit.start();
        Kit.newUser("13911110001");
        Store store = Harness.server().store();
        // sendMessage returns the new message's id, which is kept so the Store can be asked later
        // whether it was read.
        String sale = store.sendMessage("13911110001", 301, "周末好物节开始啦", MallApp.API_URL_BASE + "/web/sale/1", null);
        MessageCenterActivity activity = open();
        RecyclerView list = list(activity);
        // The newest first: the sale, then the welcome of the sign-up.
        assertEquals(2, list.getAdapter().getItemCount());
        // The adapter can report rows before the RecyclerView has laid them out, so the holder is
        // polled for.
        assertTrue(Harness.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null, 2000));
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(Harness.shows(first, "周末好物节开始啦"));

        first.findViewById(R.id.layout_message).performClick();
        Intent opened = Kit.next(activity);
        assertEquals(MallApp.API_URL_BASE + "/web/sale/1", opened.getStringExtra("url"));
        // Marking a message read goes through the server after the tap, so the Store is polled
        // rather than checked once.
        assertTrue(Harness.waitFor(() -> store.messageRead("13911110001", sale), 5000));
    }

    @Test
    public void eachTabListsItsKindAndAnEmptyOneSaysSo() {
        Kit.start();
        Kit.newUser("13911110002");
        // This kind-2 message carries the title "5元红包", which the bonus tab is expected to show.
        Harness.server().store().sendMessage("13911110002", 2, "你有一个红包待领取", MallApp.API_URL_BASE + "/web/hongbao", "5元红包");
        MessageCenterActivity activity = open();
        activity.findViewById(R.id.tab_bonus).performClick();
        assertTrue(Harness.waitFor(() -> list(activity).getAdapter().getItemCount() == 1
                && Harness.shows(list(activity), "5元红包"), 5000));
        activity.findViewById(R.id.tab_notice).performClick();
        assertTrue(Harness.waitFor(() -> list(activity).getAdapter().getItemCount() == 1
                && Harness.shows(list(activity), "注册成功，新手礼包已为你准备好"), 5000));
        activity.findViewById(R.id.tab_activity).performClick();
        // The condition never holds, so this waits the full second for the activity tab to finish
        // loading before its emptiness is asserted.
        Harness.waitFor(() -> false, 1000);
        // The empty-state view is looked up from the list's grandparent, the tab page that holds
        // both the list and layout_no_message.
        View page = (View) list(activity).getParent().getParent();
        assertEquals(0, list(activity).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_no_message).getVisibility());
    }

    /** A message whose notification was tapped (its id kept by the push receiver) is marked read before the list loads. */
    @Test
    public void aPushedMessageIsMarkedReadWhenTheCentreOpens() {
        Kit.start();
        Kit.newUser("13911110003");
        Store store = Harness.server().store();
        String id = store.sendMessage("13911110003", 1, "你的订单已发货", MallApp.API_URL_BASE + "/web/order", null);
        // Puts the id where the push receiver keeps it after a notification, as PushTest checks.
        SPHelper.setMid(id);
        open();
        // Checked at once with no polling, since open() already waited for the list to fill.
        assertTrue(store.messageRead("13911110003", id));
        // The kept id is emptied once it has been used.
        assertEquals("", SPHelper.getMid());
    }
}
