/*
 * Feeds the app what the push SDK would: JiKeIntentService intents built by message(), and direct
 * onReceive calls to GeTuiPushReceiver, ShowNotificationReceiver and NotificationReceiver. Results
 * are read from the application shadow's started-activity queue through started(), and from the
 * NotificationManager shadow through shown(). Notification taps are replayed with the intent saved
 * in each notification's PendingIntent. GetHongBaoMsgService is only created, and its poll of the
 * test server's Store must start HongBaoActivity on its own.
 */
package com.branebex.mall.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.branebex.mall.GeTuiPushReceiver;
import com.branebex.mall.GoodsNewActivity;
import com.branebex.mall.LoadingActivity;
import com.branebex.mall.HongBaoActivity;
import com.branebex.mall.MainActivity;
import com.branebex.mall.MallApp;
import com.branebex.mall.MessageCenterActivity;
import com.branebex.mall.NewProfitActivity;
import com.branebex.mall.NotificationReceiver;
import com.branebex.mall.ShowNotificationReceiver;
import com.branebex.mall.UrlWebViewActivity;
import com.branebex.mall.service.GetHongBaoMsgService;
import com.branebex.mall.service.JiKeIntentService;
import com.branebex.mall.testing.Harness;
import com.branebex.mall.utils.SPHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Push: what the push SDK hands the app (GTIntentService's intent, the receivers' broadcasts), notifications and their taps, and the bonus poll. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** The intent the push SDK hands over for a pass-through message. */
    private static Intent message(String json) {
        // The JSON goes in as UTF-8 bytes under "payload". taskid and messageid are fixed, since
        // no test reads them back.
        return new Intent().putExtra("action", 10001).putExtra("payload", json.getBytes(StandardCharsets.UTF_8))
                .putExtra("taskid", "T1").putExtra("messageid", "M1");
    }

    /** The activities started, in the order they were started (the shadow gives the latest first). */
    private static List<Intent> started() {
        List<Intent> started = new ArrayList<>();
        // The shadow hands back the latest start first, so each start is put at the front to
        // restore the order of starts. The loop also empties the queue, leaving later calls only
        // newer starts.
        for (Intent next; (next = shadowOf(Kit.app()).getNextStartedActivity()) != null; ) {
            started.add(0, next);
        }
        return started;
    }

    private static Notification shown(int id) {
        NotificationManager manager = (NotificationManager) Kit.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Null when nothing was posted under that id.
        return shadowOf(manager).getNotification(id);
    }

    @Test
    public void aMessageForAWebPageOpensItAboveTheMainScreen() {
        Kit.start();
        String page = MallApp.API_URL_BASE + "/web/sale/2";
        Intent intent = message("{\"urlType\":\"h5\",\"url\":\"" + page + "\"}").setClass(Kit.app(), JiKeIntentService.class);
        ServiceController<JiKeIntentService> service = Robolectric.buildService(JiKeIntentService.class, intent).create();
        // Delivers the intent with flags 0 and start id 1.
        service.startCommand(0, 1);
        // peekNextStartedActivity looks without consuming, so started() below still sees every
        // start.
        assertTrue(Harness.waitFor(() -> shadowOf(Kit.app()).peekNextStartedActivity() != null, 3000));
        // Always waits the full 200 ms, so the second start, which follows the first, is queued
        // too.
        Harness.waitFor(() -> false, 200);
        List<Intent> started = started();
        // MainActivity comes first, then the web page on top of it, with the URL carried in "url".
        assertEquals(MainActivity.class.getName(), started.get(0).getComponent().getClassName());
        assertEquals(UrlWebViewActivity.class.getName(), started.get(1).getComponent().getClassName());
        assertEquals(page, started.get(1).getStringExtra("url"));
        service.destroy();
    }

    @Test
    public void aMessageForAGoodsLeadsTheAppToIt() {
        Kit.start();
        Intent intent = message("{\"urlType\":\"native\",\"url\":\"103\",\"id\":\"101\"}").setClass(Kit.app(), JiKeIntentService.class);
        ServiceController<JiKeIntentService> service = Robolectric.buildService(JiKeIntentService.class, intent).create();
        service.startCommand(0, 1);
        assertTrue(Harness.waitFor(() -> shadowOf(Kit.app()).peekNextStartedActivity() != null, 3000));
        // The launch intent holds the goods as a skipInfo bundle, and the payload's "id" of 101,
        // not its "url" of 103, becomes goods_id.
        Intent launch = started().get(0);
        Bundle skip = launch.getBundleExtra("skipInfo");
        assertEquals("goods", skip.getString("type"));
        assertEquals("101", skip.getString("goods_id"));
        service.destroy();

        // The app was not running: the launch screen hands the bundle to the main screen, which opens the goods.
        SPHelper.setFirstOpenApp(false);
        // The loading screen is then run on that same launch intent, with first-open off and the
        // storage permission granted.
        shadowOf(Kit.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity loading = Robolectric.buildActivity(LoadingActivity.class, launch).setup().get();
        // Waits up to 8 seconds for the loading screen to start its next screen.
        assertTrue(Harness.waitFor(() -> shadowOf(loading).peekNextStartedActivity() != null, 8000));
        Intent main = shadowOf(loading).getNextStartedActivity();
        Activity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // MainActivity starts the goods screen during setup, so its next start is read at once.
        Intent goods = shadowOf(home).getNextStartedActivity();
        assertEquals(GoodsNewActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("101", goods.getStringExtra("goods_id"));
    }

    /** A message becomes a notification; tapping it opens what it names, with the message centre below. */
    @Test
    public void aPushedNotificationOpensItsScreenWhenTapped() throws Exception {
        Kit.start();
        Harness.signIn("13900000001");
        String mid = Harness.server().store().sendMessage("13900000001", 1, "你的收益到账了", "2", null);
        new GeTuiPushReceiver().onReceive(Kit.app(), message("{\"title\":\"收益\",\"content\":\"你的收益到账了\",\"url\":\"2\",\"id\":5,"
                + "\"urlType\":\"native\",\"mid\":\"" + mid + "\"}"));
        // The notification is found under the message id parsed as an int, not under the payload's
        // id of 5. A non-numeric mid would make parseInt throw.
        Notification notification = shown(Integer.parseInt(mid));
        assertEquals("你的收益到账了", notification.extras.getString(Notification.EXTRA_TEXT));
        // The message centre marks it read once opened.
        assertEquals(mid, SPHelper.getMid());

        // The tap is replayed by handing the intent saved in the notification's PendingIntent to
        // NotificationReceiver.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotificationReceiver.class.getName(), tap.getComponent().getClassName());
        new NotificationReceiver().onReceive(Kit.app(), tap);
        List<Intent> started = started();
        // One tap starts three screens in this order, and the payload's url of "2" leads to
        // NewProfitActivity.
        assertEquals(3, started.size());
        assertEquals(MainActivity.class.getName(), started.get(0).getComponent().getClassName());
        assertEquals(MessageCenterActivity.class.getName(), started.get(1).getComponent().getClassName());
        assertEquals(NewProfitActivity.class.getName(), started.get(2).getComponent().getClassName());
    }

    @Test
    public void signedOutATappedNotificationOpensTheMainScreen() {
        Kit.start();
        // Sets auth_type to 2, the state this test names signed out.
        SPHelper.setIntValue("auth_type", 2);
        new ShowNotificationReceiver().onReceive(Kit.app(), message("{\"title\":\"上新\",\"content\":\"新品上架\",\"url\":\"1\",\"id\":9,\"urlType\":\"native\"}"));
        // This payload has no mid, and its notification is found under the payload's id of 9.
        Notification notification = shown(9);
        assertEquals("上新", notification.extras.getString(Notification.EXTRA_TITLE));
        new NotificationReceiver().onReceive(Kit.app(), shadowOf(notification.contentIntent).getSavedIntent());
        Intent main = started().get(0);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Defaulting to -1 tells a missing extra apart from index 0.
        assertEquals(0, main.getIntExtra("index", -1));
    }

    /** The bonus poll shows the user's new red packets once. */
    @Test
    public void theBonusPollShowsNewRedPackets() {
        Kit.start();
        Kit.newUser("13911110004");
        String bonus = Harness.server().store().sendMessage("13911110004", 2, "你有一个红包待领取", MallApp.API_URL_BASE + "/web/hongbao", "8元红包");
        // The service is only created and never sent a command. Creating it is enough for it to
        // poll and start HongBaoActivity within 5 seconds.
        ServiceController<GetHongBaoMsgService> service = Robolectric.buildService(GetHongBaoMsgService.class).create();
        assertTrue(Harness.waitFor(() -> shadowOf(Kit.app()).peekNextStartedActivity() != null, 5000));
        Intent hongbao = started().get(0);
        assertEquals(HongBaoActivity.class.getName(), hongbao.getComponent().getClassName());
        // The new message's id and title come first in the two parallel lists that the service
        // passes on.
        assertEquals(bonus, hongbao.getStringArrayListExtra("messageIds").get(0));
        assertEquals("8元红包", hongbao.getStringArrayListExtra("messageTitles").get(0));
        service.destroy();
    }
}
