/*
 * Exercises HttpClient's error paths under Robolectric, against the test server that TestSupport
 * provides. One test sends a request with a stale saved token and expects the callback to get
 * null, the saved token to be cleared and exactly one re-login toast. Another feeds ApiCallback a
 * bare IOException and expects a null reply. A third removes the active network and expects a
 * toast, a null reply and no request in the server's log.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.mimelio.jia.TestSupport;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest extends TestSupport {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void unknownTokenIsClearedAndTheMessageShownOnce() {
        ToastUtil.saveToken(context, "stale");
        // The "none" sentinel tells a callback that has not run from one that ran with null, which
        // is the expected reply.
        AtomicReference<Object> reply = new AtomicReference<>("none");
        new HttpClient().getAsync(context, "v1/members/getMemberInfo", new HashMap<>(), reply::set);
        await(() -> !"none".equals(reply.get()));
        assertNull(reply.get());
        assertNull(ToastUtil.getToken(context));
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void failureWithoutMessageStillAnswersTheCaller() {
        HttpClient client = new HttpClient();
        AtomicReference<Object> reply = new AtomicReference<>("none");
        client.contextRef = new WeakReference<>(context);
        client.callback = reply::set;
        new ApiCallback(client).onFailure(null, new IOException());
        await(() -> !"none".equals(reply.get()));
        assertNull(reply.get());
    }

    @Test
    public void getWithoutNetworkSaysSoAndSendsNothing() {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AtomicReference<JSONObject> reply = new AtomicReference<>(new JSONObject());
        new HttpClient().getAsync(context, "v1/parents/studentList", new HashMap<>(), reply::set);
        // This is asserted without waiting, so on the no-network path the reply must reach the
        // callback before getAsync returns.
        assertNull(reply.get());
        assertEquals("网络连接失败，请检查网络连接", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.log.size());
    }
}
