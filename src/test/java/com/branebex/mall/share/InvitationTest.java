package com.branebex.mall.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.branebex.mall.PersonalInfoActivity;
import com.branebex.mall.R;
import com.branebex.mall.ShareCodeActivity;
import com.branebex.mall.constant.ApiDefine;
import com.branebex.mall.testing.Harness;
import com.branebex.mall.utils.SPHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The invitation card (ShareCodeActivity), opened as the personal tab opens it. */
@RunWith(RobolectricTestRunner.class)
public class InvitationTest {

    @Test
    public void theCardCarriesTheUsersInvitationCodeAndNameAndIsSaved() throws Exception {
        Kit.start();
        Harness.signIn("13900000001");
        SPHelper.setUserTag("KM8A2F");
        String invitation = ApiDefine.KRAPI_SHARE_CODE + SPHelper.getUserTag();
        ShareCodeActivity activity = Kit.open(ShareCodeActivity.class, new Intent().putExtra("shopUrl", invitation));
        assertEquals(invitation + "?source=qrcode", Kit.qr((ImageView) activity.findViewById(R.id.img_business)));
        assertTrue(Harness.waitFor(() -> Harness.shows(activity.findViewById(R.id.username), "小美"), 5000));
        // The card drawn on the server's background once the layout of app_settings arrives.
        ImageView card = (ImageView) activity.findViewById(R.id.new_sharecode_img);
        assertTrue(Harness.waitFor(() -> card.getDrawable() != null, 5000));

        activity.findViewById(R.id.btn_save).performClick();
        assertTrue(Kit.toasted("保存成功"));
        activity.findViewById(R.id.share_pyq).performClick();
        assertTrue(Kit.toasted("您还未安装微信"));

        // With the default avatar the card asks for a picture of the user, which the profile screen sets.
        View ask = activity.findViewById(R.id.set_head_pop);
        assertEquals(View.VISIBLE, ask.getVisibility());
        ask.performClick();
        assertEquals(PersonalInfoActivity.class.getName(), Kit.next(activity).getComponent().getClassName());
    }
}
