package com.branebex.mall.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.branebex.mall.CollectionActivity;
import com.branebex.mall.CustomerChatActivity;
import com.branebex.mall.GoodsNewActivity;
import com.branebex.mall.LoginMainJikeActivity;
import com.branebex.mall.MainActivity;
import com.branebex.mall.MallApp;
import com.branebex.mall.OrderActivity;
import com.branebex.mall.SearchGoodsAndStoreActivity;
import com.branebex.mall.SpecialTopicActivity;
import com.branebex.mall.StoreActivity;
import com.branebex.mall.UrlWebViewActivity;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.utils.UrlJumpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Which screen each kind of link opens (the cards, menus and banners of the tabs all route through UrlJumpUtils). */
@RunWith(RobolectricTestRunner.class)
public class UrlJumpUtilsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** Follows a card's link as the tabs do, and answers the intent started. */
    private Intent open(String url) {
        UrlJumpUtils.urlJump(MallApp.WEB_URL_BASE + "/index", activity, url);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void shopLinksOpenTheirScreens() {
        String web = MallApp.WEB_URL_BASE;
        Intent goods = open(web + "/goods/detail/101");
        assertOpens(GoodsNewActivity.class, goods);
        assertEquals("101", goods.getStringExtra("goods_id"));
        Intent store = open(web + "/store/2");
        assertOpens(StoreActivity.class, store);
        assertEquals("2", store.getStringExtra("storeId"));
        Intent topic = open(web + "/special_topic/23");
        assertOpens(SpecialTopicActivity.class, topic);
        assertEquals("23", topic.getStringExtra("id"));
        Intent chat = open(web + "/client?orgid=7&offiName=Shop");
        assertOpens(CustomerChatActivity.class, chat);
        assertEquals("7", chat.getStringExtra("orgId"));
        assertEquals("Shop", chat.getStringExtra("storeName"));
        Intent orders = open(web + "/order?status=2");
        assertOpens(OrderActivity.class, orders);
        assertEquals("2", orders.getStringExtra("status"));
        assertOpens(CollectionActivity.class, open(web + "/storeCollect/"));
        // A search link's keyword arrives as the user typed it, "%" and "+" included.
        Intent search = open(web + "/search/result?keyword=5%25%2Boff&storeId=2");
        assertOpens(SearchGoodsAndStoreActivity.class, search);
        assertEquals("5%+off", search.getStringExtra("keyword"));
        // The cart is a tab of the main screen; the link's ids are the items to select.
        Intent cart = open(web + "/cart?id=5,6");
        assertOpens(MainActivity.class, cart);
        assertEquals(3, cart.getIntExtra("index", -1));
        assertArrayEquals(new String[] {"5", "6"}, cart.getStringArrayExtra("ids"));
    }

    /** Links to other sites, and shop pages with no screen of their own, open in the web view. */
    @Test
    public void otherLinksOpenTheWebView() {
        Intent outside = open("http://example.org/page");
        assertOpens(UrlWebViewActivity.class, outside);
        assertEquals("http://example.org/page", outside.getStringExtra("url"));
        Intent page = open(MallApp.WEB_URL_BASE + "/about");
        assertOpens(UrlWebViewActivity.class, page);
        assertEquals(MallApp.WEB_URL_BASE + "/about", page.getStringExtra("url"));
    }

    /** The personal centre's link asks a guest to sign in first, and opens the "me" tab for a user. */
    @Test
    public void personalCentreLinkNeedsSignIn() {
        UrlJumpUtils.urlJump(activity, MallApp.WEB_URL_BASE + "/mine_center");
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertOpens(LoginMainJikeActivity.class, login.intent);
        assertEquals(1100, login.requestCode);
        shadowOf(activity).getNextStartedActivity();

        SPHelper.setIntValue("auth_type", 1);
        UrlJumpUtils.urlJump(activity, MallApp.WEB_URL_BASE + "/mine_center");
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertOpens(MainActivity.class, main);
        assertEquals(4, main.getIntExtra("index", -1));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
