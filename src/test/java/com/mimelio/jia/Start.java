/*
 * Runs the app once against StandInServer on a copy of the example data. It prints the server's
 * two base addresses, then the name of SplashActivity and of the screen named by the intent the
 * splash started.
 */
package com.mimelio.jia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start (README): the stand-in server with the example data, then the app: MyApplication, SplashActivity and the screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class Start extends TestSupport {

    @Test
    public void start() throws Exception {
        System.out.println("Stand-in server: " + server.apiBase() + " and " + server.wsBase());
        Activity shown = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("Showing: " + shown.getClass().getSimpleName());
        // Advances the main looper one simulated second so that any delayed start posted by the
        // splash runs before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(shown).getNextStartedActivity();
        // Loads the class named in the intent by reflection and builds it with that intent, so the
        // second screen gets the splash's extras; if the splash started nothing, next is null and
        // this throws.
        shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("Showing: " + shown.getClass().getSimpleName());
    }
}
