/*
 * Checks where SplashActivity goes on start: to LoginActivity when no user is stored, and to
 * MainActivity once TestSupport's login() has stored the member and token fetched from
 * StandInServer.
 */
package com.mimelio.jia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mimelio.jia.login.LoginActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends TestSupport {

    @Test
    public void splashOpensLoginWithoutStoredUser() {
        // Confirms the application under test is MyApplication rather than a default Application.
        assertEquals(MyApplication.class, RuntimeEnvironment.getApplication().getClass());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(LoginActivity.class, nextStarted(splash));
    }

    @Test
    public void splashOpensMainWithStoredUser() throws Exception {
        // Stores user info and token through ToastUtil, which is the state that should make the
        // splash choose MainActivity.
        login("13800000000");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainActivity.class, nextStarted(splash));
    }
}
