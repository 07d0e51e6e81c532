/*
 * Exercises the picture-and-text share screen, whose RecyclerView holds the editor in row 0, the
 * share channels in row 1 and the goods' share texts from row 2 on. Each test starts the server,
 * signs in and caches the share menu with Kit.nineGrid before opening the screen. It then compares
 * the editor's text with texts(), a fresh Gson read of the server's copies for the goods. The
 * second test also walks the product picture picker by hand, replaying its start intent and its
 * result. It ends by checking the copied clipboard text and the server's share count.
 */
package com.branebex.mall.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;

import com.branebex.mall.R;
import com.branebex.mall.TuWenShareActivity;
import com.branebex.mall.TuWenSharePictureSelectActivity;
import com.branebex.mall.bean.HotShareBean;
import com.branebex.mall.testing.Harness;
import com.branebex.mall.wheel.SwitchButton;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** 图文分享 (TuWenShareActivity): the goods' share texts, its pictures, and the share that copies them. */
@RunWith(RobolectricTestRunner.class)
public class PictureTextShareTest {

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Null while the row is off screen or not yet laid out, which is why callers poll on it.
        return list.findViewHolderForAdapterPosition(position);
    }

    private static HotShareBean texts(String goodsId) {
        // Reads straight from the server on each call, so share_count reflects shares counted
        // after the screen opened.
        return new Gson().fromJson(Kit.http("/v2/get_share_copy?goods_id=" + goodsId), HotShareBean.class);
    }

    /** Each screen's switch for adding the goods link is its own: with it off, a chosen text goes without the link. */
    @Test
    public void theLinkSwitchOfEachScreenIsItsOwn() {
        Harness.server();
        Harness.signIn("13900000002");
        Kit.nineGrid();
        Intent intent = new Intent().putExtra("goodsId", "202").putExtra("share_id", "TUWEN2");
        RecyclerView list = (RecyclerView) Kit.open(TuWenShareActivity.class, intent).findViewById(R.id.recyclerView);
        // Waits until the first text in row 2 is bound, since a later click needs that row.
        assertTrue(Harness.waitFor(() -> list.getAdapter() != null && row(list, 2) != null, 5000));
        ((SwitchButton) row(list, 1).itemView.findViewById(R.id.switch_add_url)).setChecked(false);
        // A second screen on the same intent, opened after the first screen's switch was turned
        // off; its own switch keeps its default.
        RecyclerView other = (RecyclerView) Kit.open(TuWenShareActivity.class, intent).findViewById(R.id.recyclerView);
        assertTrue(Harness.waitFor(() -> other.getAdapter() != null && row(other, 1) != null, 5000));
        // A pause that always runs its full half second, letting the second screen's loading
        // settle before the first screen is used again.
        Harness.waitFor(() -> false, 500);
        row(list, 2).itemView.findViewById(R.id.ll_hot_share_item).performClick();
        assertTrue(Harness.waitFor(() -> row(list, 0) != null, 2000));
        EditText editor = (EditText) row(list, 0).itemView.findViewById(R.id.share_content);
        // Equality rather than a prefix check: with the first screen's switch off, no link follows
        // the chosen text.
        assertEquals(texts("202").data.copies.get(0).content, editor.getText().toString());
    }

    @Test
    public void aChosenTextWithProductPicturesIsCopiedAndItsShareCounted() {
        Harness.server();
        Harness.signIn("13900000002");
        // The share menu as MainActivity caches it: every channel of a goods is on.
        Kit.nineGrid();
        TuWenShareActivity activity = Kit.open(TuWenShareActivity.class,
                new Intent().putExtra("goodsId", "202").putExtra("share_id", "TUWEN1"));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // The editor, the channels, then the goods' two texts.
        assertTrue(Harness.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4 && row(list, 2) != null, 5000));
        Harness.waitFor(() -> false, 500);
        row(list, 2).itemView.findViewById(R.id.ll_hot_share_item).performClick();
        assertTrue(Harness.waitFor(() -> row(list, 0) != null, 2000));
        EditText editor = (EditText) row(list, 0).itemView.findViewById(R.id.share_content);
        String text = editor.getText().toString();
        String first = texts("202").data.copies.get(0).content;
        // The text is passed as the assertion message, so a failure shows what the editor held.
        assertTrue(text, text.startsWith(first));
        // What follows the text is the server's short link to the goods page with the share id.
        String link = text.substring(first.length());
        // If the link ends in /s/ab12, substring from indexOf("/s/") yields the path /s/ab12,
        // which Kit.http fetches with a GET. Without /s/, indexOf gives -1 and substring throws.
        assertTrue(Kit.http(link.substring(link.indexOf("/s/"))).contains("/web/goods/detail/202?share_id=TUWEN1"));

        // More pictures, from the goods' own.
        RecyclerView pictures = (RecyclerView) row(list, 0).itemView.findViewById(R.id.select_img_recyclerview);
        Harness.waitFor(() -> false, 200);
        // The add-picture tile is the last item of the editor's picture list.
        pictures.findViewHolderForAdapterPosition(pictures.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.iv_add_img).performClick();
        Kit.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从产品图库选择");
        // Robolectric only records the start, so the picker is built from a copy of that intent
        // and its result is handed back by hand below.
        Intent select = Kit.next(activity);
        assertEquals(TuWenSharePictureSelectActivity.class.getName(), select.getComponent().getClassName());
        TuWenSharePictureSelectActivity selector = Kit.open(TuWenSharePictureSelectActivity.class, new Intent(select));
        RecyclerView grid = (RecyclerView) selector.findViewById(R.id.share_pictures_recyclerview);
        assertTrue(Harness.waitFor(() -> row(grid, 3) != null, 3000));
        // Selecting the fourth picture makes the chosen list exactly one long.
        row(grid, 3).itemView.findViewById(R.id.img_picture_sel).performClick();
        selector.findViewById(R.id.btn_save).performClick();
        List<?> chosen = (List<?>) shadowOf(selector).getResultIntent().getSerializableExtra("pictureList");
        assertEquals(1, chosen.size());
        // Delivers the picker's result code and intent to the share screen as if the picker had
        // returned, under the original request intent.
        shadowOf(activity).receiveResult(select, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        assertTrue(Harness.waitFor(() -> row(list, 1) != null, 2000));

        assertEquals(1, ((ImageView) row(list, 1).itemView.findViewById(R.id.sina_share)).getDrawable().getLevel());
        // Sharing to WeChat copies the text, and the share counts once the user goes on.
        row(list, 1).itemView.findViewById(R.id.wx_share).performClick();
        // The clipboard holds the editor's text as it is at the tap, link included.
        assertEquals(editor.getText().toString(), Kit.clip());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_go_wx_share).performClick();
        // The count is kept on the server and rises only after the confirm dialog's button is
        // pressed, so it is polled through texts().
        assertTrue(Harness.waitFor(() -> "1".equals(texts("202").data.copies.get(0).share_count), 5000));
        // The hand-off to WeChat follows once the pictures are loaded.
        assertTrue(Harness.waitFor(() -> Kit.toasted("您还未安装微信"), 10000));
    }
}
