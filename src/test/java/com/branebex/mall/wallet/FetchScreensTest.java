package com.branebex.mall.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.branebex.mall.FetchInstroducionActivity;
import com.branebex.mall.FetchInstroducionDetailActivity;
import com.branebex.mall.FetchPwdSettingEditActivity;
import com.branebex.mall.FetchSuccessActivity;
import com.branebex.mall.R;
import com.branebex.mall.utils.SPHelper;
import com.branebex.mall.testing.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The withdrawal password, the questions about withdrawing, and the screen after a withdrawal. */
@RunWith(RobolectricTestRunner.class)
public class FetchScreensTest {

    /** An empty password is refused; a password is kept as set and the screen returns its result. */
    @Test
    public void withdrawalPasswordMustBeEnteredToBeSet() {
        // Start from the not-set state, so the true asserted later can only come from the
        // successful second click.
        SPHelper.setHasSetFetchPwd(false);
        FetchPwdSettingEditActivity screen = PurseTest.open(FetchPwdSettingEditActivity.class);
        // Nothing has been typed yet, so this click must be refused: a toast, the flag still
        // false, the screen still open.
        screen.findViewById(R.id.btn_ok).performClick();
        assertEquals("请输入6位提现密码", Harness.toast());
        assertFalse(SPHelper.isHasSetFetchPwd());
        assertFalse(screen.isFinishing());

        ((EditText) screen.findViewById(R.id.gpv_password)).setText("135790");
        // Six digits now, so the same button succeeds and the screen finishes.
        screen.findViewById(R.id.btn_ok).performClick();
        assertEquals("提现密码设置成功", Harness.toast());
        assertTrue(SPHelper.isHasSetFetchPwd());
        // The result code is checked against 100 exactly as the screen returns it to its caller.
        assertEquals(100, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    /** A question opens its answer. */
    @Test
    public void questionOpensItsAnswer() {
        FetchInstroducionActivity questions = PurseTest.open(FetchInstroducionActivity.class);
        // The handler is called directly with a null view instead of through a click, and the
        // shadow records the Intent it starts rather than launching it.
        questions.skipToProfitUsing(null);
        Intent next = shadowOf(questions).getNextStartedActivity();
        // Building from the recorded Intent hands the answer screen whatever extras the question
        // put in, so its title and text come from them.
        FetchInstroducionDetailActivity answer = Robolectric.buildActivity(FetchInstroducionDetailActivity.class, next).setup().get();
        assertEquals("收益如何使用？", answer.getTitle().toString());
        assertEquals("收益到账后，可以提现到您的账户。",
                ((TextView) answer.findViewById(R.id.text_content)).getText().toString());
    }

    /** The screen after a withdrawal closes with its button. */
    @Test
    public void successScreenClosesWithItsButton() {
        FetchSuccessActivity done = PurseTest.open(FetchSuccessActivity.class);
        // The button alone must finish the screen; no server answer is involved.
        done.findViewById(R.id.btn_finish).performClick();
        assertTrue(done.isFinishing());
    }
}
