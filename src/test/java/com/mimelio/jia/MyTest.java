/*
 * Robolectric tests of the profile screen and the screens it opens: the card QR code, the entry
 * buttons, logout, the children list with VIP dates, buy and unbind, the notice switches, feedback
 * and school selection. The children helper opens the list from the profile and waits until it
 * holds the expected number of rows after a student-list request. row renders one adapter row, and
 * body parses the last body posted to a path. The tests act only through views, then check started
 * activities, toasts, posted bodies and stored user data.
 */
package com.mimelio.jia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.ToastUtil;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mimelio.jia.login.ForgetActivity;
import com.mimelio.jia.login.LoginActivity;
import com.mimelio.jia.model.StudentInfo;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyTest extends TestSupport {

    @Test
    public void cardShowsAndHidesQrCodeAndButtonsOpenTheirScreens() throws Exception {
        MyActivity my = my("13800000000");
        // The QR code loads while its layout is hidden. The card button shows the layout, and
        // tapping the layout itself hides it again.
        await(() -> my.qrCodeView.getDrawable() != null);
        assertEquals(View.GONE, my.qrCodeLayout.getVisibility());
        click(my.findViewById(R.id.cardBtn));
        assertEquals(View.VISIBLE, my.qrCodeLayout.getVisibility());
        click(my.qrCodeLayout);
        assertEquals(View.GONE, my.qrCodeLayout.getVisibility());

        // The two arrays are parallel: button i must open screen i. Each launch is checked right
        // after its own tap.
        int[] buttons = {R.id.myChildBtn, R.id.noticeBtn, R.id.buyBtn, R.id.changePsdBtn, R.id.fadBtn, R.id.schoolBtn};
        Class<?>[] screens = {MyChildActivity.class, NoticeActivity.class, BuyVipActivity.class, ForgetActivity.class,
                FeedBackActivity.class, SchoolAdminActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            click(my.findViewById(buttons[i]));
            assertEquals(screens[i], nextStarted(my));
        }
    }

    @Test
    public void logoutClearsUserAndPushAliasAndLeavesNoWayBack() throws Exception {
        MyActivity my = my("13800000000");
        await(() -> my.qrCodeView.getDrawable() != null);
        // An alias is set first so that the logout can be seen to remove it; the callback's result
        // is ignored.
        PushAgent.getInstance(my).setAlias(ToastUtil.getUserInfo(my).getUsername(), "username", (ok, message) -> { });

        // Logout must clear the stored user and token and drop the push alias. It must also start
        // login with FLAG_ACTIVITY_CLEAR_TASK and finish the profile screen.
        click(my.findViewById(R.id.logoutBtn));
        assertNull(ToastUtil.getUserInfo(my));
        assertNull(ToastUtil.getToken(my));
        assertNull(PushAgent.getInstance(my).getAlias());
        Intent next = shadowOf(my).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Masking isolates the one flag, since the intent may carry others.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(my.isFinishing());
    }

    private MyChildActivity children(MyActivity my, int count) {
        // The list is opened afresh on each call, so a second call reads data loaded after a
        // change. The request check makes sure the count comes from a completed load.
        MyChildActivity screen = open(my, my.findViewById(R.id.myChildBtn), MyChildActivity.class).get();
        await(() -> screen.listView.getCount() == count && requests("v1/parents/studentList") > 0);
        return screen;
    }

    private JsonObject body(String path) {
        return JsonParser.parseString(last(path).body()).getAsJsonObject();
    }

    private View row(MyChildActivity screen, int i) {
        // A null convertView asks the adapter for a newly built row rather than a recycled one.
        return screen.adapter.getView(i, null, screen.listView);
    }

    @Test
    public void myChildrenListsVipDatesBuysAndUnbinds() throws Exception {
        MyActivity my = my("13800000000");
        MyChildActivity screen = children(my, 2);
        assertEquals("小明", ((TextView) row(screen, 0).findViewById(R.id.title)).getText().toString());
        // The VIP end date is shown formatted as yyyy-MM-dd.
        assertEquals("VIP到期时间：2030-12-31", ((TextView) row(screen, 1).findViewById(R.id.subtitle)).getText().toString());

        click(row(screen, 1).findViewById(R.id.buy));
        assertEquals(BuyVipActivity.class, nextStarted(screen));

        // performClick sends the unbind, and the buy tap on row 0 lands while that reply is still
        // pending. The buy must still open BuyVipActivity.
        row(screen, 1).findViewById(R.id.unbind).performClick();
        click(row(screen, 0).findViewById(R.id.buy));  // another row, tapped before the reply
        assertEquals(BuyVipActivity.class, nextStarted(screen));
        awaitToast("解除成功");
        // After the reply only 小明 remains, in both the adapter and the students list, and the
        // posted studentId is 202, the removed child.
        assertEquals(1, screen.listView.getCount());
        assertEquals("小明", screen.students.get(0).getName());
        assertEquals("202", body("v1/parents/unBind").get("studentId").getAsString());
        // Reopening the list must load a single child, which shows the unbind reached the server's
        // data.
        children(my, 1);
    }

    @Test
    public void expiredVipIsShownAsExpired() throws Exception {
        // This parent has one child whose VIP has already passed.
        MyChildActivity screen = children(my("13900000000"), 1);
        assertEquals("VIP已经到期", ((TextView) row(screen, 0).findViewById(R.id.subtitle)).getText().toString());
    }

    @Test
    public void noticeSwitchesShowStoredSettingsAndChangesArePostedAndKept() throws Exception {
        MyActivity my = my("13800000000");
        NoticeActivity notice = open(my, my.findViewById(R.id.noticeBtn), NoticeActivity.class).get();
        // The switch states come from stored settings as the screen opens, before any request
        // finishes.
        assertTrue(notice.ioSwitch.isChecked());
        assertTrue(notice.insSwitch.isChecked());
        assertFalse(notice.bwSwitch.isChecked());
        assertTrue(notice.baSwitch.isChecked());
        await(() -> notice.loadingHelper.mZLoadingDialog == null);
        assertEquals(0, requests("v1/members/switch"));  // opening only shows the stored switches

        int shown = ShadowToast.shownToastCount();
        // Turning one switch on posts all four values, not only the changed one.
        notice.bwSwitch.setChecked(true);
        await(() -> ShadowToast.shownToastCount() > shown);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(JsonParser.parseString("{\"subBaSwitch\":true,\"subBwSwitch\":true,\"subInsSwitch\":true,\"subIoSwitch\":true}"),
                JsonParser.parseString(last("v1/members/switch").body()));

        // A second screen shows the stored change. The count of one shows that opening it did not
        // post again.
        NoticeActivity again = open(my, my.findViewById(R.id.noticeBtn), NoticeActivity.class).get();
        await(() -> again.loadingHelper.mZLoadingDialog == null);
        assertTrue(again.bwSwitch.isChecked());
        assertTrue(again.ioSwitch.isChecked());
        assertEquals(1, requests("v1/members/switch"));
    }

    @Test
    public void feedbackIsSubmittedAndScreenCloses() throws Exception {
        MyActivity my = my("13800000000");
        FeedBackActivity feedback = open(my, my.findViewById(R.id.fadBtn), FeedBackActivity.class).get();
        // An empty input is refused with a toast before any request is made.
        click(feedback.findViewById(R.id.btn));
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertEquals(0, requests("v1/feedbacks/add"));

        ((EditText) feedback.findViewById(R.id.contentInput)).setText("定位不准");
        click(feedback.findViewById(R.id.btn));
        awaitToast("提交成功");
        assertTrue(feedback.isFinishing());
        // server.feedbacks holds each submitted content; the first entry is checked.
        assertEquals("定位不准", server.feedbacks.get(0));
    }

    @Test
    public void schoolEntryPicksChildAndOpensSchoolMode() throws Exception {
        MyActivity my = my("13800000000");
        SchoolAdminActivity admin = open(my, my.findViewById(R.id.schoolBtn), SchoolAdminActivity.class).get();
        LinearLayout list = admin.childList;
        // The picker builds one view per child. Tapping the second child starts SchoolActivity
        // with that child's StudentInfo, id 202, as a serializable extra.
        await(() -> list.getChildCount() == 2);
        assertEquals("小红", ((TextView) list.getChildAt(1)).getText().toString());
        click(list.getChildAt(1));
        Intent next = shadowOf(admin).getNextStartedActivity();
        assertEquals(SchoolActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("202", ((StudentInfo) next.getSerializableExtra("studentInfo")).getId());
    }
}
