/*
 * Tests the web screens and the kr121 JavaScript interface that their pages call. page fetches the
 * interface object registered on the screen's WebView, and onJsCall is called on it directly with
 * URL-encoded JSON, as a page's script calls it. pageSetsItsShareData and scriptData take that
 * JSON from the real page the server serves, cutting it out of the page script's
 * encodeURIComponent call. The tests then check where each call leads: the share sheet or the
 * store share screen from the action-bar share item, the screens that jumpTo targets name, dialogs
 * and popups, and the URL each web screen loads.
 */
package com.branebex.mall.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.branebex.mall.CommonWebViewActivity;
import com.branebex.mall.CustomerChatActivity;
import com.branebex.mall.FavouritesWebViewActivity;
import com.branebex.mall.LoginMainJikeActivity;
import com.branebex.mall.MainActivity;
import com.branebex.mall.MallApp;
import com.branebex.mall.MessageCenterActivity;
import com.branebex.mall.R;
import com.branebex.mall.ShareActivity;
import com.branebex.mall.ShareCodeActivity;
import com.branebex.mall.ShareCommonActivity;
import com.branebex.mall.UrlWebViewActivity;
import com.branebex.mall.ZhuanWebViewActivity;
import com.branebex.mall.bean.WebInfoBean;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.testing.Harness;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.webview.BaseJavascriptInterface;
import com.branebex.mall.widget.PromotionDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;

