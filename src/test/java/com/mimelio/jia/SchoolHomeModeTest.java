/*
 * Robolectric tests of the first child's school and home time modes and the per-app rules reached
 * from them. Each test opens its screens from one main screen and checks every edit by the body it
 * posts. saved runs an action, waits for a new toast and returns the last body posted to a path.
 * slots picks out one day's ranges, and shown, row and popup read and drive the app rule list and
 * its TimeRangePopup. In the mode screens, tags 10x are the day tabs, 1001/1002 and 2001/2002 are
 * the start and end of slots 1 and 2, and 1000 deletes slot 1.
 */
package com.mimelio.jia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.callback.TimeRangePopup;

import com.contrarywind.view.WheelView;
import com.github.gzuliyujiang.wheelpicker.TimePicker;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mimelio.jia.model.OtherTimeInfo;

import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** School mode (type 1, a week), home mode (type 2, day "0") and their per-app rules (daily 1, holiday 2). */
@RunWith(RobolectricTestRunner.class)
public class SchoolHomeModeTest extends TestSupport {
    /**
     * SETTING receives whole mode settings, and UPDATE receives one app's rules.
     */
    private static final String SETTING = "v2/patternParents/setting", UPDATE = "v1/apps/updateApp";
    /**
     * A single range in the serialized form slots returns; later expectations are built from it
     * with replace.
     */
    private static final String EIGHT_TO_TEN = "[{\"startTime\":\"08:00\",\"endTime\":\"10:00\"}]";

    private MainActivity main;

    /** Opens the screen from the main screen's entry, for its first child 小明 (201). */
    private <T extends Activity> T open(int entry, Class<T> screen) throws Exception {
        // The main screen is created on the first call and shared by the later opens in the same
        // test. JUnit creates a new instance for each test, so it is never shared between tests.
        if (main == null) main = main("13800000000");
        return child(main, entry, screen).get();
    }

    private SchoolActivity school() throws Exception {
        SchoolActivity a = open(R.id.schoolLayout, SchoolActivity.class);
        // Seven week models, one per day, mean the week has been loaded or created.
        await(() -> a.weekModels.size() == 7);
        return a;
    }

    /** The per-app rules from school mode's (type 1) or home mode's (type 2) customise button. */
    private ModelAppActivity apps(int type) throws Exception {
        // Type 1 goes through school mode and any other type through home mode. Both reach the app
        // list through the dingzhi button.
        Activity mode = type == 1 ? school() : open(R.id.homemodeLayout, HomeModelActivity.class);
        ModelAppActivity a = open(mode, mode.findViewById(R.id.dingzhi), ModelAppActivity.class).get();
        await(() -> a.listView.getCount() == 5);
        return a;
    }

