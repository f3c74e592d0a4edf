/*
 * Lets the user pick a point on a Baidu map and set a time window for a new safe zone of a
 * student. The map opens on the student's stored coordinates. Each time panning settles on a new
 * centre, that centre is reverse geocoded, and the result, led by its plain address, fills a list
 * whose first row becomes the selection. A location client runs meanwhile and is stopped at the
 * first valid fix. Start and end times come from a picker, and saving is handled by a separate
 * click class that holds this activity.
 */
package com.mimelio.jia;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.mimelio.jia.model.StudentInfo;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import app.util.permission.LocationUtil;
import app.callback.SafeLocationSaveClick;
import app.callback.SafeLocationModeZeroClick;
import app.callback.SafeLocationModeOneClick;
import app.callback.SafeLocationPickerClick;
import app.adapter.PoiAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Registers itself as map status listener and geocoder result listener, so both callback streams
 * meet in this object's fields.
 */
public class SafeLocationAddActivity extends BaseActivity
                                      implements BaiduMap.OnMapStatusChangeListener,
                                                 OnGetGeoCoderResultListener, PoiAdapter.PoiClickListener  {

    public MapView mapView;
    public BaiduMap baiduMap;

    /**
     * Compared with each settled map centre; only a different centre triggers a new reverse
     * geocode.
     */
    public LatLng currentLatLng;//当前地图中心点坐标
    /**
     * selectedPoi, selectedAddress and selectedName are set together in showResultData from row 0
     * of each new result.
     */
    public PoiInfo selectedPoi;
    public String selectedAddress;
    public String selectedName;

    public RecyclerView poiRecyclerView;
    public PoiAdapter poiAdapter;

    public LinearLayout emptyLayout;
    public View searchLayout;
    public View selectedLayout;
    public Handler handler;

    public StudentInfo student;

    // 默认坐标，创建后未使用
    {
        new LatLng(30.453925, 114.319966);
    }

    // 获取我的位置
    public LatLng myLocation  = null;
    //声明LocationClient类实例并配置定位参数
    public LocationClient locationClient = null;
    public LocationListener myListener = new LocationListener();

    public List<String> radiusOptions = new ArrayList<String>();

    public GeoCoder geoCoder = null;

    public TextView addressView;
    /**
     * When true, the next settled map move only records its centre, skips the reverse geocode and
     * clears the flag.
     */
    public boolean ignoreNextChange = false;

    public String title;
    public String message;

    public TextView startTimeView;
    public TextView endTimeView;
    /**
     * The defaults cover the whole day, 00:00 to 23:59, until the picker replaces either one.
     */
    public String startTime = "00:00";
    public String endTime = "23:59";
    public String warnDistance = "1000";
    /**
     * 0 sends the next picked time to the start field; any other value sends it to the end field.
     */
    public int timeTarget = 0;

    public TextView confirmView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_location_add);

        setNavigationTitle("添加安全区域");
        initNavigation();

        student = (StudentInfo)getIntent().getSerializableExtra("studentInfo");

        radiusOptions.add("500米");
        radiusOptions.add("1000米");
        radiusOptions.add("2000米");

        // If creating the client or setting up the map throws, the error is printed and onCreate
        // carries on.
        try {
            // 声明LocationClient类
            locationClient = new LocationClient(getApplicationContext());
            // 注册监听函数
            locationClient.registerLocationListener(myListener);

            // First map setup, centred on the student's stored coordinates before any fix arrives.
            initMap();

        } catch (Exception e) {
            e.printStackTrace();
        }

        poiRecyclerView = (RecyclerView)findViewById(R.id.recyclerViewPoi);
        if (poiRecyclerView != null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            poiRecyclerView.setLayoutManager(layoutManager);
        }
        // Bound to the main looper so geocoder results can be posted to the UI thread.
        handler = new Handler(getMainLooper());

        emptyLayout = (LinearLayout)findViewById(R.id.emptyLayout);
        // Hidden from the start; showResultData hides it again after each result.
        emptyLayout.setVisibility(View.GONE);
        searchLayout = findViewById(R.id.searchLayout);
        selectedLayout = findViewById(R.id.selectedLayout);

        addressView = (TextView)findViewById(R.id.addressView);

        //控件listener
        startTimeView = (TextView)findViewById(R.id.startTimeView);
        endTimeView = (TextView)findViewById(R.id.endTimeView);

        TextView saveBtn = (TextView)findViewById(R.id.saveBtn);
        saveBtn.setOnClickListener(new SafeLocationSaveClick(this));

        startTimeView.setOnClickListener(new SafeLocationModeZeroClick(this));
        endTimeView.setOnClickListener(new SafeLocationModeOneClick(this));

        confirmView = (TextView)findViewById(R.id.confirmView);
        confirmView.setOnClickListener(new SafeLocationPickerClick(this));

        //声明LocationClient类实例并配置定位参数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式为高精度
        option.setCoorType("bd09ll");// 设置返回的定位结果坐标系
        // Asks for a position every 1000 ms until the listener gets a valid one and stops the
        // client.
        option.setScanSpan(1000);// 设置发起定位请求的间隔，单位ms
        option.setOpenGps(true);// 设置使用gps
        option.setLocationNotify(true);// 设置是否当gps有效时输出GPS结果
        option.setIgnoreKillProcess(false);// 设置是否在stop的时候杀死定位进程
        option.SetIgnoreCacheException(false);// 设置是否收集CRASH信息
        // 5 * 60 * 1000 = 300,000 ms, five minutes.
        option.setWifiCacheTimeOut(5*60*1000);// 设置wifi缓存时间，单位ms
        option.setEnableSimulateGps(false);// 设置是否需要过滤GPS仿真结果
        option.setNeedNewVersionRgc(true);// 设置是否需要最新版本的地址信息

        // The options are set before start so the first request already uses them.
        locationClient.setLocOption(option);
        // 启动定位
        locationClient.start();
    }

    // 收到有效定位后停止定位并重新初始化地图
    public class LocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location){

            double lat = location.getLatitude();
            double lng = location.getLongitude();
            // "4.9E-324" is how Double.MIN_VALUE prints, so a latitude equal to it is not treated
            // as a fix; any other latitude is kept.
            if (!(lat + "").equals("4.9E-324")) {
                myLocation = new LatLng(lat, lng);
                locationClient.stop();

                // initMap re-reads the student's coordinates for the centre, so myLocation is
                // stored here but not used for centring.
                initMap();
            }

            // 读取但未使用
            location.getRadius();
            location.getCoorType();
            location.getLocType();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (handler != null){
            // Drops posted result runnables so showResultData cannot touch the views after
            // destruction.
            handler.removeCallbacksAndMessages(null);
        }

        if (geoCoder != null){
            geoCoder.destroy();
        }

        if (locationClient != null) {
            // Without a fix the client would keep asking, and its listener would reach this screen.
            locationClient.stop();
        }

        if (mapView != null) {
            // Forwarded to the map view, which is null if initMap never ran or found no view.
            mapView.onDestroy();
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {}

    @Override
    public void onGetReverseGeoCodeResult(final ReverseGeoCodeResult reverseGeoCodeResult) {
        // A null result is ignored, and the list keeps its previous rows.
        if (reverseGeoCodeResult == null) {
            return;
        }

        // 主线程，显示搜索结果
        handler.post(new Runnable() {
            @Override
            public void run() {
                showResultData(SafeLocationAddActivity.this, reverseGeoCodeResult);
            }
        });
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {}

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {}

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {}

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // mapStatus.target is the map centre after the move settles.
        LatLng center = mapStatus.target;

        if (ignoreNextChange){
            if(!LocationUtil.isSameLocation(currentLatLng, center)) {
                currentLatLng = center;
            }
            ignoreNextChange = false;
            return;
        }

        //根据中心点经纬度  通过反查获取列表信息
        if(!LocationUtil.isSameLocation(currentLatLng, center)) {
            currentLatLng = center;
            reverseGeocode(center);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // mapView is null if initMap never ran or found no view, hence the check in both lifecycle
        // hooks.
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mapView != null) {
            mapView.onResume();
        }
    }

    // 初始化地图
    public final void initMap() {

        // Called from onCreate and again on the first valid fix. Each call re-centres the map,
        // re-registers this activity and installs a fresh load callback.
        mapView = (MapView)findViewById(R.id.bmapView);
        if (mapView == null) {
            return;
        }

        baiduMap = mapView.getMap();
        if (baiduMap == null) {
            return;
        }

        currentLatLng = new LatLng(student.getLatitude(), student.getLongitude());

        // Zoom level 16 around the student's position.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(currentLatLng, 16);

        baiduMap.setMapStatus(mapStatusUpdate);
        baiduMap.setOnMapStatusChangeListener(this);

        // 设置地图加载完成事件
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // 在地图加载完成后执行的操作
                Projection proj = baiduMap.getProjection();
                if (proj != null) {
                    // The marker is pinned to the screen point of the current centre, so it stays
                    // at that spot while the map pans under it and marks what the next settled
                    // move will geocode.
                    Point point = proj.toScreenLocation(currentLatLng);

                    BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.icon_geo);
                    if (bitmap != null) {
                        // 构建MarkerOption，用于在地图上添加Marker
                        MarkerOptions option = new MarkerOptions()
                                .position(currentLatLng)
                                .icon(bitmap)
                                .flat(false)
                                .fixedScreenPosition(point);
                        baiduMap.addOverlay(option);
                        // Released once the overlay has been added with it.
                        bitmap.recycle();
                    }
                }
                // Geocodes the starting centre once the map has loaded, before any panning.
                reverseGeocode(currentLatLng);
            }
        });
    }

    /**
     * Example: a result with three POIs gives four rows, the first a new entry holding only the
     * result's address and location; a null POI list gives a one-row list. When the result has its
     * own list, the extra row is inserted into that list.
     */
    public static void showResultData(SafeLocationAddActivity activity, ReverseGeoCodeResult result) {
        //结果数据如列表信息安插到对应的控件上
        List<PoiInfo> p = result.getPoiList();
        PoiInfo p0 = new PoiInfo();
        p0.address = result.getAddress();
        p0.location = result.getLocation();
        List<PoiInfo> poiList = p == null ? new ArrayList<PoiInfo>(2) : p;
        poiList.add(0, p0);

        // The first result creates the adapter and makes this activity its click listener; later
        // results swap the list in and reset the selection to row 0.
        if (activity.poiAdapter == null) {
            activity.poiAdapter = new PoiAdapter(poiList);
            activity.poiRecyclerView.setAdapter(activity.poiAdapter);
            activity.poiAdapter.listener = activity;
        } else {
            activity.poiAdapter.poiList = poiList;
            activity.poiAdapter.notifyDataSetChanged();
            activity.poiAdapter.selectedIndex = 0;
        }
        // Row 0 is the selection, so it is also what saving posts until another row is tapped.
        activity.selectedPoi = p0;
        activity.selectedAddress = p0.address;
        activity.selectedName = p0.name;
        activity.poiRecyclerView.setVisibility(View.VISIBLE);
        activity.emptyLayout.setVisibility(View.GONE);
    }

    // 反向查询地址信息
    public final void reverseGeocode(LatLng lng) {
        // A null centre sends no request. Otherwise one geocoder is created lazily and reused, and
        // its result comes back through onGetReverseGeoCodeResult.
        if (lng == null) {
            return;
        }
        // Asks for the address and nearby points within 500 m of the centre.
        ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption()
                .location(lng)
                .newVersion(1)
                .radius(500);
        if (geoCoder == null){
            geoCoder = GeoCoder.newInstance();
        }

        // The listener is set again on every call, so the result always reaches this activity.
        geoCoder.setOnGetGeoCodeResultListener(this);
        geoCoder.reverseGeoCode(reverseGeoCodeOption);
    }

    // 显示时间选择弹框
    public void showTimePicker() {
        // Example: with timeTarget 1, choosing 7:05 PM formats as "19:05" and becomes both endTime
        // and the end field's text.
        OnTimeSelectListener pvTime = new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // HH is the 24-hour clock, so the range is 00:00 to 23:59.
                SimpleDateFormat sdf=new SimpleDateFormat("HH:mm");
                String timeStr = sdf.format(date);;
                if (timeTarget == 0) {
                    startTime = timeStr;
                    startTimeView.setText(startTime);
                } else {
                    endTime = timeStr;
                    endTimeView.setText(endTime);
                }
            }
        };
        PickerOptions timerBuilder = new PickerOptions(PickerOptions.TYPE_PICKER_TIME);
        timerBuilder.context = this;
        timerBuilder.timeSelectListener = pvTime;
        // type是给出时间日期选择方式的关键参数，boolean数组，有6项，依次表示Year,Month,Day,Hours,Minutes,Seconds
        timerBuilder.type = new boolean[]{false, false, false, true, true, false};

        TimePickerView timePickerView = new TimePickerView(timerBuilder);
        timePickerView.show();
    }
}
