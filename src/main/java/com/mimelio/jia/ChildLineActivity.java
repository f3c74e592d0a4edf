/*
 * Shows a student's recorded positions as numbered markers on a Baidu map. onCreate reads the
 * StudentInfo passed under "studentInfo" and requests its trace records with ChildLineCallback,
 * which receives this activity. drawTrace works only on the activity's public lists, so latLngs
 * must be filled before it is called. It splits latLngs into segments, flattens them into
 * allPoints and places one marker for each point with a positive latitude and longitude. The
 * lifecycle overrides pass pause, resume and destroy on to the map view once drawTrace has found
 * it.
 */
package com.mimelio.jia;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.mimelio.jia.model.LatLngInfo;
import com.mimelio.jia.model.LineInfo;
import com.mimelio.jia.model.StudentInfo;

import app.callback.ChildLineCallback;
import app.net.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChildLineActivity extends BaseActivity {
	public MapView mapView;
	public BaiduMap baiduMap;
	// markerIcon只是一张图片
	public BitmapDescriptor markerIcon;
	public List<LatLngInfo> latLngs = new ArrayList<>();
	public List<List<LatLngInfo>> segments = new ArrayList<>();
	public List<LatLng> evenPoints = new ArrayList<>();
	public List<LatLng> segmentEnds = new ArrayList<>();
	public List<LatLng> keyPoints = new ArrayList<>();
	public List<LatLng> allPoints = new ArrayList<>();
	
	public StudentInfo student;
	
	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_child_line);
		setNavigationTitle("活动轨迹");
		initNavigation();
		student = (StudentInfo) getIntent().getSerializableExtra("studentInfo");
		HashMap<String, String> params = new HashMap<>();
		// The launching intent must carry a StudentInfo, or getId is called on null.
		params.put("studentId", student.getId());
		showLoading();
		new HttpClient().getAsync(this, "v1/traceGatherRecords/findGatherRecords", params, new ChildLineCallback(this));
	}
	
	public static void drawTrace(ChildLineActivity activity) {
		// 将各点分段：时间间隔超过60且距离超过100时另起一段，速度不小于100的点丢弃。
		LineInfo line = new LineInfo();
		LatLngInfo latLng1 = null;
		List<LatLngInfo> segmentPoints = null;
		for (LatLngInfo latLng2 : activity.latLngs) {
			// The first point opens the first segment and is compared with itself, so it only has
			// to pass the speed test.
			if (latLng1 == null) {
				latLng1 = latLng2;
				segmentPoints = new ArrayList<>();
				activity.segments.add(segmentPoints);
			}
			line.setLatLng1(latLng1);
			line.setLatLng2(latLng2);
			// A new segment needs both a timestamp gap over 60 and a distance over 100; either one
			// alone keeps the current segment.
			if (Math.abs(latLng2.getTimeStamp() - latLng1.getTimeStamp()) > 60 && line.getDistance() > 100) {
				segmentPoints = new ArrayList<>();
				activity.segments.add(segmentPoints);
				// Both ends are set to the new point, so the speed test below does not judge it by
				// the jump that caused the split.
				line.setLatLng1(latLng2);
				line.setLatLng2(latLng2);
			}
			// A point that fails the speed test is dropped but still becomes latLng1 below, so the
			// next point is measured from it; a new segment whose first point is dropped starts
			// out empty.
			if (line.getSecSpeed() < 100) {
				segmentPoints.add(latLng2);
			}
			latLng1 = latLng2;
		}
		
		// mapView is only assigned here, so the lifecycle overrides do nothing to it until the
		// first draw.
		activity.mapView = (MapView) activity.findViewById(R.id.map_view);
		// map_view是地图加载控件的id
		if (activity.mapView != null) {
			activity.baiduMap = activity.mapView.getMap();
			// 得到地图
			if (activity.baiduMap != null) {
				activity.baiduMap.clear();
				activity.baiduMap.setViewPadding(30, 0, 30, 20);
				LatLng latLng0 = new LatLng(30.453925, 114.319966);
				for (int i = 0; i < activity.segments.size(); i++) {
					List<LatLngInfo> latLngSegment = activity.segments.get(i);
					activity.evenPoints.clear();
					for (int j = 0; j < latLngSegment.size(); j++) {
						LatLngInfo latLngInfo = latLngSegment.get(j);
						LatLng latLng = new LatLng(latLngInfo.getLatLng().latitude, latLngInfo.getLatLng().longitude);
						activity.allPoints.add(latLng);
						if (j % 2 == 0) {
							activity.evenPoints.add(latLng);
						}
						if (j == 0) {
							activity.keyPoints.add(latLng);
						}
						// Segments of more than 20 points also get key points at size / 3 and size
						// / 3 * 2; for 31 points these are indices 10 and 20, between the first
						// (0) and the last (30).
						if (latLngSegment.size() > 20) {
							if (j == latLngSegment.size() / 3) {
								activity.keyPoints.add(latLng);
							} else if (j == latLngSegment.size() / 3 * 2) {
								activity.keyPoints.add(latLng);
							}
						}
						if (j == latLngSegment.size() - 1) {
							activity.keyPoints.add(latLng);
						}
						// The first segment adds only its last point and every later one adds both
						// ends, so segmentEnds alternates end, start, end, start across segments.
						if (i == 0) {
							if (j == latLngSegment.size() - 1) {
								activity.segmentEnds.add(latLng);
							}
						} else {
							if (j == 0) {
								activity.segmentEnds.add(latLng);
							}
							if (j == latLngSegment.size() - 1) {
								activity.segmentEnds.add(latLng);
							}
						}
					}
					LatLng startPoint = null;
					LatLng endPoint = null;
					for (int k = 0; k < activity.segmentEnds.size(); k++) {
						if (k % 2 == 0) {
							startPoint = activity.segmentEnds.get(k);
						} else {
							endPoint = activity.segmentEnds.get(k);
						}
						if (startPoint != null && endPoint != null) {
							List<LatLng> line1 = new ArrayList<>();
							line1.add(startPoint);
							line1.add(endPoint);
							startPoint = null;
							endPoint = null;
						}
					}
				}
				// Reset to a fixed default; the marker loop below replaces it with each marked
				// point.
				latLng0 = new LatLng(30.453925, 114.319966);
				List<OverlayOptions> options = new ArrayList<OverlayOptions>();
				boolean firstShow = false;
				for (int i = 0; i < activity.allPoints.size(); i++) {
					LatLng latLng = activity.allPoints.get(i);
					// Points with zero or negative coordinates get no marker but still use up
					// their index, so icon numbers follow the position in allPoints.
					if (latLng.latitude > 0 && latLng.longitude > 0) {
						
						// Icon i is the mipmap named "m" + i, so the third point uses "m2", and
						// every index above 240 reuses "m240".
						int resid = activity.getResources().getIdentifier("m" + i, "mipmap", activity.getPackageName());
						if (i > 240)
							resid = activity.getResources().getIdentifier("m240", "mipmap", activity.getPackageName());
						activity.markerIcon = BitmapDescriptorFactory.fromResource(resid);
						latLng0 = new LatLng(latLng.latitude, latLng.longitude);
						OverlayOptions oo = new MarkerOptions().position(latLng0).icon(activity.markerIcon);
						options.add(oo);
						// Only the first marker centers the map, at zoom 16.
						if (firstShow == false) {
							firstShow = true;
							MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(latLng0, 16);
							activity.baiduMap.setMapStatus(mapStatusUpdate);
						}
					}
				}
				// All markers are added in one call once the list is built.
				activity.baiduMap.addOverlays(options);
			}
		}
	}
	
	@Override public void onDestroy() {
		super.onDestroy();
		
		// mapView and markerIcon stay null if drawTrace never ran, which is why both are checked.
		if (null != mapView) {
			mapView.onDestroy();
		}
		if (null != markerIcon) {
			markerIcon.recycle();
		}
		
	}
	
	@Override public void onPause() {
		super.onPause();
		if (mapView != null) {
			mapView.onPause();
		}
	}
	
	@Override public void onResume() {
		super.onResume();
		if (mapView != null) {
			mapView.onResume();
		}
	}
	
}
