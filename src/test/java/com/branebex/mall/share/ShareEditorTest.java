/*
 * Exercises the share editor and its two choosers as separate Robolectric activities. Each chooser
 * is opened from the intent the editor starts and driven; its result code and intent are then fed
 * back into the editor with receiveResult, as the system would deliver them. The first test
 * follows a chosen copy text, the removal of one picture, an edited text and the share, and then
 * polls the server's share-copy endpoint for the edited text. The second test builds a ten-picture
 * list directly and checks the nine-picture cap with and without the QR code.
 */
package com.branebex.mall.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.branebex.mall.MallApp;
import com.branebex.mall.R;
import com.branebex.mall.ShareNewActivity;
import com.branebex.mall.SharePictureSelectActivity;
import com.branebex.mall.ShareTextSelectActivity;
import com.branebex.mall.bean.Copie;
import com.branebex.mall.bean.HotShareBean;
import com.branebex.mall.bean.SharePictureInfoBean;
import com.branebex.mall.testing.Harness;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The share editor (ShareNewActivity) with its text and picture choosers, as the QR-code share sheet opens it. */
@RunWith(RobolectricTestRunner.class)
public class ShareEditorTest {

    /**
     * Returns the view holder at position once the list has laid it out, waiting up to 2 s. If it
     * never appears, findViewHolderForAdapterPosition yields null and the caller's click fails
     * with a NullPointerException.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        Harness.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null, 2000);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void aChosenTextAndPicturesAreSharedAndTheEditedTextKept() {
        Kit.start();
        Harness.signIn("13900000001");
        ShareNewActivity activity = Kit.open(ShareNewActivity.class,
                new Intent().putExtra("goodsIcon", MallApp.API_URL_BASE + "/img/goods.png").putExtra("goodsId", "203"));
        TextView text = (TextView) activity.findViewById(R.id.edit_share_text);
        String link = MallApp.API_URL_BASE + "/web/goods/detail/203";
        // The editor's text arrives from the server after the screen opens. Once it ends with the
        // goods link, loading has finished, and the text is the preset copy with the link
        // appended.
        assertTrue(Harness.waitFor(() -> text.getText().toString().endsWith(link), 5000));
        assertEquals("陶瓷香薰蜡烛，到手价¥69.00" + link, text.getText().toString());
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.share_picture_recyclerview);
        // The goods' four pictures and the QR code of its link.
        assertEquals(5, grid.getAdapter().getItemCount());

        activity.findViewById(R.id.text_select_share_text).performClick();
        Intent chooseText = Kit.next(activity);
        ShareTextSelectActivity texts = Kit.open(ShareTextSelectActivity.class, new Intent(chooseText));
        // Position 1 is the second copy offered. Clicking its row sets the chooser's result, which
        // is then handed back to the editor; the editor replaces its text and still appends the
        // link.
        row((RecyclerView) texts.findViewById(R.id.share_text_recyclerview), 1).itemView.findViewById(R.id.rl_share_text).performClick();
        shadowOf(activity).receiveResult(chooseText, shadowOf(texts).getResultCode(), shadowOf(texts).getResultIntent());
        assertEquals("亲测好用！陶瓷香薰蜡烛，原价¥99.00，现在只要¥69.00" + link, text.getText().toString());

        activity.findViewById(R.id.text_select_share_picture).performClick();
        Intent choosePictures = Kit.next(activity);
        SharePictureSelectActivity pictures = Kit.open(SharePictureSelectActivity.class, new Intent(choosePictures));
        // Clicking the selection mark of picture 0 deselects it. After saving, the grid goes from
        // five items (four pictures plus the QR code) to four.
        row((RecyclerView) pictures.findViewById(R.id.share_pictures_recyclerview), 0).itemView.findViewById(R.id.img_picture_sel).performClick();
        pictures.findViewById(R.id.btn_save).performClick();
        shadowOf(activity).receiveResult(choosePictures, shadowOf(pictures).getResultCode(), shadowOf(pictures).getResultIntent());
        assertEquals(4, grid.getAdapter().getItemCount());

        // Clicking the text opens an edit field, and text_ok applies the new words; the link is
        // again appended after them.
        text.performClick();
        ((EditText) activity.findViewById(R.id.edit_share_text_new)).setText("香薰蜡烛，点着就很治愈");
        activity.findViewById(R.id.text_ok).performClick();
        assertEquals("香薰蜡烛，点着就很治愈" + link, text.getText().toString());
        // The share button is used only once the QR block has a non-zero width.
        assertTrue(Harness.waitFor(() -> activity.findViewById(R.id.rl_two_dimensional).getWidth() > 0, 2000));
        Kit.clickText(activity.findViewById(R.id.sc_share), "分享");
        // Sharing first shows a dialog. The edited text reaches the server in the background, so
        // the check below polls.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The edited text is kept on the server as the user's own text of the goods.
        assertTrue(Harness.waitFor(() -> {
            // Each poll fetches the goods' copies and looks for one whose content is the edited
            // text and whose author is the signed-in user's name. If either field differs, polling
            // goes on until 5 s pass.
            for (Copie copy : new Gson().fromJson(Kit.http("/v2/get_share_copy?goods_id=203"), HotShareBean.class).data.copies) {
                if (copy.content.equals("香薰蜡烛，点着就很治愈") && copy.author_name.equals("小美")) {
                    return true;
                }
            }
            return false;
        }, 5000));
    }

    /** Nine pictures at most, the QR code counting as one while it is shown. */
    @Test
    public void noMoreThanNinePicturesCanBeChosen() {
        // Only the server is started: the chooser gets its whole state from the extras, so neither
        // the editor nor a sign-in is involved.
        Harness.server();
        ArrayList<SharePictureInfoBean> all = new ArrayList<>();
        // Ten pictures with the first eight selected. With the QR code shown that already makes
        // nine, so selecting picture 8 must be refused with the toast.
        for (int i = 0; i < 10; i++) {
            SharePictureInfoBean picture = new SharePictureInfoBean();
            picture.setType("1");
            picture.setUrl(MallApp.API_URL_BASE + "/img/p" + i + ".png");
            picture.setIsSelected(i < 8);
            all.add(picture);
        }
        SharePictureSelectActivity activity = Kit.open(SharePictureSelectActivity.class, new Intent()
                .putExtra("picture_list", all).putExtra("goods_url", "http://x/g").putExtra("isTwoDimensionalCodeShown", true));
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.share_pictures_recyclerview);
        row(grid, 8).itemView.findViewById(R.id.img_picture_sel).performClick();
        assertTrue(Kit.toasted(activity.getString(R.string.share_has_eight_picurue)));

        // Without the QR code a ninth picture fits.
        ((android.widget.CompoundButton) activity.findViewById(R.id.switch_add_two_dimensional_code)).setChecked(false);
        // With the QR switch off, 8 + 1 = 9 pictures, so the same click now selects. The saved
        // result carries nine pictures and the QR flag false.
        row(grid, 8).itemView.findViewById(R.id.img_picture_sel).performClick();
        activity.findViewById(R.id.btn_save).performClick();
        Intent result = shadowOf(activity).getResultIntent();
        List<?> chosen = (List<?>) result.getSerializableExtra("pictureList");
        assertEquals(9, chosen.size());
        assertFalse(result.getBooleanExtra("isTwoDimensionalCodeShown", true));
    }
}
