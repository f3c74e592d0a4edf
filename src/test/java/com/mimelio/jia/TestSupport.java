package com.mimelio.jia;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.net.ToastUtil;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.picasso.PicassoProvider;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** Starts the stand-in server on a copy of the example data and points the app's two settings at it. */
public abstract class TestSupport {
    protected StandInServer server;
    protected Path data;

    @Before
    public void startServer() throws Exception {
        data = Files.createTempFile("jia", ".json");
        Files.copy(Paths.get("stubs/data/example.json"), data, StandardCopyOption.REPLACE_EXISTING);
        server = StandInServer.start(0, 0, data);
        System.setProperty("jia.api.base", server.apiBase());
        System.setProperty("jia.ws.base", server.wsBase());
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        Files.deleteIfExists(data);
    }

    /** Stores the member and token that logging in as this account gives, as LoginResultCallback does. */
    protected void login(String username) throws Exception {
        String body = "{\"username\":\"" + username + "\",\"password\":\"123456\",\"memberType\":\"1\"}";
        Request request = new Request.Builder().url(server.apiBase() + "v1/members/login")
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build();
        String reply = new OkHttpClient().newCall(request).execute().body().string();
        JsonObject member = JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("data");
        ToastUtil.saveUserInfo(RuntimeEnvironment.getApplication(), member.toString());
        ToastUtil.saveToken(RuntimeEnvironment.getApplication(), member.get("token").getAsString());
    }

    /** Runs the main looper until the condition holds: replies arrive on OkHttp's threads. */
    protected static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 8000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static Class<?> nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent() == null ? null : classOf(intent);
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    protected long requests(String path) {
        synchronized (server.log) {
            return server.log.stream().filter(l -> l.path().equals(path)).count();
        }
    }

    protected StandInServer.Logged last(String path) {
        synchronized (server.log) {
            for (int i = server.log.size() - 1; i >= 0; i--) {
                if (server.log.get(i).path().equals(path)) {
                    return server.log.get(i);
                }
            }
        }
        return null;
    }

    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
