/*
 * Walks the app-related screens of the first child under Robolectric against the test server from
 * TestSupport, logged in as the same parent before every test. Each test opens a screen through a
 * main-screen entry, waits for its list and reads rows as joined texts. It then acts on the rows
 * and checks both what the app posted and what the server now holds, read through get and status.
 * Tests needing more data edit the server's data file and wait until the server serves the change.
 * Several tests click a second row before the first reply arrives, so list updates must hold up
 * when requests overlap.
 */
package com.mimelio.jia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.net.ToastUtil;

import com.github.gzuliyujiang.wheelpicker.DatePicker;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Usage, statistics, new apps, app blacklist, sensitive words, web traces and website blacklist of child 201. */
@RunWith(RobolectricTestRunner.class)
public class AppsTest extends TestSupport {
    @Before
    public void logIn() throws Exception {
        login("13800000000");
    }

    /** Opens the screen from the main screen's entry, for its first child 小明 (201). */
    <T extends Activity> ActivityController<T> open(int entry, Class<T> screen) throws Exception {
        // Uses the same phone number as logIn, so the main screen belongs to the parent who is
        // logged in.
        return child(main("13800000000"), entry, screen);
    }

    static View row(ListView list, int i) {
        // A ListView has no child views until it is laid out, so the shadow populates them before
        // getChildAt; without this the row would be null.
        shadowOf(list).populateItems();
        return list.getChildAt(i);
    }

