/*
 * Tests LoginActivity against StandInServer. A right password stores user and token, opens
 * MainActivity and prefills the username next time. A wrong one shows the server's message and
 * stores nothing. Empty fields are refused before any request is made. A denied storage permission
 * request produces a toast.
 */
package com.mimelio.jia.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.widget.EditText;

import app.net.ToastUtil;

import com.mimelio.jia.MainActivity;
import com.mimelio.jia.R;
import com.mimelio.jia.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends TestSupport {

    /**
     * Builds a fresh login screen, types both fields and taps login; the reply comes later on
     * OkHttp's threads, so callers must await it.
     */
    private LoginActivity typeAndLogin(String username, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText(username);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        click(login.findViewById(R.id.loginButton));
        return login;
    }

    @Test
    public void accountLogsInAndIsRememberedNextTime() {
        // Seeds a saved password in the babypro preferences so the test can check that logging in
        // removes it.
        RuntimeEnvironment.getApplication().getSharedPreferences("babypro", 0).edit().putString("pwd", "123456").commit();
        LoginActivity login = typeAndLogin("13800000000", "123456");
        await(login::isFinishing);
        assertNull(login.getSharedPreferences("babypro", 0).getString("pwd", null));  // the password is not kept
        assertEquals(MainActivity.class, nextStarted(login));
        assertEquals("13800000000", ToastUtil.getUserInfo(login).getUsername());
        assertEquals(ToastUtil.getUserInfo(login).getToken(), ToastUtil.getToken(login));

        // A second screen built after success shows the remembered username but an empty password
        // field.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("13800000000", again.usernameEdit.getText().toString());
        assertEquals("", again.passwordEdit.getText().toString());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStoresNothing() {
        LoginActivity login = typeAndLogin("13800000000", "wrong");
        awaitToast("用户名或密码错误");
        // Exactly one toast: the server's message is shown once and no other toast appears.
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(ToastUtil.getToken(login));
        assertNull(ToastUtil.getUserInfo(login));
        assertNull(nextStarted(login));
    }

    @Test
    public void emptyFieldIsRefusedWithoutRequest() {
        typeAndLogin("", "123456");
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        typeAndLogin("13800000000", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // The server log has no login request at all, so both refusals happen before any network
        // call.
        assertEquals(0, requests("v1/members/login"));
    }

    @Test
    public void deniedStoragePermissionIsReported() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Replays the permission request made during setup as denied, with a denied result for
        // each of the two entries.
        PermissionsRequest asked = shadowOf(login).getLastRequestedPermission();
        int denied = PackageManager.PERMISSION_DENIED;
        login.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {denied, denied});
        assertEquals("读写内存卡内容权限被拒绝", ShadowToast.getTextOfLatestToast());
    }
}