    private static View tag(Activity a, String tag) {
        return a.getWindow().getDecorView().findViewWithTag(tag);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Opens the bounded time picker from a time view, turns it to h:m and confirms. */
    private static void pick(View time, int h, int m) {
        click(time);
        // The latest dialog is cast to the library's TimePicker. setSelectedTime turns its wheels,
        // and button1 confirms.
        TimePicker picker = (TimePicker) ShadowDialog.getLatestDialog();
        picker.getWheelLayout().setSelectedTime(h, m);
        click(picker.findViewById(android.R.id.button1));
    }

    /** Runs the action, waits for its toast and returns what it posted to path. */
    private JsonObject saved(String toast, String path, Runnable action) {
        // Counting toasts before the action makes the wait require a new toast rather than a
        // leftover one.
        int shown = ShadowToast.shownToastCount();
        action.run();
        await(() -> ShadowToast.shownToastCount() > shown);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        return JsonParser.parseString(last(path).body()).getAsJsonObject();
    }

    private JsonObject saved(Runnable action) {
        return saved("设置成功", SETTING, action);
    }

    private static String slots(JsonObject setting, int day) {
        // day indexes patternParentSlots, and the ranges come back as compact JSON in the same
        // form as EIGHT_TO_TEN.
        return setting.getAsJsonArray("patternParentSlots").get(day).getAsJsonObject().get("patternTimeScopes").toString();
    }

    private static View row(ModelAppActivity a, int position) {
        // populateItems makes the list build its rows so that getChildAt can return one.
        shadowOf(a.listView).populateItems();
        return a.listView.getChildAt(position);
    }

    /** What an app's row shows: its status, or its times when the rule is time management. */
    private static String shown(ModelAppActivity a, int position) {
        // The status text comes first if visible, then start-end if the time layout is visible. A
        // time rule therefore reads like 19:00-20:00, and a plain status reads as its label.
        View row = row(a, position), status = row.findViewById(R.id.appStatus);
        return (status.getVisibility() == View.VISIBLE ? text(status) : "") + (row.findViewById(R.id.timeLayout).getVisibility()
                == View.VISIBLE ? text(row.findViewById(R.id.startTime)) + "-" + text(row.findViewById(R.id.endTime)) : "");
    }

    private static TimeRangePopup popup(ModelAppActivity a, int position) {
        // The row is built before the click so that the item exists. The popup is taken as the
        // application's latest popup window.
        row(a, position);
        shadowOf(a.listView).performItemClick(position);
        return (TimeRangePopup) shadowOf(a.getApplication()).getLatestPopupWindow();
    }

    private JsonObject popupSaves(TimeRangePopup popup, int status) {
        return saved("设置成功", UPDATE, () -> {
            // The radio button with id status is chosen and then saved; the wait inside saved
            // needs the save's toast.
            click(popup.view.findViewById(status));
            click(popup.view.findViewById(R.id.btn_save));
        });
    }

    private static String rule(JsonObject app, String mode) {
        // Formats the rule as id:status start-end from the fields with the given prefix. For
        // example, "daily" reads dailyStatus, dailyStartTime and dailyEndTime to give 301:1
        // 00:00-00:00.
        return app.get("id").getAsString() + ":" + app.get(mode + "Status").getAsString() + " "
                + app.get(mode + "StartTime").getAsString() + "-" + app.get(mode + "EndTime").getAsString();
    }

    @Test
    public void schoolWeekIsCreatedAndPickedSlotIsSavedAndShownAgain() throws Exception {
        SchoolActivity a = school();
        // With no stored week, opening posts an initial type 1 setting that holds seven days.
        awaitToast("策略初始化成功");
        JsonObject init = JsonParser.parseString(last(SETTING).body()).getAsJsonObject();
        assertEquals("1", init.get("type").getAsString());
        assertEquals(7, init.getAsJsonArray("patternParentSlots").size());

        // Wednesday is index 2 in patternParentSlots. add creates slot 1, and each picked time is
        // saved at once.
        click(tag(a, "102"));  // 周三
        click(a.findViewById(R.id.add));
        saved(() -> pick(tag(a, "1001"), 8, 0));
        assertEquals(EIGHT_TO_TEN, slots(saved(() -> pick(tag(a, "1002"), 10, 0)), 2));

        SchoolActivity again = school();
        click(tag(again, "102"));
        assertEquals("08:00", text(tag(again, "1001")));
        assertEquals("10:00", text(tag(again, "1002")));
        // Three posts in all: the initial setting and the two picks.
        assertEquals(3, requests(SETTING));  // reopening initialises nothing
    }

    @Test
    public void schoolOverlapIsRefusedCopyAndDeleteAreSavedAndCustomiseOpensDailyRules() throws Exception {
        SchoolActivity a = school();
        awaitToast("策略初始化成功");
        click(a.findViewById(R.id.add));  // 周一
        saved(() -> pick(tag(a, "1001"), 8, 0));
        saved(() -> pick(tag(a, "1002"), 10, 0));

        // Tuesday has no ranges yet, so the view tagged 200 is hidden. copy fills day index 1 with
        // Monday's range and saves it.
        click(tag(a, "101"));  // 周二
        assertEquals(View.GONE, tag(a, "200").getVisibility());
        assertEquals(EIGHT_TO_TEN, slots(saved(() -> click(a.findViewById(R.id.copy))), 1));
        assertEquals("08:00", text(tag(a, "1001")));
        JsonObject edited = saved(() -> pick(tag(a, "1001"), 9, 0));  // the copy is Tuesday's own
        assertEquals(EIGHT_TO_TEN.replace("08", "09"), slots(edited, 1));
        assertEquals(EIGHT_TO_TEN, slots(edited, 0));

        // Moving slot 1's end to 11:00 would overlap the new slot 2, so the change is refused:
        // slot 1 keeps 10:00 and nothing is posted.
        click(a.findViewById(R.id.add));
        long before = requests(SETTING);
        pick(tag(a, "1002"), 11, 0);  // the new slot 2 still starts at 00:00
        assertEquals("注意时间段不能重叠", ShadowToast.getTextOfLatestToast());
        assertEquals("10:00", text(tag(a, "1002")));
        assertEquals(before, requests(SETTING));

        // Deleting slot 1 leaves only the empty new slot, 00:00-00:00, on Tuesday, while Monday
        // keeps its range.
        JsonObject deleted = saved(() -> click(tag(a, "1000")));
        assertEquals("[{\"startTime\":\"00:00\",\"endTime\":\"00:00\"}]", slots(deleted, 1));
        assertEquals(EIGHT_TO_TEN, slots(deleted, 0));

        click(a.findViewById(R.id.dingzhi));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ModelAppActivity.class.getName(), next.getComponent().getClassName());
        // The customise button passes the mode type, here 1, as the type extra.
        assertEquals(1, next.getIntExtra("type", 0));
    }

