package com.branebex.mall.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.branebex.mall.CustomerChatActivity;
import com.branebex.mall.GoodsNewActivity;
import com.branebex.mall.R;
import com.branebex.mall.server.Store;
import com.branebex.mall.testing.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

/** The customer chat (CustomerChatActivity), opened from a goods' service text, with the chat server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CustomerChatTest {

    @Test
    public void theGoodsServiceOpensTheChatOfItsStoreWithATokenFromTheServer() throws Exception {
        Kit.start();
        Harness.signIn("13900000001");
        GoodsNewActivity goods = Kit.open(GoodsNewActivity.class, new Intent().putExtra("goods_id", "301"));
        assertTrue(Harness.waitFor(() -> Harness.shows(goods.getWindow().getDecorView(), "氨基酸洁面乳"), 10000));
        Harness.find(goods.getWindow().getDecorView(), "客服").performClick();
        ActivityController<CustomerChatActivity> controller = Robolectric.buildActivity(CustomerChatActivity.class, Kit.next(goods));
        CustomerChatActivity activity = controller.setup().get();
        assertTrue(Harness.shows(activity.findViewById(R.id.text_chat_title), "清研美妆"));
        // Store logo, the user's chat identity, then the token.
        assertTrue(Harness.waitFor(() -> Harness.server().store().chatToken("13900000001") != null, 5000));
        Store store = Harness.server().store();
        // The app connects to the chat socket with it (it logs the first message, "init").
        assertTrue(Harness.waitFor(() -> ShadowLog.getLogsForTag("webSocket").stream().anyMatch(l -> l.msg.contains(store.chatToken("13900000001"))), 3000));

        // The text reaches the chat server with the token, and the desk's reply shows in the conversation.
        ((EditText) activity.findViewById(R.id.edit_chat)).setText("请问什么时候发货？");
        activity.findViewById(R.id.btn_send).performClick();
        assertTrue(Harness.waitFor(() -> Harness.shows(activity.findViewById(R.id.chat_recyclerview), "请问什么时候发货？")
                && store.chat("13900000001", "3").size() == 1, 5000));
        store.deskReply("13900000001", "3", "今天下午发货");
        assertTrue(Harness.waitFor(() -> Harness.shows(activity.findViewById(R.id.chat_recyclerview), "今天下午发货"), 3000));

        // A chosen picture is uploaded and its path goes out as the next message.
        File picture = new File(Kit.app().getCacheDir(), "chat.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.findViewById(R.id.btn_image).performClick();
        shadowOf(activity).receiveResult(Kit.next(activity), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(picture.getPath()))));
        assertTrue(Harness.waitFor(() -> store.chat("13900000001", "3").size() == 3, 5000));
        assertArrayEquals(Files.readAllBytes(picture.toPath()), store.chatPicture(store.chat("13900000001", "3").get(2).get("content")));
        controller.pause().stop().destroy();
    }
}
