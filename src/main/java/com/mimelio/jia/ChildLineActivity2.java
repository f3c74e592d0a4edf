/*
 * Shows a student's trace on a Baidu map as solid lines for segments, dotted lines across gaps and
 * numbered markers at key points. onCreate reads the StudentInfo passed under "studentInfo" and
 * requests trace records with ChildLine2Callback, which receives this activity.
 * drawTraceWithPolylines reads the activity's latLngs, so that list must be filled first. Points
 * are split into segments by time gap, distance and speed; segments of under six points add
 * nothing to keyPoints or segmentEnds. Each drawn segment gets a polyline through every other
 * point and moves the map, and markers for keyPoints are added last.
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
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.mimelio.jia.model.LatLngInfo;
import com.mimelio.jia.model.LineInfo;
import com.mimelio.jia.model.StudentInfo;

import app.callback.ChildLine2Callback;
import app.net.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChildLineActivity2 extends BaseActivity {
	public MapView mapView;
	public BaiduMap baiduMap;
	// markerIcon只是一张图片
	public BitmapDescriptor markerIcon;
	public List<LatLngInfo> latLngs = new ArrayList<>();
	public List<List<LatLngInfo>> segments = new ArrayList<>();
	public List<LatLng> evenPoints = new ArrayList<>();
	public List<LatLng> segmentEnds = new ArrayList<>();
	public List<LatLng> keyPoints = new ArrayList<>();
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
		new HttpClient().getAsync(this, "v1/traceGatherRecords/findGatherRecords", params, new ChildLine2Callback(this));
	}
	
	public static void drawTraceWithPolylines(ChildLineActivity2 activity) {
		// 将各点分段：时间间隔超过60且距离超过100时另起一段，速度不小于100的点丢弃。
		LineInfo line = new LineInfo();
		LatLngInfo latLng1 = null;
		List<LatLngInfo> segmentPoints = null;
		for (LatLngInfo latLng2 : activity.latLngs) {
			if (latLng1 == null) {
				latLng1 = latLng2;
				segmentPoints = new ArrayList<>();
				activity.segments.add(segmentPoints);
			}
			line.setLatLng1(latLng1);
			line.setLatLng2(latLng2);
			// A new segment needs both a timestamp gap over 60 and a distance over 100.
			if (Math.abs(latLng2.getTimeStamp() - latLng1.getTimeStamp()) > 60 && line.getDistance() > 100) {
				segmentPoints = new ArrayList<>();
				activity.segments.add(segmentPoints);
				// Both ends are set to the new point so the speed test below ignores the jump that
				// caused the split.
				line.setLatLng1(latLng2);
				line.setLatLng2(latLng2);
			}
			// A dropped point still becomes latLng1 below, so the next point is measured from it.
			if (line.getSecSpeed() < 100) {
				segmentPoints.add(latLng2);
			}
			latLng1 = latLng2;
		}
		
		activity.mapView = (MapView) activity.findViewById(R.id.map_view);
		// map_view是地图加载控件的id
		if (activity.mapView != null) {
			activity.baiduMap = activity.mapView.getMap();
			// 得到地图
			if (activity.baiduMap != null) {
				activity.baiduMap.clear();
				activity.baiduMap.setViewPadding(30, 0, 30, 20);
				LatLng latLng0 = new LatLng(30.453925, 114.319966);
				// 逐段画线，少于6个点的段跳过
				for (int i = 0; i < activity.segments.size(); i++) {
					List<LatLngInfo> latLngSegment = activity.segments.get(i);
					if (latLngSegment.size() < 6) {
						continue;
					}
					activity.evenPoints.clear();
					for (int j = 0; j < latLngSegment.size(); j++) {
						LatLngInfo latLngInfo = latLngSegment.get(j);
						LatLng latLng = new LatLng(latLngInfo.getLatLng().latitude, latLngInfo.getLatLng().longitude);
						// Only even indices go into evenPoints, so the solid line misses the last
						// point of an even-sized segment: 6 points give indices 0, 2 and 4.
						// latLng0 follows the last of these for the zoom below.
						if (j % 2 == 0) {
							activity.evenPoints.add(latLng);
							latLng0 = latLng;
						}
						if (j == 0) {
							activity.keyPoints.add(latLng);
						}
						// Long segments get two extra key points; for 31 points, 31 / 3 = 10 and
						// 31 / 3 * 2 = 20.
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
						// The first drawn segment adds only its end, so the list reads end0, start1,
						// end1, start2, and so on, even when an earlier segment was skipped. The
						// pairs (end0, start1) and (end1, start2) then span each gap.
						if (activity.segmentEnds.isEmpty()) {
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
					// Each drawn segment centers the map at zoom 20 on its last even point; the
					// zoom-16 move on the first marker comes later and wins when any key point has
					// positive coordinates.
					int zoom = 20;
					MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(latLng0, zoom);
					activity.baiduMap.setMapStatus(mapStatusUpdate);
					
					LatLng startPoint = null;
					LatLng endPoint = null;
					// Even k is a start and odd k an end; each complete pair becomes a dotted line
					// of width 5.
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
							PolylineOptions polylineOptions = new PolylineOptions().width(5).color(0xaaff0000).dottedLine(true).points(line1);
							activity.baiduMap.addOverlay(polylineOptions);
							startPoint = null;
							endPoint = null;
						}
					}
					// The solid line is twice as wide as the dotted gap lines and uses the same
					// semi-transparent red.
					PolylineOptions pl = new PolylineOptions().width(10).color(0xaaff0000).points(activity.evenPoints);
					activity.baiduMap.addOverlay(pl);
				}
				latLng0 = new LatLng(30.453925, 114.319966);
				List<OverlayOptions> options = new ArrayList<OverlayOptions>();
				boolean firstShow = false;
				// Icons are numbered by position in keyPoints: the fourth key point uses "m3", and
				// any index above 240 uses "m240". Points with zero or negative coordinates get no
				// marker but keep their index.
				for (int i = 0; i < activity.keyPoints.size(); i++) {
					LatLng latLng = activity.keyPoints.get(i);
					if (latLng.latitude > 0 && latLng.longitude > 0) {
						int resid = activity.getResources().getIdentifier("m" + i, "mipmap", activity.getPackageName());
						if (i > 240)
							resid = activity.getResources().getIdentifier("m240", "mipmap", activity.getPackageName());
						activity.markerIcon = BitmapDescriptorFactory.fromResource(resid);
						latLng0 = new LatLng(latLng.latitude, latLng.longitude);
						OverlayOptions oo = new MarkerOptions().position(latLng0).icon(activity.markerIcon);
						options.add(oo);
						if (firstShow == false) {
							firstShow = true;
							MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(latLng0, 16);
							activity.baiduMap.setMapStatus(mapStatusUpdate);
						}
					}
				}
				// All markers are added in one call after the lines, so they are drawn over them.
				activity.baiduMap.addOverlays(options);
			}
		}
	}
	
	@Override public void onDestroy() {
		super.onDestroy();
		
		// mapView and markerIcon stay null if drawTraceWithPolylines never ran, which is why both
		// are checked.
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
