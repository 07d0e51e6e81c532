/*
 * Opens the share sheet activity directly with a WebInfoBean and the page URL, as the calling
 * screens pass them. It works the sheet's dialog through ShadowDialog.getLatestDialog. Three tests
 * wait for the server's store to record a share id for the element, and the copy and poster tests
 * then check that their channel carries it. The other checks cover the group buy's WeChat result
 * and follow-on page, and which channel rows the scene's menu leaves visible.
 */
package com.branebex.mall.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.branebex.mall.MallApp;
import com.branebex.mall.R;
import com.branebex.mall.ShareCommonActivity;
import com.branebex.mall.ShareHaiBaoActivity;
import com.branebex.mall.bean.WebInfoBean;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.server.Store;
import com.branebex.mall.testing.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** The share sheet (ShareCommonActivity on ShareHelperActivity), opened as the goods, store and web screens open it. */
@RunWith(RobolectricTestRunner.class)
public class ShareSheetTest {

    /**
     * Builds a goods share bean for id, with the goods detail page as its URL and scene as the
     * menu scene. The type starts as goods; tests overwrite the public type field to make a group
     * buy.
     */
    private static WebInfoBean goods(String id, String scene) {
        String url = MallApp.API_URL_BASE + "/web/goods/detail/" + id;
        return new WebInfoBean(url, "", MallApp.API_URL_BASE + "/img/goods.png", "分享的好物", "只要¥39.90", "goods", id, "", "", "", scene);
    }

    private static ShareCommonActivity sheet(WebInfoBean bean) {
        return Kit.open(ShareCommonActivity.class, new Intent().putExtra("shareBean", bean).putExtra("pageUrl", bean.url));
    }

    /** Waits for the share id the sheet asked the server for, and gives it. */
    private static String shareId(String elementId) {
        Store store = Harness.server().store();
        assertTrue(Harness.waitFor(() -> !store.shareIds(elementId).isEmpty(), 5000));
        List<String> ids = store.shareIds(elementId);
        // The condition never holds, so this only lets 300 ms pass before the newest id, the last
        // in the list, is returned.
        Harness.waitFor(() -> false, 300);
        return ids.get(ids.size() - 1);
    }

    private static void click(int id) {
        // The channels are views in the sheet's dialog, not in the activity's own layout, so
        // clicks go to the latest dialog shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
    }

    @Test
    public void copyingPutsTheLinkWithTheServersShareIdOnTheClipboard() {
        Harness.server();
        Harness.signIn("13900000001");
        ShareCommonActivity activity = sheet(goods("101", "goods"));
        String id = shareId("101");
        // The store's record of the share holds its type and the sharer's user id, which must
        // match the second element of sessionOf for the signed-in phone number.
        Map<String, String> share = Harness.server().store().share(id);
        assertEquals("goods", share.get("type"));
        assertEquals(Harness.server().store().sessionOf("13900000001")[1], share.get("user_id"));

        click(R.id.copyView);
        assertEquals(MallApp.API_URL_BASE + "/web/goods/detail/101?share_id=" + id, Kit.clip());
        assertTrue(Kit.toasted("复制链接成功"));
        // After copying, the sheet finishes itself as well as toasting.
        assertTrue(activity.isFinishing());
    }

    /** A group buy shared to WeChat opens the group buy's share-success page and tells its caller to close. */
    @Test
    public void aGroupBuySharedToWeChatOpensItsSuccessPage() {
        Harness.server();
        Harness.signIn("13900000001");
        WebInfoBean groupBuy = goods("102", "goods");
        groupBuy.type = "groupbuy";
        ShareCommonActivity activity = sheet(groupBuy);
        shareId("102");
        click(R.id.weixinView);
        assertTrue(Harness.waitFor(activity::isFinishing, 3000));
        // The sheet sets result code 1202 for its caller and starts a page whose url extra is the
        // group-buy share-success constant.
        assertEquals(1202, shadowOf(activity).getResultCode());
        assertEquals(ApiDefine.KRAPI_GROUP_BUY_SHARE_SUCCESS, Kit.next(activity).getStringExtra("url"));
    }

    @Test
    public void thePosterOpensWithTheGoodsAndItsShareId() {
        Harness.server();
        Harness.signIn("13900000001");
        ShareCommonActivity activity = sheet(goods("103", "goods"));
        String id = shareId("103");
        click(R.id.haibaoView);
        Intent poster = Kit.next(activity);
        assertEquals(ShareHaiBaoActivity.class.getName(), poster.getComponent().getClassName());
        assertEquals("103", poster.getStringExtra("id"));
        assertEquals("goods", poster.getStringExtra("type"));
        assertEquals(id, poster.getStringExtra("share_id"));
    }

    /** The rows show the channels the server's menu gives the scene; a group buy never shows the first row. */
    @Test
    public void theChannelsFollowTheScenesMenu() {
        Harness.server();
        Kit.nineGrid();
        // With the store scene after Kit.nineGrid, the picture-and-text and Qzone channels are
        // hidden, while the poster and the first row stay visible.
        sheet(goods("201", "store"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.tuwenView).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.qzoneView).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.haibaoView).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.firstView).getVisibility());

        WebInfoBean groupBuy = goods("202", "goods");
        groupBuy.type = "groupbuy";
        // A group buy in the goods scene hides the whole first row but still shows the second.
        sheet(groupBuy);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.firstView).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.secondView).getVisibility());
    }
}
