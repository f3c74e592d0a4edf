package com.mimelio.jia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import app.net.ToastUtil;
import app.websocket.WebSocketManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.picasso.PicassoProvider;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** Starts the stand-in server on a copy of the example data and points the app's two settings at it. */
public abstract class TestSupport {
    protected StandInServer server;
    protected Path data;
    private ActivityController<MainActivity> main;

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
        if (main != null) main.pause().stop().destroy();  // off EventBus before the next test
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

    /** Adds the entry to the named list of the first parent or child in the data file. */
    protected void addToData(String owners, String list, String entry) throws Exception {
        JsonObject db = JsonParser.parseString(Files.readString(data)).getAsJsonObject();
        db.getAsJsonArray(owners).get(0).getAsJsonObject().getAsJsonArray(list).add(JsonParser.parseString(entry));
        writeData(db.toString());
    }

    /** Writes the data file and gives the server, which looks every 200 ms, time to read it. */
    protected void writeData(String db) throws Exception {
        Files.writeString(data, db);
        Thread.sleep(600);
    }

    /** Logs in and opens the main screen as the app does after login. */
    protected MainActivity main(String username) throws Exception {
        if (main != null) main.pause().stop().destroy();
        login(username);
        WebSocketManager.instance = null;  // connect to this test's server
        return (main = Robolectric.buildActivity(MainActivity.class).setup()).get();
    }

    /** Once the main screen has selected a child, taps its entry view: the screen opens for that child. */
    protected static <T extends Activity> ActivityController<T> child(MainActivity main, int entry, Class<T> screen) {
        await(() -> main.selectedStudent != null);
        return open(main, main.findViewById(entry), screen);
    }

    /** The My page, from the main screen's tab. */
    protected MyActivity my(String username) throws Exception {
        MainActivity a = main(username);
        return open(a, a.findViewById(R.id.mineLayout), MyActivity.class).get();
    }

    /** The position screen of the first child, 小明 (201), from the main screen. */
    protected ChildLocationActivity location() throws Exception {
        return child(main("13800000000"), R.id.posnLayout, ChildLocationActivity.class).get();
    }

    /** Clicks the entry view and builds the screen from the intent the app started. */
    protected static <T extends Activity> ActivityController<T> open(Activity from, View entry, Class<T> screen) {
        click(entry);
        return started(from, screen);
    }

    /** Builds the screen from the intent the activity started, past BaseActivity's permission request. */
    protected static <T extends Activity> ActivityController<T> started(Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, intent(from, screen)).setup();
    }

    /** The intent the activity started for the screen, past BaseActivity's permission request. */
    protected static Intent intent(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        assertEquals(screen.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    /** A handler that takes no message: in place of a screen's, its countdown thread reaches no view after the test. */
    protected static Handler muted() {
        return new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                return false;
            }
        };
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

    /** The bodies posted to path, in any order: taps made before any reply post at once. */
    protected Set<JsonElement> allPosted(String path) {
        synchronized (server.log) {
            return server.log.stream().filter(l -> l.path().equals(path)).map(l -> JsonParser.parseString(l.body())).collect(Collectors.toSet());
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
