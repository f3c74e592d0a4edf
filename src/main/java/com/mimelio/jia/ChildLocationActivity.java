/*
 * Shows one child's position on a Baidu map. onCreate takes the StudentInfo extra and calls
 * updateMap, which centres the map, places a single marker and starts a reverse geocode whose
 * listener writes the address into addressView. requestLocation fetches the child again and
 * redraws only when the coordinates changed. The current studentInfo is passed to the trace, line
 * and safe-area screens, and the map view follows the activity's pause, resume and destroy.
 */
package com.mimelio.jia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.mimelio.jia.model.StudentInfo;

import com.google.gson.Gson;

import app.callback.ChildLocationRefreshClick;
import app.callback2.JsonCallback;
import app.net.HttpClient;
import app.net.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 孩子位置：地图标记与地址，刷新，进入轨迹和安全区域
 * */

public class ChildLocationActivity extends BaseActivity {

    public StudentInfo studentInfo;
    public MapView mapView;
    public BaiduMap baiduMap;
    public BitmapDescriptor markerIcon;
    public GeoCoder geoCoder = GeoCoder.newInstance();
    public TextView addressView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_location);

        setNavigationTitle("孩子位置");
        initNavigation();

        // updateMap, requestLocation and the open buttons all dereference this, so the starting
        // intent must carry a StudentInfo under "studentInfo".
        studentInfo = (StudentInfo) getIntent().getSerializableExtra("studentInfo");

        addressView = (TextView) findViewById(R.id.addressView);
        mapView = (MapView) findViewById(R.id.mapView);
        markerIcon = BitmapDescriptorFactory.fromResource(R.mipmap.map_location);
        // The listener is set before updateMap runs because updateMap may already start a reverse
        // geocode whose answer comes back through it.
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // A null or failed result leaves the previous address text as it was.
                if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                    addressView.setText(result.getSematicDescription());
                }
            }
        });
        updateMap();

        findViewById(R.id.refreshBtn).setOnClickListener(new ChildLocationRefreshClick(this));
        openWith(R.id.traceBtn, ChildLineActivity.class);
        openWith(R.id.lineBtn, ChildLineActivity2.class);
        openWith(R.id.safeBtn, SafeLocationActivity.class);
    }

    // 点击后打开目标页面，并传入当前孩子
    public void openWith(int id, final Class<?> target) {
        // studentInfo is read when the button is clicked, not when the listener is made, so a
        // screen opened after a refresh gets the newest data.
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChildLocationActivity.this, target);
                intent.putExtra("studentInfo", studentInfo);
                startActivity(intent);
            }
        });
    }

    // 重新获取孩子信息，位置变化时移动标记并更新地址
    public void requestLocation() {
        HashMap<String, String> params = new HashMap<>();
        params.put("studentId", studentInfo.getId());
        showLoading();
        // Queries "v1/members/getStudentInfo" with the child's id; the loading indicator shown
        // above is dismissed first thing in the callback, whatever the response.
        new HttpClient().getAsync(this, "v1/members/getStudentInfo", params, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                dismissLoading();
                // A null response changes nothing beyond hiding the loading indicator.
                if (response != null) {
                    try {
                        StudentInfo student = new Gson().fromJson(response.getJSONObject("data").toString(), StudentInfo.class);
                        boolean moved = student.getLatitude() != studentInfo.getLatitude()
                                || student.getLongitude() != studentInfo.getLongitude();
                        // The field is replaced even when the position is unchanged, so other
                        // fields stay current, and it happens before updateMap because updateMap
                        // reads it.
                        studentInfo = student;
                        if (moved) {
                            updateMap();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showToast(activity, e.getMessage());
                    }
                }
            }
        });
    }

    public void updateMap() {
        baiduMap = mapView.getMap();
        // Clearing removes the previous marker, so each call leaves exactly one marker on the map.
        baiduMap.clear();

        // 默认的中心位置
        LatLng latLng = new LatLng(30.453925, 114.319966);
        // A latitude of 0 counts as no position: the marker is then placed at the default centre
        // 30.453925, 114.319966 and the address text says none is available.
        if (studentInfo.getLatitude() != 0) {
            latLng = new LatLng(studentInfo.getLatitude(), studentInfo.getLongitude());
            // 反向编码成为地址信息
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
        } else {
            addressView.setText("暂无位置信息");
        }
        // Zoom level 16 is applied around whichever point was chosen above.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(latLng, 16);
        baiduMap.setMapStatus(mapStatusUpdate);
        baiduMap.addOverlay(new MarkerOptions().position(latLng).icon(markerIcon));
    }

    @Override
    public void onPause() {
        super.onPause();
        // MapView needs the activity's lifecycle calls forwarded to it to pause and resume its
        // rendering.
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Releases the bitmap loaded in onCreate once the map that showed it is destroyed.
        markerIcon.recycle();
    }

}
