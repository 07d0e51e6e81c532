package com.branebex.mall.share;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.branebex.mall.CustomerChatActivity;
import com.branebex.mall.R;
import com.branebex.mall.testing.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The customer chat (CustomerChatActivity), opened as a store opens it; its socket is not part of this. */
@RunWith(RobolectricTestRunner.class)
public class CustomerChatTest {

    @Test
    public void theChatOpensForTheStoreWithATokenFromTheServer() {
        Kit.start();
        Harness.signIn("13900000001");
        ActivityController<CustomerChatActivity> controller = Robolectric.buildActivity(CustomerChatActivity.class,
                new Intent(Kit.app(), CustomerChatActivity.class).putExtra("orgId", "3").putExtra("chat_params", "").putExtra("storeName", "清研美妆"));
        CustomerChatActivity activity = controller.setup().get();
        assertTrue(Harness.shows(activity.findViewById(R.id.text_chat_title), "清研美妆"));
        // Store logo, the user's chat identity, then the token.
        assertTrue(Harness.waitFor(() -> Harness.server().store().chatToken("13900000001") != null, 5000));

        // Without the chat socket the message still shows in the conversation.
        ((EditText) activity.findViewById(R.id.edit_chat)).setText("请问什么时候发货？");
        activity.findViewById(R.id.btn_send).performClick();
        assertTrue(Harness.waitFor(() -> Harness.shows(activity.findViewById(R.id.chat_recyclerview), "请问什么时候发货？"), 2000));
        controller.pause().stop().destroy();
    }
}
