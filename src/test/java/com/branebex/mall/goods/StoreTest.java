/*
 * Opens a store's home screen by store id and checks its goods and its follow button. The follow
 * state is read back from the server's store endpoint, so the test checks the stored state and not
 * only the label. A guest's follow tap must lead to sign-in instead.
 */
package com.branebex.mall.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.branebex.mall.LoginMainJikeActivity;
import com.branebex.mall.R;
import com.branebex.mall.StoreActivity;
import com.branebex.mall.testing.Harness;
import com.branebex.mall.utils.SPHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The store home: the server's store and its goods, and following the store. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    /** Opens store id as UrlJumpUtils does for a store link, and waits for its name. */
    static StoreActivity open(String id, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreActivity.class);
        intent.putExtra("storeId", id);
        // Waiting for the store name shows that the server's store reply has arrived and been
        // bound.
        StoreActivity activity = Robolectric.buildActivity(StoreActivity.class, intent).setup().get();
        assertTrue(Harness.waitFor(() -> Harness.shows(activity.getWindow().getDecorView(), name), 10000));
        return activity;
    }

    static boolean followed(String mobile, String storeId) {
        // Fetches the store with the user's token and reads data.subscribe.is_subscribed; the
        // reply must contain that path.
        return Browsing.get("/v2/store/" + storeId + "?access_token=" + Browsing.token(mobile))
                .getAsJsonObject("data").getAsJsonObject("subscribe").get("is_subscribed").getAsBoolean();
    }

    @Test
    public void showsTheStoreWithItsGoodsAndFollowsAndUnfollowsIt() {
        Harness.server();
        Harness.signIn("13900000001");
        StoreActivity activity = open("2", "木每家居");
        View root = activity.getWindow().getDecorView();
        // The store's goods show, and goods of another store do not.
        assertTrue(Harness.waitFor(() -> Harness.shows(root, "纯棉四件套"), 10000));
        assertFalse(Harness.shows(root, "高山红富士苹果"));

        TextView follow = (TextView) activity.findViewById(R.id.collectionView);
        // The starting state is read rather than assumed, so the test works whichever state the
        // server holds.
        boolean before = followed("13900000001", "2");
        follow.performClick();
        assertTrue(Harness.waitFor(() -> followed("13900000001", "2") != before, 10000));
        // After the tap the label is that of the new state: a store that was not followed shows
        // the followed string, and the reverse.
        String expected = activity.getString(before ? R.string.str_store_collection : R.string.str_store_collectioned);
        assertTrue(Harness.waitFor(() -> expected.equals(follow.getText().toString()), 5000));

        // A second tap restores the first state on the server.
        follow.performClick();
        assertTrue(Harness.waitFor(() -> followed("13900000001", "2") == before, 10000));
    }

    @Test
    public void aGuestWhoFollowsIsSentToSignIn() {
        Harness.server();
        // auth_type 0 makes the user a guest, so the follow tap starts the sign-in screen.
        SPHelper.setIntValue("auth_type", 0);
        StoreActivity activity = open("3", "清研美妆");
        activity.findViewById(R.id.collectionView).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginMainJikeActivity.class.getName(), next.getComponent().getClassName());
    }
}