    @Test
    public void dayWithoutModelShowsNoSlotsAndCopiesNothing() throws Exception {
        // The data is rewritten so that the first student has a single school day, day 1, before
        // the screen opens. Only one model then loads, and no initial setting is posted.
        JsonObject db = JsonParser.parseString(Files.readString(data)).getAsJsonObject();
        db.getAsJsonArray("students").get(0).getAsJsonObject().add("patterns",
                JsonParser.parseString("{\"1\":[{\"dayTheWeek\":\"1\",\"patternTimeScopes\":" + EIGHT_TO_TEN + "}]}"));
        writeData(db.toString());
        SchoolActivity a = open(R.id.schoolLayout, SchoolActivity.class);
        await(() -> a.weekModels.size() == 1);
        assertEquals("08:00", text(tag(a, "1001")));
        click(tag(a, "101"));  // 周二, which has no model
        assertEquals(View.GONE, tag(a, "200").getVisibility());
        // Copying onto a day that has no model posts nothing.
        click(a.findViewById(R.id.copy));
        assertEquals(0, requests(SETTING));
    }

    @Test
    public void expiredVipShowsOnlyTheDialogAndOkOpensBuyVip() throws Exception {
        MainActivity main = main("13900000000");
        // Both mode screens are opened for the child whose VIP has expired. Each shows the VIP
        // dialog and ignores customise, and on OK each starts BuyVipActivity and finishes.
        for (Class<? extends BaseActivity> mode : List.of(SchoolActivity.class, HomeModelActivity.class)) {
            BaseActivity a = child(main, mode == SchoolActivity.class ? R.id.schoolLayout : R.id.homemodeLayout, mode).get();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("您的孩子 小刚 VIP已经到期，请及时续费！", shadowOf(dialog).getMessage().toString());
            click(a.findViewById(R.id.dingzhi));
            assertNull(nextStarted(a));
            click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
            assertEquals(BuyVipActivity.class, nextStarted(a));
            assertTrue(a.isFinishing());
        }
        // Neither screen may query or save a pattern while the VIP has expired.
        assertEquals(0, requests("v2/patternParents/query") + requests(SETTING));
    }

    @Test
    public void homeSlotsAreCreatedEditedInBoundsDeletedAndKeptUnderHomeType() throws Exception {
        HomeModelActivity a = open(R.id.homemodeLayout, HomeModelActivity.class);
        awaitToast("策略初始化成功");
        // Home mode starts as type 2 with one day, "0", and no ranges. The body is compared as a
        // raw string, so key order matters here.
        assertEquals("{\"studentId\":\"201\",\"type\":\"2\",\"patternParentSlots\":[{\"dayTheWeek\":\"0\",\"patternTimeScopes\":[]}]}",
                last(SETTING).body());

        click(a.findViewById(R.id.add));
        saved(() -> pick(tag(a, "1001"), 8, 0));
        saved(() -> pick(tag(a, "1002"), 10, 0));
        click(a.findViewById(R.id.add));
        // The overlap check of school mode applies here too: no post is made.
        long before = requests(SETTING);
        pick(tag(a, "1002"), 11, 0);
        assertEquals("注意时间段不能重叠", ShadowToast.getTextOfLatestToast());
        assertEquals(before, requests(SETTING));
        saved(() -> pick(tag(a, "2001"), 7, 0));  // the picker keeps slot 2's start at or after slot 1's end
        JsonObject setting = saved(() -> pick(tag(a, "2002"), 12, 0));
        assertEquals("2", setting.get("type").getAsString());
        // Both ranges are stored on day 0 in order.
        assertEquals(EIGHT_TO_TEN.replace("]", ",{\"startTime\":\"10:00\",\"endTime\":\"12:00\"}]"), slots(setting, 0));
        // Deleting slot 1 moves 10:00-12:00 to the front.
        assertEquals("[{\"startTime\":\"10:00\",\"endTime\":\"12:00\"}]", slots(saved(() -> click(tag(a, "1000"))), 0));

        HomeModelActivity again = open(R.id.homemodeLayout, HomeModelActivity.class);
        await(() -> again.currentWeek != null);
        // The reopened screen shows slot 1 starting at 10:00, so the delete was stored.
        assertEquals("10:00", text(tag(again, "1001")));
        click(again.findViewById(R.id.dingzhi));
        assertEquals(2, shadowOf(again).getNextStartedActivity().getIntExtra("type", 0));
        assertEquals(7, school().weekModels.size());  // the school week is kept apart
    }

