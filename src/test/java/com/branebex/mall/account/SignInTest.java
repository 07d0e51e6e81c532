/*
 * Runs each way into an account from start to finish: registering with an SMS code, signing in
 * with a password or a code, and third-party sign-in that first binds a mobile. Codes are read
 * from the test server's Store with lastCode. Success is judged by signedInAs, which needs the
 * stored auth_type, the stored uid and the server's owner of the stored token to agree. Screens
 * that start other screens are followed by taking the intent off the shadow and building the next
 * screen from it.
 */
package com.branebex.mall.account;

import static com.branebex.mall.account.Steps.newUser;
import static com.branebex.mall.account.Steps.signInRet;
import static com.branebex.mall.account.Steps.tap;
import static com.branebex.mall.account.Steps.type;
import static com.branebex.mall.account.Steps.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.branebex.mall.BindMobileActivity;
import com.branebex.mall.LoginMainJikeActivity;
import com.branebex.mall.R;
import com.branebex.mall.SetUserActivity;
import com.branebex.mall.constant.ErrorCode;
import com.branebex.mall.fragment.LoginWithCodeFragment;
import com.branebex.mall.server.Store;
import com.branebex.mall.testing.Harness;
import com.branebex.mall.utils.SPHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The sign-in screen (LoginMainJikeActivity, which every caller starts) and the code sign-in page. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private static LoginMainJikeActivity openSignIn() {
        // Builds the sign-in screen in its default password mode.
        return Robolectric.buildActivity(LoginMainJikeActivity.class).setup().get();
    }

    private static boolean signedInAs(String userId) {
        // All three must hold: auth_type is 1, the stored uid equals userId, and the server maps
        // the stored token to that same id. A null userId fails on equals.
        return SPHelper.getIntValue("auth_type", 0) == 1 && userId.equals(SPHelper.getUid())
                && userId.equals(Harness.server().store().userOf(SPHelper.getAccess_token()));
    }

    @Test
    public void registeringWithTheSmsCodeSignsTheNewUserInAndAsksForANickname() {
        Store store = Harness.server().store();
        String mobile = "13655010001";
        LoginMainJikeActivity login = openSignIn();
        ((View) login.findViewById(R.id.text_register).getParent()).performClick();
        // The register mode's fields are in use from here on.
        type(login, R.id.mobileView, mobile);
        tap(login, R.id.text_send_verify);
        // The countdown and "send again" show once the server has sent the code.
        assertTrue(Harness.waitFor(() -> login.findViewById(R.id.text_send_again).getVisibility() == View.VISIBLE, 5000));
        // The code is read only after the send-again view shows, by which time the store holds it.
        type(login, R.id.verifyCodeView, store.lastCode(mobile));
        type(login, R.id.pwdView2, "secret88");
        tap(login, R.id.cb_login_agreement);
        tap(login, R.id.nextView);

        ShadowActivity shadow = shadowOf(login);
        // The nickname screen is started for a result, so the wait polls the for-result queue.
        assertTrue(Harness.waitFor(() -> shadow.peekNextStartedActivityForResult() != null, 5000));
        ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
        assertEquals(SetUserActivity.class.getName(), next.intent.getComponent().getClassName());
        // The id comes from the server's owner of the stored token, so this checks that the stored
        // uid and auth_type agree with it; an unknown token gives null and fails.
        assertTrue(signedInAs(store.userOf(SPHelper.getAccess_token())));
        // signInRet returns the server's ret code; 0 means the new password works for the new
        // mobile.
        assertEquals(0, signInRet(mobile, "secret88"));

        // The nickname screen saves the name on the server and closes the sign-in screen too.
        SetUserActivity setUser = Robolectric.buildActivity(SetUserActivity.class, next.intent).setup().get();
        type(setUser, R.id.edit_user_name, "小林");
        tap(setUser, R.id.btn_save);
        assertTrue(Harness.waitFor(setUser::isFinishing, 5000));
        assertEquals("小林", Steps.post("/v1/user/profile", "access_token", SPHelper.getAccess_token())
                .getAsJsonObject("data").get("nickname").getAsString());
        // The nickname screen's result is handed back with no data; its code alone makes the
        // sign-in screen finish.
        shadow.receiveResult(next.intent, shadowOf(setUser).getResultCode(), null);
        assertTrue(login.isFinishing());
    }

    @Test
    public void signingInWithThePasswordClosesTheScreenSignedIn() {
        String userId = newUser("13655010002", "pass1234");
        LoginMainJikeActivity login = openSignIn();
        type(login, R.id.mobileView2, "13655010002");
        type(login, R.id.pwdView, "pass1234");
        tap(login, R.id.cb_login_agreement);
        tap(login, R.id.nextView);
        assertTrue(Harness.waitFor(login::isFinishing, 5000));
        // The code sign-in page finishes with the same result code.
        assertEquals(2000, shadowOf(login).getResultCode());
        assertTrue(signedInAs(userId));
    }

    /** The mobile may be typed with spaces, as the screen's own check allows: it signs in and keeps the plain number. */
    @Test
    public void aMobileTypedWithSpacesSignsIn() {
        String userId = newUser("13655010007", "pass1234");
        LoginMainJikeActivity login = openSignIn();
        // The screen's own check lets spaces through; the account is found under the plain number.
        type(login, R.id.mobileView2, "136 5501 0007");
        type(login, R.id.pwdView, "pass1234");
        tap(login, R.id.cb_login_agreement);
        tap(login, R.id.nextView);
        assertTrue(Harness.waitFor(login::isFinishing, 5000));
        assertTrue(signedInAs(userId));
        // The stored user name is the number without its spaces.
        assertEquals("13655010007", SPHelper.getUserName());
    }

    @Test
    public void aWrongPasswordIsRefusedAndShown() {
        newUser("13655010003", "pass1234");
        LoginMainJikeActivity login = openSignIn();
        type(login, R.id.mobileView2, "13655010003");
        type(login, R.id.pwdView, "pass9999");
        tap(login, R.id.cb_login_agreement);
        tap(login, R.id.nextView);
        // The screen shows the server's message trimmed, so the expected text is trimmed too.
        assertTrue(waitToast(ErrorCode.msg(ErrorCode.PASSWORD_NOT_MATCH).trim()));
        assertFalse(login.isFinishing());
        // auth_type must not be 1, so no session was stored.
        assertNotEquals(1, SPHelper.getIntValue("auth_type", 0));
    }

    /** The code sign-in page: no screen of the app holds it, so it is hosted as its newInstance(phone) is meant to be. */
    @Test
    public void signingInWithTheSmsCodeClosesThePageSignedIn() {
        Store store = Harness.server().store();
        String userId = newUser("13655010004", "pass1234");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Added directly to the content view and committed at once, so the page's views exist and
        // it has started requesting its code.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, LoginWithCodeFragment.newInstance("13655010004")).commitNow();
        // The page sends the code (type 3, sign-in) as it opens.
        assertTrue(Harness.waitFor(() -> host.findViewById(R.id.sendInfoView) != null && ((TextView) host.findViewById(R.id.sendInfoView))
                .getText().toString().contains("13655010004"), 5000));
        // The code is read after the page shows a message containing the mobile, by which time the
        // store holds it.
        type(host, R.id.codeView, store.lastCode("13655010004"));
        tap(host, R.id.loginButton);
        assertTrue(Harness.waitFor(host::isFinishing, 5000));
        // Finishing with this result code and a matching session shows that the page signed the
        // user in by itself.
        assertEquals(2000, shadowOf(host).getResultCode());
        assertTrue(signedInAs(userId));
    }

    /**
     * WeChat on a new device: the server does not know the identity, so the bind screen binds a new mobile, which makes
     * the account, signs it in and asks for a nickname; signing in with WeChat again goes straight in.
     */
    @Test
    public void aWeChatSignInBindsAMobileOnceThenGoesStraightIn() {
        bindsAMobileOnceThenGoesStraightIn(R.id.wxView, "13655010005");
    }

    /** Weibo as WeChat: after the authorization the screen asks Weibo's user address (here the server stand-in) for the profile. */
    @Test
    public void aWeiboSignInBindsAMobileOnceThenGoesStraightIn() {
        bindsAMobileOnceThenGoesStraightIn(R.id.sinaView, "13655010006");
    }

    /**
     * Shared by the two third-party tests, where the button id picks the provider. The first pass
     * creates and signs in a new account through the bind screen; the second pass shows the
     * identity is now linked to that account.
     */
    private static void bindsAMobileOnceThenGoesStraightIn(int button, String mobile) {
        Store store = Harness.server().store();
        LoginMainJikeActivity login = openSignIn();
        tap(login, button);
        // The server does not know the identity, so instead of finishing, the screen starts the
        // bind screen.
        assertTrue(Harness.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null, 5000));
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(BindMobileActivity.class.getName(), intent.getComponent().getClassName());
        BindMobileActivity bind = Robolectric.buildActivity(BindMobileActivity.class, intent).setup().get();
        type(bind, R.id.mobileView, mobile);
        tap(bind, R.id.sendCodeView);
        // Waits until the server has stored a code for the mobile before typing it.
        assertTrue(Harness.waitFor(() -> store.lastCode(mobile) != null, 5000));
        type(bind, R.id.verifyCodeView, store.lastCode(mobile));
        type(bind, R.id.passwordView, "secret88");
        tap(bind, R.id.nextView);
        assertTrue(Harness.waitFor(() -> shadowOf(bind).peekNextStartedActivity() != null, 5000));
        // Binding ends by starting the nickname screen without a result.
        assertEquals(SetUserActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
        String userId = store.userOf(SPHelper.getAccess_token());
        assertTrue(signedInAs(userId));
        // The account also has the password typed on the bind screen.
        assertEquals(0, signInRet(mobile, "secret88"));

        // Sets the stored state to signed out (2) so the next sign-in starts from there; only
        // SPHelper changes, not the server.
        SPHelper.setIntValue("auth_type", 2);
        LoginMainJikeActivity again = openSignIn();
        tap(again, button);
        // This time the screen finishes by itself, without the bind screen, signed in as the same
        // user.
        assertTrue(Harness.waitFor(again::isFinishing, 5000));
        assertTrue(signedInAs(userId));
    }
}
