/*
 * Drives the share channels screen the way the goods screen does. The static
 * ShareControlActivity.share call is made first, and the intent it starts from the calling
 * activity is then opened as the screen. The test checks the channel labels and waits for the
 * server's store to record a share id for goods 102. It then clicks channels in turn and expects
 * the copied link, the Sina link and the picture-and-text intent all to carry that id. The static
 * shareUtils field is replaced partway through, so the Sina channel's link is recorded instead of
 * sent.
 */
package com.branebex.mall.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.branebex.mall.MallApp;
import com.branebex.mall.R;
import com.branebex.mall.ShareControlActivity;
import com.branebex.mall.TuWenShareActivity;
import com.branebex.mall.server.Store;
import com.branebex.mall.utils.UmShareUtils;
import com.branebex.mall.testing.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The share channels screen (ShareControlActivity), opened as the goods screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class ShareChannelsTest {

    @Test
    public void theGoodsChannelsAreShownAndTheLinkCopiedWithItsShareId() {
        Kit.start();
        Harness.signIn("13900000002");
        Kit.nineGrid();
        // A plain set-up Activity is the caller handed to share; the intent that share starts from
        // it is read back with Kit.next when the screen is opened.
        Activity goods = Robolectric.buildActivity(Activity.class).setup().get();
        String url = MallApp.API_URL_BASE + "/web/goods/detail/102";
        ShareControlActivity.share("goods", "goods/102", goods, url, url, "五常稻花香大米", "只要¥59.00",
                MallApp.API_URL_BASE + "/img/goods/102.png", true, MallApp.API_URL_BASE + "/img/goods/102.png", "102", true, "102", "五常稻花香大米", "goods");
        ShareControlActivity activity = Kit.open(ShareControlActivity.class, new Intent(Kit.next(goods)));
        // The menu's goods channels in their order: no Tencent Weibo.
        assertEquals("二维码海报", ((TextView) activity.findViewById(R.id.tv_1)).getText().toString());
        assertEquals("图文分享", ((TextView) activity.findViewById(R.id.tv_2)).getText().toString());
        assertEquals("新浪微博", ((TextView) activity.findViewById(R.id.tv_7)).getText().toString());
        assertEquals("复制链接", ((TextView) activity.findViewById(R.id.tv_8)).getText().toString());

        Store store = Harness.server().store();
        // The share id is recorded on the server asynchronously, so this waits up to 5 s for goods
        // 102 to have at least one. The last id in the list is the one the later assertions expect
        // in every link.
        assertTrue(Harness.waitFor(() -> !store.shareIds("102").isEmpty(), 5000));
        List<String> ids = store.shareIds("102");
        String id = ids.get(ids.size() - 1);
        // The condition never holds, so this only lets 300 ms pass, giving the screen time to take
        // up the share id before any channel is clicked.
        Harness.waitFor(() -> false, 300);
        activity.findViewById(R.id.btn_8).performClick();
        // The copy channel must put the goods URL with ?share_id= and the id on the clipboard; the
        // check polls because the copy may land after the click returns.
        assertTrue(Harness.waitFor(() -> (url + "?share_id=" + id).equals(Kit.clip()), 3000));

        // A channel's button hands the link, with its share id, to that channel's share.
        String[] sent = new String[1];
        // The Sina button goes through the static shareUtils when it is clicked, so this subclass,
        // set after the screen is open, records the URL it receives instead of sharing.
        ShareControlActivity.shareUtils = new UmShareUtils(activity) {
            @Override
            public void shareSina(String shareUrl, String shareTitle, String shareContent, String imgUrl) {
                sent[0] = shareUrl;
            }
        };
        activity.findViewById(R.id.btn_7).performClick();
        assertTrue(Harness.waitFor(() -> (url + "?share_id=" + id).equals(sent[0]), 3000));

        // btn_3's channel needs WeChat, which the test environment lacks, so the only visible
        // outcome is the "not installed" toast.
        activity.findViewById(R.id.btn_3).performClick();
        assertTrue(Harness.waitFor(() -> Kit.toasted("您还未安装微信"), 3000));

        // The picture-and-text channel starts TuWenShareActivity, possibly after asynchronous
        // work, so the test waits for a started intent before taking it. That intent must carry
        // goods id 102 and the same share id.
        activity.findViewById(R.id.btn_2).performClick();
        assertTrue(Harness.waitFor(() -> org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity() != null, 3000));
        Intent tuwen = Kit.next(activity);
        assertEquals(TuWenShareActivity.class.getName(), tuwen.getComponent().getClassName());
        assertEquals("102", tuwen.getStringExtra("goodsId"));
        assertEquals(id, tuwen.getStringExtra("share_id"));
    }
}