    @Test
    public void dailyRuleIsChosenInThePopupPostedAndShown() throws Exception {
        ModelAppActivity a = apps(1);
        // Rows 0 to 2 start as no limit, a 19:00-20:00 time rule, and disabled.
        assertEquals("不限制", shown(a, 0));
        assertEquals("19:00-20:00", shown(a, 1));
        assertEquals("禁用", shown(a, 2));

        // Choosing a status and then cancelling posts nothing and leaves the row as it was.
        TimeRangePopup cancelled = popup(a, 0);
        click(cancelled.view.findViewById(R.id.rb_automatic));
        click(cancelled.view.findViewById(R.id.btn_cancel));
        assertEquals(0, requests(UPDATE));
        assertEquals("不限制", shown(a, 0));

        // Saving rb_automatic for app 301 posts dailyStatus 1 with 00:00 times and keeps
        // holidayStatus 2. The row then shows 禁用.
        JsonObject app = popupSaves(popup(a, 0), R.id.rb_automatic);
        assertEquals("301:1 00:00-00:00", rule(app, "daily"));
        assertEquals("2", app.get("holidayStatus").getAsString());
        assertEquals("禁用", shown(a, 0));

        // The popup is built directly with type 1 to check that an empty OtherTimeInfo still opens
        // with the time layout visible and a working start picker.
        TimeRangePopup unset = new TimeRangePopup(a, new OtherTimeInfo(), 1);  // a rule with no status or times yet
        assertEquals(View.VISIBLE, unset.timeLayout.getVisibility());
        pick(unset.startTimeText, 7, 0);
        assertEquals("07:00", unset.startTimeText.getText().toString());

        // rb_never shows the time layout, and the picked times are posted as status 3 for app 304.
        // The row shows them, and so does a freshly opened list.
        TimeRangePopup timed = popup(a, 3);
        click(timed.view.findViewById(R.id.rb_never));
        assertEquals(View.VISIBLE, timed.timeLayout.getVisibility());
        pick(timed.startTimeText, 7, 0);
        pick(timed.endTimeText, 8, 30);
        assertEquals("304:3 07:00-08:30", rule(popupSaves(timed, R.id.rb_never), "daily"));
        assertEquals("07:00-08:30", shown(a, 3));
        assertEquals("07:00-08:30", shown(apps(1), 3));
    }

    @Test
    public void holidayRowTimeOpensPickerAndPopupSetsHolidayStatus() throws Exception {
        ModelAppActivity a = apps(2);
        assertEquals("10:00-12:00", shown(a, 1));
        JsonObject app = saved("设置成功", UPDATE, () -> {
            // On the holiday list, the row's start time opens a wheel dialog directly. Hour item 9
            // and minute item 30 give 09:30, which is saved at once.
            click(row(a, 1).findViewById(R.id.startTime));
            Dialog picker = ShadowDialog.getLatestDialog();
            ((WheelView) picker.getWindow().getDecorView().findViewWithTag("hour")).setCurrentItem(9);
            ((WheelView) picker.getWindow().getDecorView().findViewWithTag("minute")).setCurrentItem(30);
            click(picker.findViewById(android.R.id.button1));
        });
        // Only the holiday rule changes; the daily 19:00-20:00 rule of app 302 is posted
        // unchanged.
        assertEquals("302:3 09:30-12:00", rule(app, "holiday"));
        assertEquals("302:3 19:00-20:00", rule(app, "daily"));
        assertEquals("09:30-12:00", shown(a, 1));

        // rb_auto sets holidayStatus 2 for app 303, keeping its times and dailyStatus 1, and the
        // row then shows 不限制.
        app = popupSaves(popup(a, 2), R.id.rb_auto);
        assertEquals("303:2 14:00-15:00", rule(app, "holiday"));
        assertEquals("1", app.get("dailyStatus").getAsString());
        assertEquals("不限制", shown(a, 2));
    }
}
