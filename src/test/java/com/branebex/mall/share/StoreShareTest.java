/*
 * Tests sharing a store. storeShare starts the harness, signs in and opens the store share screen
 * with the extras the store screen passes, and both tests begin there. The first test checks the
 * loaded posts, the sharer line, and the picture viewer opened from a post. It also checks that
 * the copied link's share id maps to a store record for store 2. The second test follows the QR
 * code: the code decodes to the store URL with source=qrcode, and its share button passes the
 * plain URL and a saved bitmap file on to the QR share sheet.
 */
package com.branebex.mall.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.branebex.mall.MallApp;
import com.branebex.mall.R;
import com.branebex.mall.ShareActivity;
import com.branebex.mall.ShareTwoDimensionalCodeActivity;
import com.branebex.mall.ShareTwoDimensionalControlActivity;
import com.branebex.mall.ShowImageActivity;
import com.branebex.mall.testing.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;
import java.util.Map;

/** Sharing a store (ShareActivity, as StoreActivity opens it), its QR code and the QR code's share sheet. */
@RunWith(RobolectricTestRunner.class)
public class StoreShareTest {
    /**
     * Path of store 2's page; every use prefixes it with the API base URL.
     */
    private static final String STORE_URL = "/web/store/2";

    private static ShareActivity storeShare() {
        Kit.start();
        Harness.signIn("13900000002");
        String logo = MallApp.API_URL_BASE + "/img/store/2.png";
        return Kit.open(ShareActivity.class, new Intent().putExtra("shopId", "2").putExtra("shopUrl", MallApp.API_URL_BASE + STORE_URL)
                .putExtra("friendUrl", "").putExtra("shopLogo", logo).putExtra("shopName", "木每家居"));
    }

    @Test
    public void theStoresPostsAreListedAndItsLinkCopiedWithAShareId() {
        ShareActivity activity = storeShare();
        ListView posts = (ListView) activity.findViewById(R.id.share_img_list);
        // The list fills from the server, so the test waits for all three posts before reading
        // their text.
        assertTrue(Harness.waitFor(() -> posts.getAdapter().getCount() == 3, 5000));
        assertTrue(Harness.waitFor(() -> Harness.shows(posts, "木每家居上新：北欧实木边几，只要¥199.00"), 2000));
        // The poster that goes with the pictures names the sharer.
        TextView sharer = (TextView) activity.findViewById(R.id.text_share_name);
        assertTrue(Harness.waitFor(() -> "分享家阿木推荐".equals(sharer.getText().toString()), 5000));

        // A post's picture opens the picture viewer at that picture.
        GridView pictures = (GridView) posts.getChildAt(0).findViewById(R.id.share_gridview);
        // Clicks position 2 of the first post's grid; the viewer must open on page 2 of that
        // post's four pictures.
        pictures.performItemClick(pictures.getChildAt(2), 2, 2);
        Intent viewer = Kit.next(activity);
        ShowImageActivity shown = Kit.open(ShowImageActivity.class, new Intent(viewer));
        ViewPager pager = (ViewPager) shown.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());

        Kit.clickText(activity.getWindow().getDecorView(), "复制链接");
        assertTrue(Harness.waitFor(() -> Kit.toasted("店铺链接已复制到粘贴板"), 5000));
        String copied = Kit.clip();
        assertTrue(copied, copied.startsWith(MallApp.API_URL_BASE + STORE_URL + "?share_id="));
        // The share id is taken from after the first '=' in the copied link, and the store's
        // record for it must name store 2 and its name.
        Map<String, String> share = Harness.server().store().share(copied.substring(copied.indexOf('=') + 1));
        assertEquals("2", share.get("element_id"));
        assertEquals("木每家居", share.get("element_name"));
    }

    /** The store's QR code leads to the store; its share sheet finds no WeChat here. */
    @Test
    public void theQrCodeOfTheStoreIsBuiltAndHandedToItsShareSheet() throws Exception {
        ShareActivity activity = storeShare();
        Kit.clickText(activity.getWindow().getDecorView(), "二维码分享");
        ShareTwoDimensionalCodeActivity code = Kit.open(ShareTwoDimensionalCodeActivity.class, new Intent(Kit.next(activity)));
        // The code in the image encodes the store URL with source=qrcode, while the URL handed on
        // to the sheet below carries no such parameter.
        assertEquals(MallApp.API_URL_BASE + STORE_URL + "?source=qrcode", Kit.qr((ImageView) code.findViewById(R.id.img_code)));

        code.findViewById(R.id.btn_share).performClick();
        Intent next = Kit.next(code);
        assertEquals(MallApp.API_URL_BASE + STORE_URL, next.getStringExtra("url"));
        // The code image travels as a file path in the intent; a non-empty file shows it was
        // written before the sheet opened.
        assertTrue(new File(next.getStringExtra("bitmapPath")).length() > 0);
        ShareTwoDimensionalControlActivity sheet = Kit.open(ShareTwoDimensionalControlActivity.class, new Intent(next));
        assertTrue(Harness.shows(sheet.getWindow().getDecorView(), "微信好友"));
        // btn_1 leads to WeChat, which the test environment lacks, so the sheet only toasts.
        sheet.findViewById(R.id.btn_1).performClick();
        assertTrue(Harness.waitFor(() -> Kit.toasted("您还未安装微信"), 3000));
    }
}
