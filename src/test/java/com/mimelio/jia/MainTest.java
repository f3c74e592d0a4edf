/*
 * Robolectric tests of the main screen, driven only through its views. Each test opens the screen
 * for a phone number and waits on conditions over shown texts, map markers and request tallies. It
 * then asserts what the child slots, usage, messages, mode and location views show, and which
 * screens or requests follow each tap. The three private helpers turn views into compact strings.
 * texts joins the shown text of views found by id or tag, children builds on it to list the child
 * slots, and marker reads the position of the last map overlay.
 */
package com.mimelio.jia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.net.ToastUtil;

import com.baidu.mapapi.map.Marker;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.lang.reflect.Field;
import java.nio.file.Files;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTest extends TestSupport {
    /** The shown texts of the views with these ids or tags, "-" for one not shown. */
    private static String texts(View root, Object... keys) {
        // An Integer key is looked up as a view id and any other key as a tag, so ids and tags can
        // be mixed in one call. Each key appends one entry plus '|', so two keys give "微信|-|" when
        // the second view is hidden.
        StringBuilder b = new StringBuilder();
        for (Object k : keys) {
            View v = k instanceof Integer ? root.findViewById((Integer) k) : root.findViewWithTag(k);
            // The cast expects every found view to be a TextView. A key that matches no view
            // yields null here and throws.
            b.append(v.isShown() ? ((TextView) v).getText() : "-").append('|');
        }
        return b.toString();
    }

    /** The children's slots shown, the selected one marked with *. */
    private static String children(MainActivity main) {
        StringBuilder b = new StringBuilder();
        // Only the five slots tagged 1000 to 1004 inside studentListLayout are read, and hidden
        // slots are skipped, so a parent with two children yields two entries.
        for (int i = 0; i < 5; i++) {
            View slot = main.findViewById(R.id.studentListLayout).findViewWithTag("" + (1000 + i));
            // A slot whose view tagged 102 is hidden gets the '*'. Its name comes from the view
            // tagged 100 through texts, which already ends in '|', giving "*小明|小红|".
            if (slot.isShown()) b.append(slot.findViewWithTag("102").isShown() ? "" : "*").append(texts(slot, "100"));
        }
        return b.toString();
    }

    private static String marker(MainActivity main) {
        // The last overlay is read and cast to Marker, so the child's marker must be the most
        // recent overlay. Latitude and longitude are joined with a comma, as in 30.4615,114.332.
        Marker m = (Marker) main.baiduMap.getOverlays().get(main.baiduMap.getOverlays().size() - 1);
        return m.getPosition().latitude + "," + m.getPosition().longitude;
    }

    @Test
    public void firstScreenShowsFirstChildTodayMessagesModeMapAndQrCodeAndMessageTapClearsDot() throws Exception {
        MainActivity main = main("13800000000");
        View all = main.refreshLayout, apps = all.findViewById(R.id.appFrameLayout), msgs = all.findViewById(R.id.msgLayout);
        // The screen fills in from several replies, so the wait covers every piece the assertions
        // read: the QR image, location hint, app rows, top app label, message rows and info
        // layout.
        await(() -> main.qrCodeView.getDrawable() != null && main.emptyHintView.isShown() && !texts(apps, "3002", "1002").contains("-")
                && !texts(all, R.id.appLabel).equals("|") && !texts(msgs, "2002").equals("-|") && main.infoLayout.isShown());
        // The first child is selected on load, so only that slot carries the '*'.
        assertEquals("*小明|小红|", children(main));
        assertEquals("今日已经使用了115分钟|使用最多的APP 作业帮|步数3562|", texts(all, R.id.durationView, R.id.appLabel, R.id.stepLabel));
        assertEquals("-|微信|20:10 - 20:20|10分0秒|作业帮|", texts(apps, R.id.appTime2, "1002", "1003", "1004", "3002"));
        // Two messages fill rows 1002 and 2002, while row 3002 and the empty-message label stay
        // hidden.
        assertEquals("-|小明离开了安全区域：学校|小明安装了新应用：快手|-|", texts(msgs, R.id.noMsgLabel, "1002", "2002", "3002"));
        assertEquals("处于上学模式(小明)|-|纬度30.461500 经度114.332000附近|",
                texts(all, R.id.patternStatusText, R.id.locationHintText, R.id.emptyHintView));
        assertEquals("30.4615,114.332", marker(main));
        // The QR bitmap must be exactly 200dp wide, converted with ToastUtil.dpToPx, so the check
        // does not depend on screen density.
        assertEquals(ToastUtil.dpToPx(main, 200.0F), ((BitmapDrawable) main.qrCodeView.getDrawable()).getBitmap().getWidth());

        click(msgs);
        // A tap on the message block must both hide the info layout and send exactly one
        // clear-msg-dot request.
        await(() -> !main.infoLayout.isShown() && requests("v1/pushRecords/clear-msg-dot") == 1);
        MsgActivity msg = started(main, MsgActivity.class).get();
        await(() -> msg.listView.getCount() == 2);
        assertEquals("小明安装了新应用：快手", ((TextView) msg.listView.getAdapter().getView(1, null, null).findViewById(R.id.subtitle)).getText());
    }

    @Test
    public void otherChildLoadsItsDataModeSwitchesAndPullRefreshesChildren() throws Exception {
        MainActivity main = main("13800000000");
        View all = main.refreshLayout, apps = all.findViewById(R.id.appFrameLayout);
        // Waiting for the first child's usage list first keeps the second child's conditions below
        // from matching the first child's data.
        await(() -> requests("v1/appUseRecords/app-use-record-list") == 1 && !texts(apps, "1002").equals("-|"));
        // Slot 1001 is the second child. Its data has a single app, so row 2002 must be hidden
        // once the app rows reload.
        click(all.findViewById(R.id.studentListLayout).findViewWithTag("1001"));
        await(() -> texts(all, R.id.stepLabel, R.id.patternStatusText).equals("步数2100|处于假期模式(小红)|")
                && marker(main).equals("30.4601,114.3102") && texts(apps, "1002", "2002").equals("喜马拉雅|-|"));
        assertEquals("小明|*小红|", children(main));

        click(all.findViewById(R.id.btn_pattern));
        await(() -> texts(all, R.id.patternStatusText).equals("处于上学模式(小红)|"));
        // Both bodies are parsed, so key order and quoting do not affect the comparison. Student
        // 202 is switched from holiday to parentPattern 1.
        assertEquals(JsonParser.parseString("{studentId:'202',parentPattern:'1'}"), JsonParser.parseString(last("v1/parents/switchStudent").body()));

        // SwipeRefreshLayout keeps its listener in the private field mListener. Calling it
        // directly runs the refresh without simulating a pull gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.refreshLayout)).onRefresh();
        // The refresh asks for the student list a second time and puts the selection back on the
        // first child.
        await(() -> requests("v1/parents/studentList") == 2 && children(main).equals("*小明|小红|"));
    }

    @Test
    public void expiredVipNamesTheChildAndOkOpensBuyVip() throws Exception {
        MainActivity main = main("13900000000");
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您的孩子 小刚 VIP已经到期，请及时续费！", shadowOf(dialog).getMessage().toString());
        // The positive button of the VIP dialog must start BuyVipActivity.
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(BuyVipActivity.class, nextStarted(main));
    }

    @Test
    public void dataChangeOverWebsocketAndUmengMessageReloadTheChildren() throws Exception {
        MainActivity main = main("13800000000");
        await(() -> children(main).equals("*小明|小红|"));
        // Three children linked to parent 101 are appended straight into the data file. The
        // far-future expireTimeStamp keeps them from expiring, and Gson's lenient parser accepts
        // the unquoted values.
        JsonObject d = JsonParser.parseString(Files.readString(data)).getAsJsonObject();
        for (String name : new String[] {"小华", "小丽", "小强"}) {
            d.getAsJsonArray("students").add(JsonParser.parseString("{id:" + name + ",name:" + name + ",parentIds:[101],expireTimeStamp:1924991999000}"));
        }
        Files.writeString(data, d.toString());
        // No action in the test asks for a reload, so the new list has to reach the app
        // unprompted. Five children exactly fill the five slots that children reads.
        await(() -> children(main).equals("*小明|小红|小华|小丽|小强|"));

        long before = requests("v1/parents/studentList");
        // A custom push message with an empty JSON body goes straight to the push handler. One
        // more student-list request than before shows that the handler reloaded the children.
        PushAgent.getInstance(main).getMessageHandler().dealWithCustomMessage(main, new UMessage(new JSONObject()));
        await(() -> requests("v1/parents/studentList") == before + 1);
    }

    /**
     * Posts a JSON body to the test server's API and closes the response unread, so an account can
     * be set up outside the app.
     */
    private void post(String tag, String body) throws Exception {
        new OkHttpClient().newCall(new Request.Builder().url(server.apiBase() + tag)
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build()).execute().close();
    }

    @Test
    public void withoutChildEveryChildEntryAsksToBindOne() throws Exception {
        post("v1/members/sendCode", "{username:'13700000000'}");  // a parent with no child
        // The code just sent to the new number is read back from the server so that registration
        // succeeds.
        post("v1/members/register", "{username:'13700000000',password:'123456',code:'" + server.lastCode("13700000000") + "'}");
        MainActivity main = main("13700000000");
        await(() -> texts(main.refreshLayout, R.id.appTime2, R.id.locationHintText).equals("今天暂无使用APP|暂无位置信息|"));
        assertEquals("", children(main));
        // Every entry is tried in turn. Resetting toasts first makes the asserted toast the one
        // from this tap, and no screen may be started.
        for (int id : new int[] {R.id.schoolLayout, R.id.homemodeLayout, R.id.posnLayout, R.id.staLayout, R.id.netmarkLayout,
                R.id.studDescLayout, R.id.scoreLayout, R.id.appManaLayout, R.id.senWordsLayout, R.id.btn_pattern}) {
            ShadowToast.reset();
            click(main.findViewById(id));
            assertEquals("请绑定孩子", ShadowToast.getTextOfLatestToast());
            assertNull(nextStarted(main));
        }
    }
}
