/*
 * Tests password reset through ForgetActivity, reached from the login screen's link. reset() logs
 * in, requests a code, reads it back from StandInServer and submits it with a new password.
 * logsIn() then tries a password on a fresh login screen. A right code clears the stored token and
 * user and returns to login; a wrong code leaves both, and the old password still works.
 */
package com.mimelio.jia.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import app.net.ToastUtil;

import com.mimelio.jia.MainActivity;
import com.mimelio.jia.R;
import com.mimelio.jia.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgetTest extends TestSupport {
    /**
     * Kept so that stopCountdown can swap its handler after each test.
     */
    private ForgetActivity forget;

    @After
    public void stopCountdown() {
        // Swaps in a handler that drops messages, so the countdown thread started by the code
        // button posts nothing once this test's activity is gone.
        if (forget != null) forget.handler = muted();
    }

    /** Logged in, opens the screen from the login screen's link, asks for a code and submits it with the new password. */
    private ForgetActivity reset(boolean rightCode, String password) throws Exception {
        // The stored token lets the wrong-code test check that a failed reset leaves it in place.
        login("13800000000");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        forget = open(login, login.findViewById(R.id.forgetText), ForgetActivity.class).get();
        forget.usernameEdit.setText("13800000000");
        click(forget.codeBtn);
        await(() -> server.lastCode("13800000000") != null);
        // The code is read from the server's record, not the UI; the button text starting with the
        // wait prefix shows the countdown has begun.
        await(() -> forget.codeBtn.getText().toString().startsWith("等待"));
        assertFalse(forget.codeBtn.isEnabled());
        // Appending a 0 makes the code differ from the one the server sent.
        forget.codeEdit.setText(server.lastCode("13800000000") + (rightCode ? "" : "0"));
        forget.passwordEdit.setText(password);
        click(forget.findViewById(R.id.submitButton));
        return forget;
    }

    /** Logs in through the login screen; returns whether it went on to MainActivity. */
    private boolean logsIn(String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText("13800000000");
        ((EditText) login.findViewById(R.id.password)).setText(password);
        ShadowToast.reset();
        click(login.findViewById(R.id.loginButton));
        // Waits for either outcome: the screen finishing on success, or the server's
        // wrong-password toast. Resetting toasts first keeps an earlier toast from ending the
        // wait.
        await(() -> login.isFinishing() || "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Finishing alone is not enough; the next started screen must also be MainActivity.
        return login.isFinishing() && nextStarted(login) == MainActivity.class;
    }

    @Test
    public void passwordIsResetAndOnlyTheNewOneLogsIn() throws Exception {
        ForgetActivity forget = reset(true, "654321");
        awaitToast("密码重置成功，请重新登录");
        assertNull(ToastUtil.getToken(forget));
        assertNull(ToastUtil.getUserInfo(forget));
        assertEquals(LoginActivity.class, nextStarted(forget));
        assertTrue(forget.isFinishing());

        // The old password must fail and the new one succeed, showing the server's record changed.
        assertFalse(logsIn("123456"));
        assertTrue(logsIn("654321"));
    }

    @Test
    public void wrongCodeShowsServerMessageAndKeepsPassword() throws Exception {
        ForgetActivity forget = reset(false, "654321");
        awaitToast("验证码错误");
        assertNotNull(ToastUtil.getToken(forget));
        assertNull(nextStarted(forget));
        assertTrue(logsIn("123456"));
    }
}
