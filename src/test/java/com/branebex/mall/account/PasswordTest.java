/*
 * Tests password flows against the Harness server. Each test creates its user with Steps.newUser,
 * drives the real screens by typing into and tapping their views, and reads the SMS code from the
 * server's store. It then judges the outcome through signInRet, which gives 0 for a mobile and
 * password that sign in and an ErrorCode otherwise.
 */
package com.branebex.mall.account;

import static com.branebex.mall.account.Steps.newUser;
import static com.branebex.mall.account.Steps.signInRet;
import static com.branebex.mall.account.Steps.tap;
import static com.branebex.mall.account.Steps.type;
import static com.branebex.mall.account.Steps.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.branebex.mall.ForgetPasswordActivity;
import com.branebex.mall.LoginMainJikeActivity;
import com.branebex.mall.ModifyPasswordActivity;
import com.branebex.mall.ModifyPasswordByPhoneActivity;
import com.branebex.mall.R;
import com.branebex.mall.constant.ErrorCode;
import com.branebex.mall.testing.Harness;
import com.branebex.mall.utils.SPHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Resetting a forgotten password by SMS and changing it while signed in. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    /** The forgot-password screen as the sign-in screen opens it, with the mobile typed there. */
    private static ForgetPasswordActivity openForgetPassword(ActivityController<LoginMainJikeActivity> login, String mobile) {
        // Typed on the sign-in screen first, so a test can check that the forgot screen carries
        // the number over.
        type(login.get(), R.id.mobileView2, mobile);
        tap(login.get(), R.id.text_forget_pwd);
        // The forgot screen is built from the intent the sign-in screen fired, so any extras it
        // passes arrive as they would in the app.
        Intent intent = shadowOf(login.get()).getNextStartedActivity();
        assertEquals(ForgetPasswordActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ForgetPasswordActivity.class, intent).setup().get();
    }

    private static void sendCode(ForgetPasswordActivity forget) {
        tap(forget, R.id.sendCodeView);
        // Waits up to 5000 ms for the resend label to become visible, taken as the sign that the
        // code was sent and stored.
        assertTrue(Harness.waitFor(() -> forget.findViewById(R.id.text_send_again).getVisibility() == View.VISIBLE, 5000));
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCodeAndSignsIn() {
        // The id is kept to check later that the saved token belongs to this same user.
        String userId = newUser("13655010011", "old12345");
        ActivityController<LoginMainJikeActivity> login = Robolectric.buildActivity(LoginMainJikeActivity.class).setup();
        ForgetPasswordActivity forget = openForgetPassword(login, "13655010011");
        assertEquals("13655010011", ((TextView) forget.findViewById(R.id.mobileView)).getText().toString());
        sendCode(forget);
        // The code is read from the server's store, where a user would read it from the SMS.
        type(forget, R.id.verifyCodeView, Harness.server().store().lastCode("13655010011"));
        type(forget, R.id.passwordView, "new12345");
        tap(forget, R.id.completeView);

        // The screen finishing signals the reset went through, and only then are the checks below
        // run.
        assertTrue(Harness.waitFor(forget::isFinishing, 5000));
        assertEquals(0, signInRet("13655010011", "new12345"));
        // The old password must now fail with PASSWORD_NOT_MATCH, which shows it was replaced.
        assertEquals(ErrorCode.PASSWORD_NOT_MATCH, signInRet("13655010011", "old12345"));
        // The saved access token maps to the new user, so the reset also signed that user in.
        assertEquals(userId, Harness.server().store().userOf(SPHelper.getAccess_token()));
        // It goes back to the sign-in screen, which closes as signed in.
        Intent back = shadowOf(forget).getNextStartedActivity();
        assertEquals(LoginMainJikeActivity.class.getName(), back.getComponent().getClassName());
        // Hands the returned intent to the same sign-in controller, which must then finish with
        // result code 2000.
        login.newIntent(back);
        assertTrue(login.get().isFinishing());
        assertEquals(2000, shadowOf(login.get()).getResultCode());
    }

    @Test
    public void aWrongSmsCodeDoesNotResetThePassword() {
        newUser("13655010012", "old12345");
        ForgetPasswordActivity forget = openForgetPassword(Robolectric.buildActivity(LoginMainJikeActivity.class).setup(), "13655010012");
        sendCode(forget);
        String code = Harness.server().store().lastCode("13655010012");
        // Picks a code that differs from the real one whatever it is: 111111 when the real code is
        // 000000, and 000000 otherwise.
        type(forget, R.id.verifyCodeView, code.equals("000000") ? "111111" : "000000");
        type(forget, R.id.passwordView, "new12345");
        tap(forget, R.id.completeView);
        // The refusal shows as the toast text that ErrorCode.msg gives for VERIFY_CODE_NOT_MATCH,
        // and the screen stays open.
        assertTrue(waitToast(ErrorCode.msg(ErrorCode.VERIFY_CODE_NOT_MATCH)));
        assertFalse(forget.isFinishing());
        assertEquals(0, signInRet("13655010012", "old12345"));
    }

    @Test
    public void theCodeForAnUnknownMobileIsRefusedAndCanBeAskedAgain() {
        // Only starts the server and creates no user, so the mobile below is unknown to it.
        Harness.server();
        ForgetPasswordActivity forget = openForgetPassword(Robolectric.buildActivity(LoginMainJikeActivity.class).setup(), "13655010019");
        tap(forget, R.id.sendCodeView);
        TextView send = (TextView) forget.findViewById(R.id.sendCodeView);
        // The send button returning to the label compared here shows the request has ended. After
        // the refusal the button must stay enabled and the resend label hidden.
        assertTrue(Harness.waitFor(() -> "重新获取".equals(send.getText().toString()), 5000));
        assertTrue(waitToast(ErrorCode.msg(ErrorCode.USER_NOT_EXIST)));
        assertTrue(send.isEnabled());
        assertEquals(View.GONE, forget.findViewById(R.id.text_send_again).getVisibility());
    }

    private static ModifyPasswordActivity openChangePassword(String mobile) {
        // Signs in through Harness rather than the sign-in screen, so the change screen opens for
        // a signed-in user.
        Harness.signIn(mobile);
        return Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
    }

    private static void typePasswords(ModifyPasswordActivity change, String old, String password, String confirm) {
        type(change, R.id.edit_old_pwd, old);
        type(change, R.id.edit_pwd, password);
        type(change, R.id.edit_confirm_pwd, confirm);
    }

    @Test
    public void theSignedInUserChangesThePassword() {
        newUser("13655010013", "old12345");
        ModifyPasswordActivity change = openChangePassword("13655010013");
        typePasswords(change, "old12345", "new12345", "new12345");
        tap(change, R.id.btn_modify_pwd);
        assertTrue(Harness.waitFor(change::isFinishing, 5000));
        assertTrue(Steps.toastIs("密码修改成功"));
        assertEquals(0, signInRet("13655010013", "new12345"));
        assertEquals(ErrorCode.PASSWORD_NOT_MATCH, signInRet("13655010013", "old12345"));
    }

    @Test
    public void aWrongCurrentPasswordOrAnUnequalRepeatChangesNothing() {
        newUser("13655010014", "old12345");
        ModifyPasswordActivity change = openChangePassword("13655010014");
        // First attempt, with an unequal repeat. Its toast is checked right after the tap, with no
        // wait.
        typePasswords(change, "old12345", "new12345", "new54321");
        tap(change, R.id.btn_modify_pwd);
        assertTrue(Steps.toastIs("两次密码输入不一致"));

        // The second attempt reuses the same screen. The repeat now matches but the current
        // password is wrong, and the server's refusal arrives as a toast.
        typePasswords(change, "wrong123", "new12345", "new12345");
        tap(change, R.id.btn_modify_pwd);
        assertTrue(waitToast(ErrorCode.msg(ErrorCode.PASSWORD_NOT_MATCH)));
        assertFalse(change.isFinishing());
        // The old password still gives 0, so neither attempt changed anything.
        assertEquals(0, signInRet("13655010014", "old12345"));
    }

    /** Whoever forgot the current password resets it by SMS from the change screen; both screens close. */
    @Test
    public void theChangeScreenResetsAForgottenPasswordBySms() {
        newUser("13655010015", "old12345");
        ModifyPasswordActivity change = openChangePassword("13655010015");
        tap(change, R.id.text_forget_pwd);
        // Opened for a result, so the reset screen's result code can later be fed back to the
        // change screen.
        ShadowActivity.IntentForResult next = shadowOf(change).getNextStartedActivityForResult();
        assertEquals(ModifyPasswordByPhoneActivity.class.getName(), next.intent.getComponent().getClassName());
        ModifyPasswordByPhoneActivity reset = Robolectric.buildActivity(ModifyPasswordByPhoneActivity.class, next.intent).setup().get();
        type(reset, R.id.edit_username, "13655010015");
        tap(reset, R.id.btn_verify_code);
        assertTrue(waitToast("验证码发送成功 "));
        // The code is read from the store after the send toast, so it is the one just sent.
        type(reset, R.id.edit_verify_code, Harness.server().store().lastCode("13655010015"));
        type(reset, R.id.edit_pwd, "new12345");
        type(reset, R.id.edit_confirm_pwd, "new12345");
        tap(reset, R.id.btn_modify_pwd);
        assertTrue(Harness.waitFor(reset::isFinishing, 5000));
        assertEquals(0, signInRet("13655010015", "new12345"));
        // Delivers the reset screen's result code to the change screen, which must then finish as
        // well.
        shadowOf(change).receiveResult(next.intent, shadowOf(reset).getResultCode(), null);
        assertTrue(change.isFinishing());
    }
}