/** The web screens (BaseWebViewActivity and its subclasses), the shop's pages they load, and the calls a page makes (kr121). */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    private static WebView web(Activity activity) {
        return (WebView) activity.findViewById(R.id.base_webview);
    }

    private static BaseJavascriptInterface page(Activity activity) {
        // Robolectric's WebView shadow keeps the objects added with addJavascriptInterface, so
        // this returns the one the screen registered under kr121.
        return (BaseJavascriptInterface) shadowOf(web(activity)).getJavascriptInterface("kr121");
    }

    /** What the shop's page at path hands the app with setShareData, called as its script calls it. */
    private static void pageSetsItsShareData(Activity activity, String path) throws Exception {
        // setShareData receives the data as the URL-encoded share_data query parameter of the page
        // URL, so the script's JSON is wrapped that way.
        page(activity).onJsCall("setShareData", MallApp.API_URL_BASE + path + "?share_data=" + URLEncoder.encode(scriptData(path), "UTF-8"));
    }

    /** The JSON that the script of the shop's page at path hands the app. */
    private static String scriptData(String path) {
        String html = Kit.http(path);
        // The first occurrence of each marker bounds the JSON, so the page must hold one such
        // script call. If the end marker is missing, indexOf gives -1 and substring throws.
        return html.substring(html.indexOf("encodeURIComponent('") + "encodeURIComponent('".length(), html.indexOf("'));</script>"));
    }

    @Test
    public void aPageIsLoadedWithTheUsersTokenAndItsShareDataOpensTheShareSheet() throws Exception {
        Kit.start();
        Harness.signIn("13900000001");
        String path = "/web/goods/detail/101";
        UrlWebViewActivity activity = Kit.open(UrlWebViewActivity.class, new Intent().putExtra("url", MallApp.API_URL_BASE + path).putExtra("title", "商品"));
        assertEquals(MallApp.API_URL_BASE + path, shadowOf(web(activity)).getLastLoadedUrl());
        // The load carries the stored access token as an access-token header, and the URL stays
        // exactly the page path.
        assertEquals(SPHelper.getAccess_token(), shadowOf(web(activity)).getLastAdditionalHttpHeaders().get("access-token"));
        // The server serves the page itself, titled with its path.
        assertTrue(Kit.http(path).contains("<title>goods/detail/101</title>"));

        pageSetsItsShareData(activity, path);
        Harness.waitFor(() -> false, 100);
        // A never-true wait first lets 100 ms pass for the call to be handled. Once share data is
        // set, the share item is visible, and clicking it starts the share sheet with a bean built
        // from that data.
        assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.action_share).isVisible());
        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent sheet = Kit.next(activity);
        assertEquals(ShareCommonActivity.class.getName(), sheet.getComponent().getClassName());
        WebInfoBean shared = (WebInfoBean) sheet.getSerializableExtra("shareBean");
        assertEquals("高山红富士苹果", shared.getTitle());
        assertEquals(MallApp.API_URL_BASE + path, shared.getUrl());

        // A share the page starts itself goes to the same sheet.
        page(activity).onJsCall("share", URLEncoder.encode("{\"url\":\"" + MallApp.API_URL_BASE + "/web/index\",\"title\":\"好物\",\"type\":\"defaults\"}", "UTF-8"));
        // The share call takes the JSON alone, without a page URL around it as in setShareData,
        // and it also leads to a share sheet intent carrying the bean.
        assertEquals("好物", ((WebInfoBean) Kit.next(activity).getSerializableExtra("shareBean")).getTitle());
    }

    /** A store's share data leads to the store share screen instead. */
    @Test
    public void aStoresShareOpensTheStoreShareScreen() throws Exception {
        Kit.start();
        Harness.signIn("13900000001");
        UrlWebViewActivity activity = Kit.open(UrlWebViewActivity.class, new Intent().putExtra("url", MallApp.API_URL_BASE + "/web/store/1"));
        String json = "{\"url\":\"" + MallApp.API_URL_BASE + "/web/store/1\",\"title\":\"山野农场\",\"type\":\"store\",\"id\":\"1\",\"image\":\"" + MallApp.API_URL_BASE + "/img/store/1.png\"}";
        // Share data of type store with an id makes the share item start ShareActivity instead,
        // with the id and title passed as shopId and shopName.
        page(activity).onJsCall("setShareData", MallApp.API_URL_BASE + "/web/store/1?share_data=" + URLEncoder.encode(json, "UTF-8"));
        Harness.waitFor(() -> false, 100);
        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent store = Kit.next(activity);
        assertEquals(ShareActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("1", store.getStringExtra("shopId"));
        assertEquals("山野农场", store.getStringExtra("shopName"));
    }

    @Test
    public void aPagesJumpsOpenTheScreensTheyName() throws Exception {
        Kit.start();
        Harness.signIn("13900000001");
        // The user tag set here must end the invitation screen's shopUrl.
        SPHelper.setUserTag("KM8A2F");
        UrlWebViewActivity activity = Kit.open(UrlWebViewActivity.class, new Intent().putExtra("url", MallApp.API_URL_BASE + "/web/index"));
        page(activity).onJsCall("jumpTo", URLEncoder.encode("{\"target\":\"newsCenter\"}", "UTF-8"));
        assertEquals(MessageCenterActivity.class.getName(), Kit.next(activity).getComponent().getClassName());
        // The invitation target opens ShareCodeActivity, whose shopUrl is the share-code base URL
        // followed by the user tag.
        page(activity).onJsCall("jumpTo", URLEncoder.encode("{\"target\":\"invitation\"}", "UTF-8"));
        Intent invitation = Kit.next(activity);
        assertEquals(ShareCodeActivity.class.getName(), invitation.getComponent().getClassName());
        assertEquals(ApiDefine.KRAPI_SHARE_CODE + "KM8A2F", invitation.getStringExtra("shopUrl"));
        // The target's params are passed on: site_id becomes the chat screen's orgId extra.
        page(activity).onJsCall("jumpTo", URLEncoder.encode("{\"target\":\"customer\",\"params\":{\"site_id\":\"3\"}}", "UTF-8"));
        Intent chat = Kit.next(activity);
        assertEquals(CustomerChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("3", chat.getStringExtra("orgId"));
        // "Go to cart" reaches the one main screen, on its cart tab.
        page(activity).onJsCall("jumpTo", URLEncoder.encode("{\"target\":\"shoppingcart\"}", "UTF-8"));
        // The jump's intent is delivered through newIntent to a main screen that is already set
        // up, and it must switch the tab host to tab 3.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.newIntent(Kit.next(activity));
        assertEquals(3, ((FragmentTabHost) main.get().findViewById(android.R.id.tabhost)).getCurrentTab());

        // Signed out, the message centre asks for a sign-in first.
        SPHelper.setIntValue("auth_type", 2);
        // The same newsCenter jump now opens the sign-in screen rather than the message centre.
        page(activity).onJsCall("jumpTo", URLEncoder.encode("{\"target\":\"newsCenter\"}", "UTF-8"));
        assertEquals(LoginMainJikeActivity.class.getName(), Kit.next(activity).getComponent().getClassName());
    }

    /** A page asks for the avatar picker as a web view calls the app, on its own script thread: the picker opens. */
    @Test
    public void aPageOpensTheAvatarPicker() throws Exception {
        Kit.start();
        Harness.signIn("13900000001");
        UrlWebViewActivity activity = Kit.open(UrlWebViewActivity.class, new Intent().putExtra("url", MallApp.API_URL_BASE + "/web/index"));
        BaseJavascriptInterface page = page(activity);
        Throwable[] thrown = new Throwable[1];
        // The call runs on its own thread and is joined, so any exception it throws is kept in
        // thrown and checked here instead of being lost with that thread. The picker dialog
        // appears later, hence the wait.
        Thread script = new Thread(() -> {
            try {
                page.onJsCall("jumpTo", URLEncoder.encode("{\"target\":\"avatar\"}", "UTF-8"));
            } catch (Throwable t) {
                thrown[0] = t;
            }
        });
        script.start();
        script.join();
        assertNull(thrown[0]);
        assertTrue(Harness.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing(), 3000));
    }

    /** The one-yuan rush's page hands the app its rush, whose dialog then opens for a user with the coins. */
    @Test
    public void theOneYuanPageOpensItsRushDialog() throws Exception {
        Harness.newUser("13655020005", 3);
        String path = "/web/oneyuan/9/102";
        UrlWebViewActivity activity = Kit.open(UrlWebViewActivity.class, new Intent().putExtra("url", MallApp.API_URL_BASE + path));
        // The page's own script JSON is passed to jumpTo, so the call carries exactly what the
        // page would send.
        page(activity).onJsCall("jumpTo", URLEncoder.encode(scriptData(path), "UTF-8"));
        assertTrue(Harness.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PromotionDialog && ShadowDialog.getLatestDialog().isShowing(), 5000));
    }

    /** A page's invitation share goes to the share service, which sends it: the screen says so. */
    @Test
    public void anInvitationSharedFromAPageIsSent() throws Exception {
        Kit.start();
        Harness.signIn("13900000001");
        UrlWebViewActivity activity = Kit.open(UrlWebViewActivity.class, new Intent().putExtra("url", MallApp.API_URL_BASE + "/web/shopkeeper"));
        page(activity).onJsCall("jumpTo", URLEncoder.encode("{\"target\":\"invite\"}", "UTF-8"));
        // The invite target shows a popup window rather than a dialog, so it is taken from the
        // application shadow's latest popup.
        PopupWindow channels = shadowOf(Kit.app()).getLatestPopupWindow();
        assertTrue(channels.isShowing());
        channels.getContentView().findViewById(R.id.layout_wx_share).performClick();
        assertTrue(Harness.waitFor(() -> Kit.toasted("分享成功"), 3000));
        // Once the share reports success, the popup is dismissed.
        assertFalse(channels.isShowing());
    }

    @Test
    public void eachWebScreenLoadsItsPage() {
        Kit.start();
        Harness.signIn("13900000001");
        // Each screen takes its URL differently. CommonWebViewActivity reads web_url,
        // ZhuanWebViewActivity reads url, and the favourites screen needs no extra and loads the
        // favourites URL with spm 9.5.1.
        CommonWebViewActivity common = Kit.open(CommonWebViewActivity.class, new Intent().putExtra("web_url", MallApp.API_URL_BASE + "/web/help").putExtra("title", "帮助"));
        assertEquals(MallApp.API_URL_BASE + "/web/help", shadowOf(web(common)).getLastLoadedUrl());
        FavouritesWebViewActivity favourites = Kit.open(FavouritesWebViewActivity.class, new Intent());
        assertEquals(ApiDefine.KRAPI_FAVOURITE + "?spm=9.5.1", shadowOf(web(favourites)).getLastLoadedUrl());
        ZhuanWebViewActivity coins = Kit.open(ZhuanWebViewActivity.class, new Intent().putExtra("url", ApiDefine.KRAPI_UNICOIN_DESC));
        assertEquals(ApiDefine.KRAPI_UNICOIN_DESC, shadowOf(web(coins)).getLastLoadedUrl());
        // The server also serves the pages these screens lead to, each with an h1 naming its path.
        assertTrue(Kit.http("/web/order?spm=9.5.1").contains("<h1>order</h1>"));
        assertTrue(Kit.http("/web/help/unicoin_desc").contains("<h1>help/unicoin_desc</h1>"));
    }
}
