/*
 * Checks the child location screen and its two trace screens against data served by the test
 * server. The location screen shows the child's address and one marker, and after the data file
 * moves the child, a refresh must replace that marker. The trace screen drops a point judged too
 * fast and names the kept markers m0, m1 and so on, in order. The line screen splits the trace
 * into solid segments joined by a dashed line, with markers at the segment ends.
 */
package com.mimelio.jia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChildLocationTest extends TestSupport {

    /**
     * Keeps the map's overlays of one type in the map's own order, which the marker and line
     * checks rely on.
     */
    static <T extends Overlay> List<T> overlays(BaiduMap map, Class<T> type) {
        List<T> l = new ArrayList<>();
        for (Overlay o : map.getOverlays()) {
            if (type.isInstance(o)) {
                l.add(type.cast(o));
            }
        }
        return l;
    }

    static String at(LatLng p) {
        // Double formatting drops trailing zeros, so the data's 114.3320 reads as 114.332.
        return p.latitude + "," + p.longitude;
    }

    @Test
    public void showsChildAndRefreshesWhenMoved() throws Exception {
        ChildLocationActivity screen = location();
        TextView address = screen.findViewById(R.id.addressView);
        await(() -> address.getText().length() > 0);
        assertEquals("纬度30.461500 经度114.332000附近", address.getText().toString());
        assertEquals("30.4615,114.332", at(overlays(screen.baiduMap, Marker.class).get(0).getPosition()));

        // Replacing the exact text, including the "expire" key after it, moves only the current
        // location. If the file's formatting differed, nothing would change and the wait below
        // would time out.
        String moved = Files.readString(data).replace("\"latitude\": 30.4615, \"longitude\": 114.3320, \"expire", "\"latitude\": 30.47, \"longitude\": 114.34, \"expire");
        writeData(moved);
        click(screen.findViewById(R.id.refreshBtn));
        await(() -> address.getText().toString().startsWith("纬度30.470000 经度114.340000"));
        assertEquals("201", last("v1/members/getStudentInfo").query().get("studentId"));
        List<Marker> markers = overlays(screen.baiduMap, Marker.class);
        // A single marker shows that the refresh replaces the old marker rather than adding
        // another.
        assertEquals(1, markers.size());
        assertEquals("30.47,114.34", at(markers.get(0).getPosition()));
    }

    @Test
    public void traceDropsTooFastPointAndNumbersEveryKeptPoint() throws Exception {
        ChildLocationActivity location = location();
        ChildLineActivity screen = open(location, location.findViewById(R.id.traceBtn), ChildLineActivity.class).get();
        await(() -> screen.baiduMap != null);
        List<Marker> markers = overlays(screen.baiduMap, Marker.class);
        assertEquals(13, markers.size());
        for (int i = 0; i < markers.size(); i++) {
            assertEquals("m" + i, name(screen, markers.get(i)));
            // 30.4599 is the dropped point, so no kept marker may sit there.
            assertTrue(markers.get(i).getPosition().latitude != 30.4599);
        }
        assertEquals("30.453,114.319", at(markers.get(0).getPosition()));
        assertEquals("30.4615,114.332", at(markers.get(12).getPosition()));
    }

    @Test
    public void traceLinesSplitAtGapWithDashedConnectorAndKeyMarkers() throws Exception {
        // Three points one minute apart, from 07:00 to 07:02, form the early segment.
        for (int i = 0; i < 3; i++) {  // an early segment too short to draw
            addToData("students", "traces", "{latitude:30.40" + i + ",longitude:114.20" + i + ",timeStamp:'07:0" + i + ":00'}");
        }
        ChildLocationActivity location = location();
        ChildLineActivity2 screen = open(location, location.findViewById(R.id.lineBtn), ChildLineActivity2.class).get();
        await(() -> screen.baiduMap != null);
        List<String> solid = new ArrayList<>(), dashed = new ArrayList<>();
        for (Polyline line : overlays(screen.baiduMap, Polyline.class)) {
            List<String> points = new ArrayList<>();
            for (LatLng p : line.getPoints()) {
                points.add(at(p));
            }
            (line.isDottedLine() ? dashed : solid).add(String.join(" ", points));
        }
        // Early: skipped. Morning: 7 kept points (the too-fast one dropped), every other one drawn; noon: 6 points.
        assertEquals(List.of("30.453,114.319 30.4536,114.3198 30.4542,114.3206 30.4548,114.3214",
                "30.46,114.33 30.4606,114.3308 30.4612,114.3316"), solid);
        assertEquals(List.of("30.4548,114.3214 30.46,114.33"), dashed);
        List<String> keys = new ArrayList<>();
        for (Marker m : overlays(screen.baiduMap, Marker.class)) {
            keys.add(at(m.getPosition()) + " " + name(screen, m));
        }
        assertEquals(List.of("30.453,114.319 m0", "30.4548,114.3214 m1", "30.46,114.33 m2", "30.4615,114.332 m3"), keys);
    }

    static String name(Activity screen, Marker m) {
        // Names a marker by its icon's resource entry name, such as m0.
        return screen.getResources().getResourceEntryName(m.getIcon().getResourceId());
    }
}
