/*
 * Checks the refusals of the sign-in and register screen. Each refusal is made either by the
 * screen itself before anything is sent, or by the test server and shown as its ErrorCode.msg
 * text. Each test uses its own mobile and, where it needs one, creates the account first with
 * newUser. Whether a session was stored is judged from auth_type, which these tests require not to
 * be 1.
 */
package com.branebex.mall.account;

import static com.branebex.mall.account.Steps.newUser;
import static com.branebex.mall.account.Steps.signInRet;
import static com.branebex.mall.account.Steps.tap;
import static com.branebex.mall.account.Steps.toastIs;
import static com.branebex.mall.account.Steps.type;
import static com.branebex.mall.account.Steps.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.branebex.mall.LoginMainJikeActivity;
import com.branebex.mall.R;
import com.branebex.mall.constant.ErrorCode;
import com.branebex.mall.fragment.LoginWithCodeFragment;
import com.branebex.mall.testing.Harness;
import com.branebex.mall.utils.SPHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The sign-in screen's rules and the server's refusals it shows. */
@RunWith(RobolectricTestRunner.class)
public class SignInRulesTest {

    private static LoginMainJikeActivity openRegister() {
        LoginMainJikeActivity login = Robolectric.buildActivity(LoginMainJikeActivity.class).setup().get();
        ((View) login.findViewById(R.id.text_register).getParent()).performClick();
        // The register switch listens on the parent of the register label, so the click goes
        // there; afterwards the register fields (mobileView, verifyCodeView, pwdView2) are in use.
        return login;
    }

    @Test
    public void nothingIsSentBeforeTheAgreementIsTicked() {
        newUser("13655010021", "pass1234");
        LoginMainJikeActivity login = Robolectric.buildActivity(LoginMainJikeActivity.class).setup().get();
        type(login, R.id.mobileView2, "13655010021");
        type(login, R.id.pwdView, "pass1234");
        tap(login, R.id.nextView);
        // Without the agreement box ticked, the screen refuses locally with this toast.
        assertTrue(toastIs("请先勾选同意平台协议，再进登录/注册"));
        // Allows 300 ms for any request sent anyway, then checks that the screen is still open and
        // no session was stored.
        Harness.waitFor(() -> false, 300);
        assertFalse(login.isFinishing());
        assertNotEquals(1, SPHelper.getIntValue("auth_type", 0));
    }

    @Test
    public void registeringNeedsAPasswordOfSixAndAMobileNotTaken() {
        newUser("13655010022", "pass1234");
        LoginMainJikeActivity login = openRegister();
        type(login, R.id.mobileView, "13655010022");
        tap(login, R.id.text_send_verify);
        // The mobile is taken, so the server refuses to send a code.
        assertTrue(waitToast(ErrorCode.msg(ErrorCode.PHONE_NUMBER_EXIST)));
        TextView send = (TextView) login.findViewById(R.id.text_send_verify);
        // After the refusal the send button is reset to its "get again" label and left enabled, so
        // the user can retry at once.
        assertEquals("重新获取", send.getText().toString());
        assertTrue(send.isEnabled());

        type(login, R.id.mobileView, "13655010023");
        type(login, R.id.verifyCodeView, "123456");
        // Five characters, one short of the six the screen requires; the check fires before
        // anything is sent.
        type(login, R.id.pwdView2, "abc12");
        tap(login, R.id.cb_login_agreement);
        tap(login, R.id.nextView);
        assertTrue(toastIs("登录密码不能小于6位"));
    }

    @Test
    public void aWrongSmsCodeRegistersNobody() {
        Harness.server();
        LoginMainJikeActivity login = openRegister();
        type(login, R.id.mobileView, "13655010024");
        tap(login, R.id.text_send_verify);
        assertTrue(Harness.waitFor(() -> login.findViewById(R.id.text_send_again).getVisibility() == View.VISIBLE, 5000));
        String code = Harness.server().store().lastCode("13655010024");
        // Picks a code certain to differ from the real one: 000000, or 111111 if 000000 is the
        // code that was sent.
        type(login, R.id.verifyCodeView, code.equals("000000") ? "111111" : "000000");
        type(login, R.id.pwdView2, "secret88");
        tap(login, R.id.cb_login_agreement);
        tap(login, R.id.nextView);
        assertTrue(waitToast(ErrorCode.msg(ErrorCode.VERIFY_CODE_NOT_MATCH)));
        assertNull(shadowOf(login).getNextStartedActivity());
        // Signing in with the mobile and password fails with USER_NOT_EXIST, so the wrong code
        // created no account.
        assertEquals(ErrorCode.USER_NOT_EXIST, signInRet("13655010024", "secret88"));
    }

    @Test
    public void aWrongSignInCodeIsRefusedAndThePageStays() {
        newUser("13655010025", "pass1234");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The fragment is hosted in a bare FragmentActivity and committed at once with commitNow,
        // so its views exist before the next steps.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, LoginWithCodeFragment.newInstance("13655010025")).commitNow();
        // The page asks for its sign-in code as it opens; the test waits until the store holds one
        // for this mobile.
        assertTrue(Harness.waitFor(() -> Harness.server().store().lastCode("13655010025") != null, 5000));
        String code = Harness.server().store().lastCode("13655010025");
        type(host, R.id.codeView, code.equals("000000") ? "111111" : "000000");
        tap(host, R.id.loginButton);
        assertTrue(waitToast(ErrorCode.msg(ErrorCode.DYNAMIC_PASSWORD_NOT_MATCH)));
        assertFalse(host.isFinishing());
        assertNotEquals(1, SPHelper.getIntValue("auth_type", 0));
    }
}
