/*
 * Follows a share-to-earn activity from the list, to its page, through the share sheet, to
 * spending the earned coins. A new user opens the list, picks the first of two activities, and the
 * page shows what one share earns. The page's share button starts the share sheet with the
 * activity's bean. After one WeChat share from that sheet, the SKU dialog shows the user 10 coins
 * short of a 20-coin goods. After a second share, the purchase reaches checkout and the user's
 * coin balance reads 0.
 */
package com.branebex.mall.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.branebex.mall.GoodsNewActivity;
import com.branebex.mall.MallApp;
import com.branebex.mall.R;
import com.branebex.mall.ShareCommonActivity;
import com.branebex.mall.ShareEaringActivity;
import com.branebex.mall.ShareEarningWebViewActivity;
import com.branebex.mall.UrlWebViewActivity;
import com.branebex.mall.bean.WebInfoBean;
import com.branebex.mall.testing.Harness;
import com.branebex.mall.utils.SPHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 分享赚钱: the share-to-earn activities (ShareEaringActivity) and the page of one (ShareEarningWebViewActivity). */
@RunWith(RobolectricTestRunner.class)
public class ShareToEarnTest {

    @Test
    public void anActivitySharedFromItsPageEarnsItsCoins() {
        Kit.start();
        Kit.newUser("13655010043");
        ShareEaringActivity list = Kit.open(ShareEaringActivity.class, new Intent());
        RecyclerView activities = (RecyclerView) list.findViewById(R.id.lv_share_earn);
        // Waits until both activities are loaded and the first row is laid out, because the click
        // needs its view holder.
        assertTrue(Harness.waitFor(() -> activities.getAdapter().getItemCount() == 2 && activities.findViewHolderForAdapterPosition(0) != null, 5000));
        activities.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = Kit.next(list);
        assertEquals(ShareEarningWebViewActivity.class.getName(), open.getComponent().getClassName());

        ShareEarningWebViewActivity page = Kit.open(ShareEarningWebViewActivity.class, new Intent(open));
        String url = MallApp.API_URL_BASE + "/web/special_topic/22?spm=17.1.1";
        // The web view's last load must be the special topic page with its spm parameter.
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.base_webview)).getLastLoadedUrl());
        TextView reward = (TextView) page.findViewById(R.id.share_count);
        assertTrue(Harness.waitFor(() -> "分享一次可得10个分享币".equals(reward.getText().toString()), 5000));

        page.findViewById(R.id.share_bottom).performClick();
        Intent sheet = Kit.next(page);
        assertEquals(ShareCommonActivity.class.getName(), sheet.getComponent().getClassName());
        // The sheet's bean carries the activity's title, so the sheet shares the activity itself.
        assertEquals("新手礼包", ((WebInfoBean) sheet.getSerializableExtra("shareBean")).getTitle());

        // Shared to WeChat from the sheet: the server counts the share's coins, and the sheet says so.
        shareToWeChat(sheet);
        // The server's share info for this user, fetched with the stored access token, must now
        // report remain_num 4.
        assertTrue(Kit.http("/v1/activity/share/info", "access_token", SPHelper.getAccess_token()).contains("\"remain_num\":4"));

        // The coins are the user's: a goods of 20 coins shows them and what is missing; a second share pays for it.
        Dialog sku = skuDialogOf("203");
        // One share gave 10 coins against a 20-coin goods, so the dialog shows 10 held and 10
        // missing.
        assertTrue(Harness.shows(sku.getWindow().getDecorView(), "您有10个分享币，还差10个"));
        sku.dismiss();
        // The same sheet intent is opened again for a second share, bringing the coins to 20.
        shareToWeChat(sheet);
        sku = skuDialogOf("203");
        // A variant is chosen by its label before confirming.
        Kit.clickText(sku.findViewById(R.id.attributeView), "白茶香");
        sku.findViewById(R.id.okView).performClick();
        Intent[] checkout = new Intent[1];
        // Each poll takes the next started intent off the application's queue. Other intents are
        // therefore skipped until a UrlWebViewActivity one appears, and the array carries that
        // intent out of the lambda.
        assertTrue(Harness.waitFor(() -> (checkout[0] = shadowOf(Kit.app()).getNextStartedActivity()) != null
                && UrlWebViewActivity.class.getName().equals(checkout[0].getComponent().getClassName()), 5000));
        assertTrue(checkout[0].getStringExtra("url").contains("/order/confirm?ids="));
        // The goods endpoint now reports the user's coin balance as 0, so the 20 coins were spent.
        assertTrue(Kit.http("/v3/goods/203?access_token=" + SPHelper.getAccess_token()).contains("\"user_unicoin\":0"));
    }

    /**
     * Opens a fresh sheet from the given intent and clicks WeChat. The dialog then shown must
     * report the share and its 10 coins.
     */
    private static void shareToWeChat(Intent sheet) {
        Kit.open(ShareCommonActivity.class, new Intent(sheet));
        ShadowDialog.getLatestDialog().findViewById(R.id.weixinView).performClick();
        assertTrue(Harness.waitFor(() -> Harness.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "分享成功，获得10优币"), 5000));
    }

    /** Opens goods id and its "buy now" SKU dialog. */
    private static Dialog skuDialogOf(String id) {
        // The goods screen is ready once buy is enabled and the goods name shows; the SKU dialog
        // is then the latest dialog after buy is clicked.
        GoodsNewActivity goods = Kit.open(GoodsNewActivity.class, new Intent().putExtra("goods_id", id));
        assertTrue(Harness.waitFor(() -> goods.findViewById(R.id.tv_buy).isEnabled() && Harness.shows(goods.getWindow().getDecorView(), "陶瓷香薰蜡烛"), 5000));
        goods.findViewById(R.id.tv_buy).performClick();
        return ShadowDialog.getLatestDialog();
    }
}
