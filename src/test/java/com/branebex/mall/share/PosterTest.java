/*
 * Opens the goods poster through poster() and checks both what is drawn and where its QR code
 * leads. The code is decoded with Kit.qr, and the server's share record is checked for the id it
 * carries. A goods id the server lacks must end in an error toast and no code.
 */
package com.branebex.mall.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import com.branebex.mall.MallApp;
import com.branebex.mall.R;
import com.branebex.mall.ShareHaiBaoActivity;
import com.branebex.mall.testing.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The poster of a goods (ShareHaiBaoActivity), opened as the share sheet opens it. */
@RunWith(RobolectricTestRunner.class)
public class PosterTest {

    private static ShareHaiBaoActivity poster(String goodsId, String shareId) {
        // Extras as the share sheet sends them; with an empty share_id, the poster gets its own.
        return Kit.open(ShareHaiBaoActivity.class, new Intent().putExtra("id", goodsId).putExtra("type", "goods").putExtra("share_id", shareId));
    }

    /** Without a share id from the sheet the poster asks for one; its QR code leads to the goods page with it. */
    @Test
    public void thePosterShowsTheGoodsTheSharerAndACodeOfTheSharedLink() throws Exception {
        Harness.server();
        Harness.signIn("13900000001");
        ShareHaiBaoActivity activity = poster("301", "");
        ImageView code = (ImageView) activity.findViewById(R.id.img_qr_code);
        // The code is drawn only after the server answers, so its drawable is polled; the texts
        // are checked afterwards, once the poster is filled.
        assertTrue(Harness.waitFor(() -> code.getDrawable() != null, 5000));
        assertTrue(Harness.shows(activity.findViewById(R.id.layout_haibao), "氨基酸洁面乳"));
        assertTrue(Harness.shows(activity.findViewById(R.id.layout_haibao), "¥79.00"));
        assertTrue(Harness.shows(activity.findViewById(R.id.layout_haibao), "小美"));

        Uri link = Uri.parse(Kit.qr(code));
        // Splitting on "?" drops the query, leaving the bare goods page address.
        assertEquals(MallApp.API_URL_BASE + "/web/goods/detail/301", link.toString().split("\\?")[0]);
        assertEquals("poster", link.getQueryParameter("shareWay"));
        String shareId = link.getQueryParameter("share_id");
        // The id in the link must name a share that the Store recorded for goods 301.
        assertEquals("301", Harness.server().store().share(shareId).get("element_id"));

        activity.findViewById(R.id.btn_save).performClick();
        assertTrue(Kit.toasted("保存成功"));
        // WeChat is not on this device: the poster is not sent anywhere.
        activity.findViewById(R.id.btn_share_wx).performClick();
        assertTrue(Kit.toasted("您还未安装微信"));
    }

    @Test
    public void aGoodsTheServerDoesNotKnowGivesNoPoster() {
        Harness.server();
        Harness.signIn("13900000001");
        ShareHaiBaoActivity activity = poster("999", "");
        assertTrue(Harness.waitFor(() -> Kit.toasted("海报生成失败，请重试"), 5000));
        // Nothing is drawn in the QR view when poster generation fails.
        assertEquals(null, ((ImageView) activity.findViewById(R.id.img_qr_code)).getDrawable());
    }
}
