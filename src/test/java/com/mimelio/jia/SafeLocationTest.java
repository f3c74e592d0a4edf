/*
 * Robolectric tests of a child's safe areas. They cover the list screen reached from the child
 * location screen, toggling and deleting areas, the history screen, and adding an area from the
 * map screen with radius and time pickers. row lays a list out in a fixed 1000 by 2000 frame
 * before reading one of its children. pick turns named wheels in the latest dialog and presses its
 * positive button. Posted bodies are compared as parsed JSON, so key order and quoting do not
 * matter.
 */
package com.mimelio.jia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.contrarywind.view.WheelView;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SafeLocationTest extends TestSupport {

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Gson parses leniently, so expected bodies can use single quotes and unquoted keys.
     */
    static JsonElement json(String s) {
        return JsonParser.parseString(s);
    }

    /** The list as laid out on a tall screen (Robolectric's default one leaves no room under the map). */
    static View row(android.view.ViewGroup list, int i) {
        // A list only creates its children during layout, so measuring and laying out on every
        // call makes the rows match the adapter's current data.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list.getChildAt(i);
    }

    static void pick(String... tagsAndItems) {
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The arguments alternate between a wheel tag and an item index, so ("hour", "7",
        // "minute", "30") sets two wheels.
        for (int i = 0; i < tagsAndItems.length; i += 2) {
            ((WheelView) dialog.findViewWithTag(tagsAndItems[i])).setCurrentItem(Integer.parseInt(tagsAndItems[i + 1]));
        }
        // button1 is the dialog's positive button, which confirms the picked items.
        click(dialog.findViewById(android.R.id.button1));
    }

    @Test
    public void areasToggleDeleteAndHistory() throws Exception {
        // A second area, 602, is seeded switched off, so the list opens with two areas in opposite
        // states.
        addToData("students", "scopes", "{id:'602',name:'家',address:'湖北省武汉市武昌区',latitude:30.55,longitude:114.3,"
                + "startTime:'00:00',endTime:'23:59',warnDistance:1000,status:'OFF'}");
        ChildLocationActivity location = location();
        SafeLocationActivity screen = open(location, location.findViewById(R.id.safeBtn), SafeLocationActivity.class).get();
        await(() -> screen.listView.getCount() == 2);
        View area = row(screen.listView, 0);
        assertEquals("湖北省武汉市洪山区学校", text(area, R.id.item_txt_title));
        assertEquals("范围500米", text(area, R.id.item_txt_distance));
        assertEquals("守护中", text(area, R.id.item_txt_status));

        // The first toggle is sent with performClick and the second is tapped before its reply, so
        // both requests are in flight together. Each row must still flip its own label.
        area.findViewById(R.id.item_txt_btn0).performClick();
        click(row(screen.listView, 1).findViewById(R.id.item_txt_btn0));  // before the first reply
        await(() -> requests("v2/traceScopes/update") == 2 && text(row(screen.listView, 0), R.id.item_txt_btn0).equals("开始守护")
                && text(row(screen.listView, 1), R.id.item_txt_btn0).equals("停止守护"));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Both bodies are gathered as a set, so the order in which they arrive does not matter.
        assertEquals(Set.of(json("{id:'601',status:'OFF'}"), json("{id:'602',status:'ON'}")), allPosted("v2/traceScopes/update"));
        assertEquals("停止守护", text(row(screen.listView, 0), R.id.item_txt_status));

        click(screen.findViewById(R.id.hisLayout));
        SafeLocationHisActivity history = started(screen, SafeLocationHisActivity.class).get();
        await(() -> history.listView.getCount() == 2);
        assertEquals("退出区域", text(row(history.listView, 0), R.id.item_txt_condition));
        assertEquals("进入区域", text(row(history.listView, 1), R.id.item_txt_condition));
        assertEquals("湖北省武汉市洪山区学校", text(row(history.listView, 0), R.id.item_txt_status));

        // The deletes repeat the overlapping pattern used for the toggles. The list must end empty
        // after two requests.
        row(screen.listView, 0).findViewById(R.id.item_txt_btn1).performClick();
        click(row(screen.listView, 1).findViewById(R.id.item_txt_btn1));  // before the first reply
        await(() -> screen.listView.getCount() == 0 && requests("v2/traceScopes/delete") == 2);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Set.of(json("{id:'601'}"), json("{id:'602'}")), allPosted("v2/traceScopes/delete"));
    }

    @Test
    public void addAreaAtTheCentreOrAfterAMapMoveWithRadiusAndTimes() throws Exception {
        ChildLocationActivity location = location();
        ActivityController<SafeLocationActivity> list = open(location, location.findViewById(R.id.safeBtn), SafeLocationActivity.class);
        // The jia.location property supplies a location for the add screen. It is set just before
        // the screen starts and cleared once the screen has been destroyed.
        System.setProperty("jia.location", "30.47,114.34");  // a fix the device has not reported yet
        click(list.get().navigationBar.rightView);
        // The screen goes from create to destroy in one chain, and only then is the main looper
        // drained. Any location posted for it therefore arrives after the screen has stopped.
        ActivityController<SafeLocationAddActivity> left = Robolectric.buildActivity(SafeLocationAddActivity.class,
                intent(list.get(), SafeLocationAddActivity.class)).create().start().resume().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        System.clearProperty("jia.location");
        assertNull(left.get().myLocation);  // the client stopped with the screen: no fix reached it

        SafeLocationAddActivity add = open(list.get(), list.get().navigationBar.rightView, SafeLocationAddActivity.class).get();
        // A row at index 1 means the POI list holds the centre row and at least one more. Row 0 is
        // the centre, titled with its coordinates in brackets.
        await(() -> row(add.poiRecyclerView, 1) != null);
        assertEquals("【纬度30.461500 经度114.332000】", text(add.poiRecyclerView.getChildAt(0), R.id.item_title_tv));
        click(add.findViewById(R.id.saveBtn));  // row 0, the centre, is selected
        awaitToast("保存成功");
        assertTrue(add.isFinishing());
        // Latitude, longitude and warnDistance are posted as strings and name as null. The
        // defaults are 1000 over 00:00 to 23:59.
        assertEquals(json("{address:'纬度30.461500 经度114.332000',endTime:'23:59',latitude:'30.4615',longitude:'114.332',"
                + "name:null,startTime:'00:00',studentId:'201',warnDistance:'1000'}"), json(last("v2/traceScopes/add").body()));

        SafeLocationAddActivity moved = open(list.get(), list.get().navigationBar.rightView, SafeLocationAddActivity.class).get();
        RecyclerView pois = moved.poiRecyclerView;
        await(() -> row(pois, 1) != null);
        // Selecting row 1 puts its coordinates, to six decimals, into the address view. Moving the
        // map must then retitle row 1 with the new centre.
        click(pois.getChildAt(1));
        assertEquals("30.461500,114.332000", moved.addressView.getText().toString());
        moved.baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(30.455, 114.325), 16));
        await(() -> text(row(pois, 1), R.id.item_title_tv).equals("30.455000,114.325000"));

        click(moved.confirmView);
        // Item 2 of the option1 wheel is shown as 2000米.
        pick("option1", "2");
        assertEquals("2000米", moved.confirmView.getText().toString());
        click(moved.startTimeView);
        // Hours and minutes are picked by wheel index: 7 and 30 give 07:30, and 17 and 5 give the
        // zero-padded 17:05.
        pick("hour", "7", "minute", "30");
        click(moved.endTimeView);
        pick("hour", "17", "minute", "5");
        assertEquals("07:30", moved.startTimeView.getText().toString());
        assertEquals("17:05", moved.endTimeView.getText().toString());

        // The reset stops awaitToast from matching the first save's toast.
        ShadowToast.reset();
        click(moved.findViewById(R.id.saveBtn));
        awaitToast("保存成功");
        assertTrue(moved.isFinishing());
        assertEquals(json("{address:'纬度30.455000 经度114.325000',endTime:'17:05',latitude:'30.455',longitude:'114.325',"
                + "name:null,startTime:'07:30',studentId:'201',warnDistance:'2000'}"), json(last("v2/traceScopes/add").body()));
        // Restarting the list screen reloads it with three areas: the seeded one plus the two just
        // added.
        list.pause().stop().restart();
        await(() -> list.get().listView.getCount() == 3);
        assertEquals("纬度30.461500 经度114.332000范围1000米", text(row(list.get().listView, 1), R.id.item_txt_title)
                + text(row(list.get().listView, 1), R.id.item_txt_distance));
        assertEquals("纬度30.455000 经度114.325000范围2000米", text(row(list.get().listView, 2), R.id.item_txt_title)
                + text(row(list.get().listView, 2), R.id.item_txt_distance));
    }
}
