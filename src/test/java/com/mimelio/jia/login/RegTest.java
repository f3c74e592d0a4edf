/*
 * Tests RegActivity, opened from the login screen's link. sendCode() types a phone, taps the code
 * button and returns the code StandInServer recorded; register() fills in code and password and
 * taps register. The cases cover the code countdown, a sign-up that stores the user and can later
 * log in, a wrong code, a phone that already has an account, and empty fields refused with no
 * request. stopCountdown mutes the screen's handler after each test.
 */
package com.mimelio.jia.login;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
public class RegTest extends TestSupport {

    /**
     * Set by sendCode or by the empty-field test; read by register and by stopCountdown.
     */
    private RegActivity reg;

    @After
    public void stopCountdown() {
        if (reg != null) reg.handler = muted();
    }

    /** Opens the screen from the login screen's link, types the phone and asks for a code; returns the code the server made. */
    private String sendCode(String username) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        reg = open(login, login.findViewById(R.id.regText), RegActivity.class).get();
        reg.usernameEdit.setText(username);
        click(reg.codeBtn);
        // The code request replies on another thread, so the test polls until the server holds a
        // code for this phone.
        await(() -> server.lastCode(username) != null);
        return server.lastCode(username);
    }

    private void register(String code, String password) {
        reg.codeEdit.setText(code);
        reg.passwordEdit.setText(password);
        click(reg.findViewById(R.id.regButton));
    }

    @Test
    public void codeButtonCountsDownAndIsEnabledAgainAtTheEnd() {
        sendCode("13700000000");
        // Waits for the countdown's first tick, with 59 seconds left, and checks that the button
        // stays disabled meanwhile.
        await(() -> "等待59秒".equals(reg.codeBtn.getText().toString()));
        assertFalse(reg.codeBtn.isEnabled());
        // Sending the end message directly skips the real wait; handling it re-enables the button
        // and restores its label.
        reg.handler.sendEmptyMessage(101); // what RegCountdownTask sends after 60 s
        shadowOf(getMainLooper()).idle();
        assertTrue(reg.codeBtn.isEnabled());
        assertEquals("获取验证码", reg.codeBtn.getText().toString());
    }

    @Test
    public void newAccountRegistersAndLogsInLater() {
        // 13700000000 succeeds here, while 13800000000 is refused as already registered in
        // phoneWithAccountShowsServerMessage.
        register(sendCode("13700000000"), "abc123");
        await(reg::isFinishing);
        assertEquals(MainActivity.class, nextStarted(reg));
        assertEquals("13700000000", ToastUtil.getUserInfo(reg).getUsername());
        assertEquals(ToastUtil.getUserInfo(reg).getToken(), ToastUtil.getToken(reg));
        // The register body must carry memberType 1, the same type TestSupport's login() sends.
        assertTrue(last("v1/members/register").body().contains("\"memberType\":\"1\""));

        // Logging in with the new password on a fresh login screen shows the server kept the
        // account.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText("13700000000");
        ((EditText) login.findViewById(R.id.password)).setText("abc123");
        click(login.findViewById(R.id.loginButton));
        await(login::isFinishing);
        assertEquals(MainActivity.class, nextStarted(login));
    }

    @Test
    public void wrongCodeShowsServerMessageAndStoresNothing() {
        // Appending 0 makes the code differ from the one sent, so the server rejects it.
        register(sendCode("13700000000") + "0", "abc123");
        awaitToast("验证码错误");
        assertNull(ToastUtil.getToken(reg));
        assertNull(ToastUtil.getUserInfo(reg));
        assertNull(nextStarted(reg));
    }

    @Test
    public void phoneWithAccountShowsServerMessage() {
        register(sendCode("13800000000"), "abc123");
        awaitToast("该手机号已注册");
        assertNull(ToastUtil.getToken(reg));
        // The screen stays open, and no token is stored.
        assertFalse(reg.isFinishing());
    }

    @Test
    public void emptyFieldIsRefusedWithoutRequest() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        reg = open(login, login.findViewById(R.id.regText), RegActivity.class).get();
        // With the phone empty, the code button shows a toast and stays enabled, so no countdown
        // starts.
        click(reg.codeBtn);
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        assertTrue(reg.codeBtn.isEnabled());
        reg.usernameEdit.setText("13700000000");
        // The code is left empty first, then the password; each is refused with its own toast.
        register("", "abc123");
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        register("123456", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // A sum of zero shows that none of the taps reached either endpoint.
        assertEquals(0, requests("v1/members/sendCode") + requests("v1/members/register"));
    }
}