    /** Each row's texts of the given views (ids, or tags as strings), joined by spaces. */
    static List<String> rows(ListView list, Object... cells) {
        List<String> r = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = row(list, i);
            List<String> t = new ArrayList<>();
            // A String cell is found by tag and an Integer cell by id; any other type fails the
            // cast, as does a view that is not a TextView. For example, the tags "1002", "1003"
            // and "1004" on the first usage row give "微信 20:10 - 20:20 10分0秒".
            for (Object c : cells) t.add(((TextView) (c instanceof String ? row.findViewWithTag(c) : row.findViewById((Integer) c))).getText().toString());
            r.add(String.join(" ", t));
        }
        return r;
    }

    JsonObject posted(String path) {
        // Parsing the body makes comparisons ignore key order and spacing, because Gson's
        // JsonObject equality is map equality.
        return JsonParser.parseString(last(path).body()).getAsJsonObject();
    }

    void assertPosted(String json, String path) {
        assertEquals(JsonParser.parseString(json), posted(path));
    }

    static Set<JsonElement> json(String... bodies) {
        // Returns a set, so two bodies posted in either order compare equal; overlapping deletes
        // need this.
        return Arrays.stream(bodies).map(JsonParser::parseString).collect(Collectors.toSet());
    }

    JsonArray get(String tagAndQuery) {
        // Reads the server directly with the parent's saved token, bypassing the app's screens, so
        // a test can check server state or wait until the server sees an edited data file.
        Request request = new Request.Builder().url(server.apiBase() + tagAndQuery)
                .header("Authorization", "Bearer " + ToastUtil.getToken(RuntimeEnvironment.getApplication())).build();
        try {
            return JsonParser.parseString(new OkHttpClient().newCall(request).execute().body().string()).getAsJsonObject().getAsJsonArray("data");
        } catch (IOException e) {
            // The exception is wrapped unchecked so that status and await lambdas can call get
            // without declaring IOException.
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Returns the status of the app with that id in child 201's general app list, or null when no
     * entry has that id.
     */
    String status(String appId) {
        for (JsonElement e : get("v1/applicationPrograms/general?studentId=201")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(appId)) return e.getAsJsonObject().get("status").getAsString();
        }
        return null;
    }

    /**
     * Four sessions from today are listed latest first, each as name, time span and duration, and
     * the request asks for today's date.
     */
    @Test
    public void usageDetailsListTodaysSessions() throws Exception {
        UserDesActivity a = open(R.id.studDescLayout, UserDesActivity.class).get();
        await(() -> a.records.size() == 4);
        assertEquals(List.of("微信 20:10 - 20:20 10分0秒", "抖音 19:00 - 19:40 40分0秒", "作业帮 16:00 - 16:50 50分0秒", "微信 07:30 - 07:45 15分0秒"),
                rows(a.listView, "1002", "1003", "1004"));
        assertEquals(ToastUtil.formatDate(new Date(), "yyyy-MM-dd"), last("v1/appUseRecords/app-use-record-list").query().get("recordDate"));
    }

    /** A usage record the child's phone sent for that day, from 10:00 for the given minutes. */
    static JsonObject record(String id, String app, LocalDate day, int minutes) {
        // The start is 10:00 in the default time zone on that day, in epoch milliseconds. The end
        // adds minutes times 60000, computed in long so large counts cannot overflow int; 60
        // minutes ends 3600000 ms later.
        long start = day.atTime(10, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        // Gson parses leniently here, so the unquoted app name is read as a string.
        JsonObject r = JsonParser.parseString("{appName:" + app + ",appImage:'/a.png'}").getAsJsonObject();
        r.addProperty("id", id);
        r.addProperty("startTime", start);
        r.addProperty("endTime", start + minutes * 60000L);
        return r;
    }

    /**
     * Today's usage sums to 115 minutes, shown as 1时55分: 作业帮 50, 抖音 40, and 微信 25 from its 10- and
     * 15-minute sessions merged. Each bar counts seconds against the day's total, so 抖音's bar
     * shows 40 × 60 = 2400 of 115 × 60 = 6900.
     */
    @Test
    public void statisticsShowDayWeekMonthAndAPickedDay() throws Exception {
        LocalDate today = LocalDate.now();
        JsonObject db = JsonParser.parseString(Files.readString(data)).getAsJsonObject();
        JsonArray sent = db.getAsJsonArray("students").get(0).getAsJsonObject().getAsJsonArray("appUseRecords");
        // Adds three records outside today: 60 minutes yesterday, 120 minutes a week ago, and 30
        // minutes on a fixed past day.
        sent.add(record("491", "王者荣耀", today.minusDays(1), 60));
        sent.add(record("492", "快手", today.minusDays(7), 120));
        sent.add(record("493", "微信", LocalDate.of(2024, 5, 6), 30));
        Files.writeString(data, db.toString());
        // Waits until the server serves the fixed day, which shows it has read the rewritten file
        // before the screen asks for data.
        await(() -> get("v1/appRecords/statistics?studentId=201&type=1&date=2024-05-06").size() == 1);

        StaActivity a = open(R.id.staLayout, StaActivity.class).get();
        await(() -> "1时55分".equals(a.totalTimeText.getText().toString()));
        assertEquals(List.of("作业帮 50分0秒", "抖音 40分0秒", "微信 25分0秒"), rows(a.listView, R.id.item_txt_name, R.id.item_txt_time));
        ProgressBar bar = row(a.listView, 1).findViewById(R.id.item_pro_bar);
        assertEquals(2400, bar.getProgress());
        assertEquals(6900, bar.getMax());

        // Yesterday is in this week unless today is Monday; a week ago is in this month after the 7th.
        click(a.weekTab);
        // For the week, 115 + 60 = 175 minutes, shown as 2时55分.
        String week = today.getDayOfWeek() == DayOfWeek.MONDAY ? "1时55分" : "2时55分";
        await(() -> week.equals(a.totalTimeText.getText().toString()));
        assertEquals("2", last("v1/appRecords/statistics").query().get("type"));
        click(a.monthTab);
        // For the month, no extra record counts on the 1st, and only yesterday's counts on the 2nd
        // to the 7th. Later in the month both count: 115 + 60 + 120 = 295 minutes, shown as 4时55分.
        String month = today.getDayOfMonth() == 1 ? "1时55分" : today.getDayOfMonth() <= 7 ? "2时55分" : "4时55分";
        await(() -> month.equals(a.totalTimeText.getText().toString()) && "3".equals(last("v1/appRecords/statistics").query().get("type")));

        click(a.dateTab);  // back to the day: loads it, no picker
        await(() -> "1时55分".equals(a.totalTimeText.getText().toString()));
        click(a.dateTab);  // the day again: the date picker
        DatePicker picker = (DatePicker) ShadowDialog.getLatestDialog();
        picker.getWheelLayout().setSelectedDate(2024, 5, 6);
        // button1 is the dialog's positive button; confirming puts the picked date on the tab and
        // loads that day.
        click(picker.findViewById(android.R.id.button1));
        assertEquals("2024-05-06", a.dateTab.getText().toString());
        await(() -> "30分".equals(a.totalTimeText.getText().toString()));
        assertEquals(List.of("微信 30分0秒"), rows(a.listView, R.id.item_txt_name, R.id.item_txt_time));
        assertEquals("2024-05-06", last("v1/appRecords/statistics").query().get("date"));
    }

    /**
     * The server starts with one new app, 快手 (311); after two more are added, enabling 哔哩哔哩 (312)
     * removes it from the list. The list is then 快手 and 知乎, so row 0 is disabled and row 1 enabled
     * without waiting in between. All three on-off requests must reach the server, and each app
     * must keep its own status.
     */
    @Test
    public void newAppIsEnabledOrDisabledAndLeavesTheList() throws Exception {
        // The child installs two more apps: the data file changes and the server reads it again.
        addToData("students", "newApps", "{\"id\":\"312\",\"name\":\"哔哩哔哩\",\"packageName\":\"tv.danmaku.bili\",\"image\":\"/b.png\"}");
        addToData("students", "newApps", "{\"id\":\"313\",\"name\":\"知乎\",\"packageName\":\"com.zhihu.android\",\"image\":\"/z.png\"}");
        await(() -> get("v1/apps/new-apps?studentId=201").size() == 3);

        NewAppActivity a = open(R.id.scoreLayout, NewAppActivity.class).get();
        await(() -> a.apps.size() == 3);
        assertEquals(List.of("快手 com.smile.gifmaker", "哔哩哔哩 tv.danmaku.bili", "知乎 com.zhihu.android"),
                rows(a.listView, R.id.item_txt_name, R.id.item_txt_time));

        click(row(a.listView, 1).findViewById(R.id.item_txt_enable));
        await(() -> a.apps.size() == 2);
        assertEquals("处理成功", ShadowToast.getTextOfLatestToast());
        assertPosted("{\"appId\":\"312\",\"status\":\"ON\",\"studentId\":\"201\"}", "v1/apps/on-off-app");
        row(a.listView, 0).findViewById(R.id.item_txt_disable).performClick();
        click(row(a.listView, 1).findViewById(R.id.item_txt_enable));  // before the first reply
        await(() -> a.apps.isEmpty() && requests("v1/apps/on-off-app") == 3);
        assertEquals("ON", status("312"));
        assertEquals("OFF", status("311"));
        assertEquals("ON", status("313"));
    }

    /**
     * 全部可用 sends one all-on request carrying the child id; by the time 设置成功 is shown, the list is
     * empty and the server lists 快手 as ON.
     */
    @Test
    public void allOnEnablesEveryNewAppAndClearsTheList() throws Exception {
        NewAppActivity a = open(R.id.scoreLayout, NewAppActivity.class).get();
        await(() -> a.apps.size() == 1);
        assertEquals("全部可用", ((TextView) a.navigationBar.rightView).getText().toString());
        click(a.navigationBar.rightView);
        awaitToast("设置成功");
        assertTrue(a.apps.isEmpty());
        assertEquals("201", posted("v1/apps/all-on").get("studentId").getAsString());
        assertEquals("ON", status("311"));
    }

    /**
     * The add screen lists the child's apps that are not blacklisted. Adding 抖音 removes it from
     * that list, then 微信 and 快手 are added with overlapping requests, which leaves 作业帮. In the
     * blacklist screen the same add button removes an entry.
     */
    @Test
    public void appBlacklistRemovesAndAddsApps() throws Exception {
        ActivityController<AppBlackActivity> c = open(R.id.appManaLayout, AppBlackActivity.class);
        AppBlackActivity a = c.get();
        await(() -> a.appInfos.size() == 1);
        assertEquals(List.of("王者荣耀"), rows(a.listView, R.id.title));

        click(a.navigationBar.rightView);
        AppBlackAddActivity add = started(a, AppBlackAddActivity.class).get();
        await(() -> add.appInfos.size() == 4);
        assertEquals(List.of("微信", "抖音", "作业帮", "快手"), rows(add.listView, R.id.title));
        click(row(add.listView, 1).findViewById(R.id.add));
        await(() -> add.appInfos.size() == 3);
        assertEquals(List.of("微信", "作业帮", "快手"), rows(add.listView, R.id.title));
        assertPosted("{\"id\":\"302\",\"appName\":\"抖音\",\"packageName\":\"com.ss.android.ugc.aweme\",\"studentId\":\"201\"}", "v1/appBlacklists/add");
        row(add.listView, 0).findViewById(R.id.add).performClick();
        click(row(add.listView, 2).findViewById(R.id.add));  // before the first reply
        await(() -> add.appInfos.size() == 1 && requests("v1/appBlacklists/add") == 3);
        assertEquals(List.of("作业帮"), rows(add.listView, R.id.title));

        add.finish();
        // Replays the blacklist screen coming back to the foreground after the add screen
        // finishes; the screen must reload its list at that point.
        c.pause().stop().restart().start().resume();
        await(() -> a.appInfos.size() == 4);
        assertEquals(List.of("王者荣耀", "抖音"), rows(a.listView, R.id.title).subList(0, 2));
        // 微信 and 快手 were added by overlapping requests, so their order is not fixed.
        assertEquals(Set.of("微信", "快手"), Set.copyOf(rows(a.listView, R.id.title).subList(2, 4)));

        row(a.listView, 0).findViewById(R.id.add).performClick();
        click(row(a.listView, 1).findViewById(R.id.add));  // before the first reply
        await(() -> a.appInfos.size() == 2 && requests("v1/appBlacklists/delete") == 2);
        assertTrue(allPosted("v1/appBlacklists/delete").contains(JsonParser.parseString("{\"id\":\"901\"}")));
        assertEquals(Set.of("微信", "快手"), Set.copyOf(rows(a.listView, R.id.title)));
    }

    /**
     * Words are listed in server order. An empty input toasts 请输入敏感词 and sends nothing; saving a
     * word closes the add screen, and the list shows the word once the screen returns. Deleting 游戏
     * (801) and 赌博 (802) with overlapping requests must send both ids, each with the child id.
     */
    @Test
    public void sensitiveWordsAreListedDeletedAndAdded() throws Exception {
        addToData("students", "keywords", "{\"id\":\"802\",\"keyword\":\"赌博\"}");
        ActivityController<SenWordsActivity> c = open(R.id.senWordsLayout, SenWordsActivity.class);
        SenWordsActivity a = c.get();
        await(() -> a.senWords.size() == 2);
        assertEquals(List.of("游戏", "赌博"), rows(a.listView, R.id.item_txt_name));

        click(a.navigationBar.rightView);
        SenWordsAddActivity add = started(a, SenWordsAddActivity.class).get();
        click(add.findViewById(R.id.add));
        assertEquals("请输入敏感词", ShadowToast.getTextOfLatestToast());
        assertEquals(0, requests("v1/sensitiveBlacklists/add"));
        add.wordInput.setText("网吧");
        click(add.findViewById(R.id.add));
        awaitToast("保存成功");
        assertTrue(add.isFinishing());
        c.pause().stop().restart().start().resume();
        await(() -> a.senWords.size() == 3);
        assertEquals(List.of("游戏", "赌博", "网吧"), rows(a.listView, R.id.item_txt_name));

        row(a.listView, 0).findViewById(R.id.item_txt_del).performClick();
        click(row(a.listView, 1).findViewById(R.id.item_txt_del));  // before the first reply
        await(() -> a.senWords.size() == 1 && requests("v1/sensitiveBlacklists/delete") == 2);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(json("{\"id\":\"801\",\"studentId\":\"201\"}", "{\"id\":\"802\",\"studentId\":\"201\"}"), allPosted("v1/sensitiveBlacklists/delete"));
        assertEquals(List.of("网吧"), rows(a.listView, R.id.item_txt_name));
    }

    /**
     * Clicking a trace row opens the web screen on that row's URL.
     */
    @Test
    public void webTraceOpensTheVisitedSite() throws Exception {
        NetMarkActivity a = open(R.id.netmarkLayout, NetMarkActivity.class).get();
        await(() -> a.marks.size() == 3);
        assertEquals(List.of("http://game.example/play", "https://www.zuoyebang.com", "https://www.baidu.com"), rows(a.listView, R.id.item_txt_name));
        shadowOf(a.listView).performItemClick(1);
        OneWebActivity web = started(a, OneWebActivity.class).get();
        assertEquals("https://www.zuoyebang.com", shadowOf(web.webView).getLastLoadedUrl());
    }

    /**
     * The second blacklist entry is written after the trace screen opens but before the blacklist
     * screen starts, and that screen loads both entries. The deletes are expected at the
     * sensitive-word delete path with only the entry id. An empty URL toasts 请输入网站 and sends
     * nothing.
     */
    @Test
    public void websiteBlacklistFromWebTracesDeletesAndAdds() throws Exception {
        NetMarkActivity marks = open(R.id.netmarkLayout, NetMarkActivity.class).get();
        assertEquals("黑名单", ((TextView) marks.navigationBar.rightView).getText().toString());
        assertEquals(View.VISIBLE, marks.navigationBar.rightView.getVisibility());
        addToData("parents", "websiteBlacklist", "{\"id\":\"952\",\"url\":\"http://chat.example\"}");
        click(marks.navigationBar.rightView);
        ActivityController<NetMarkBlackActivity> c = started(marks, NetMarkBlackActivity.class);
        NetMarkBlackActivity a = c.get();
        await(() -> a.blacklist.size() == 2);
        assertEquals(List.of("http://game.example", "http://chat.example"), rows(a.listView, R.id.item_txt_name));
        row(a.listView, 0).findViewById(R.id.item_txt_del).performClick();
        click(row(a.listView, 1).findViewById(R.id.item_txt_del));  // before the first reply
        await(() -> a.blacklist.isEmpty() && requests("v1/sensitiveBlacklists/delete") == 2);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(json("{\"id\":\"951\"}", "{\"id\":\"952\"}"), allPosted("v1/sensitiveBlacklists/delete"));
        assertEquals(0, a.listView.getAdapter().getCount());

        click(a.navigationBar.rightView);
        NetMarkBlackAddActivity add = started(a, NetMarkBlackAddActivity.class).get();
        click(add.findViewById(R.id.btn));
        assertEquals("请输入网站", ShadowToast.getTextOfLatestToast());
        assertEquals(0, requests("v1/websiteBlacklists/add"));
        add.urlInput.setText("http://bad.example");
        click(add.findViewById(R.id.btn));
        awaitToast("保存成功");
        assertTrue(add.isFinishing());
        c.pause().stop().restart().start().resume();  // back from the add screen
        await(() -> a.blacklist.size() == 1);
        assertEquals(List.of("http://bad.example"), rows(a.listView, R.id.item_txt_name));
    }
}
