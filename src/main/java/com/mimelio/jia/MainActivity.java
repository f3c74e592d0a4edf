/*
 * Drives the parent-side home screen. It opens a WebSocket and a push alias for the logged-in
 * user, fetches the list of bound students, and lets the parent pick one of up to five student
 * slots. The chosen student then drives today's statistics, the app-use records, the map location
 * and the mode text. Shared state lives in the fields students, selectedStudent and pushRecords;
 * the network callbacks defined here write into them and then call the show and refresh methods.
 * Most feature tiles open another activity with selectedStudent as an extra, and only show a toast
 * while no student is selected.
 */
package com.mimelio.jia;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.mimelio.jia.model.AppInfo;
import com.mimelio.jia.model.AppUseInfo;
import com.mimelio.jia.model.PushInfo;
import com.mimelio.jia.model.StudentInfo;
import com.mimelio.jia.model.UserInfo;
import com.mimelio.jia.model.evenbus.EventReflashMainUi;
import com.umeng.message.PushAgent;

import com.google.gson.Gson;
import app.callback.AliasCallback;
import app.callback.MainParentPatternCallback;
import app.callback.MainGeoCodeListener;
import app.callback.MainStudentCallback;
import app.callback.MainAppUseCallback;
import app.callback.PushListHandler;
import app.callback.UserInfoHandler;
import app.callback.MsgDotHandler;
import app.callback2.JsonCallback;
import app.net.CircleBitmapTransformation;
import app.net.HttpClient;
import app.net.ToastUtil;
import app.websocket.WebSocketManager;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on BaseActivity for the activity reference, showLoading, dismissLoading and
 * setNavigationTitle used throughout.
 */
public class MainActivity extends BaseActivity {
    /**
     * Filled by loadStudents from the server response. Only the first five entries get a slot on
     * screen, and a slot's tag minus 1000 is its index here.
     */
    public List<StudentInfo> students = new ArrayList<>();
    /**
     * Null until a student is picked; every tile handler and several loaders check it first.
     * selectStudent replaces it only when the picked student's id differs, so picking the same
     * student again does not reload statistics.
     */
    public StudentInfo selectedStudent = null;  // 当前选中的学生
    public ImageView qrCodeView;
    public RelativeLayout popupLayout;
    /**
     * Created during construction on the main thread, so handleMessage runs there and may touch
     * qrCodeView; the background QR encoder in onCreate posts its bitmap through it.
     */
    public Handler qrCodeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bitmap bmp = (Bitmap) msg.obj;
            qrCodeView.setImageBitmap(bmp);
        }
    };
    public SwipeRefreshLayout refreshLayout;
    // 百度地图相关
    public MapView mapView;
    public BaiduMap baiduMap;
    public Marker locationMarker;      // 位置标记
    public BitmapDescriptor markerIcon;
    /**
     * Created once per activity and destroyed in onDestroy; its results go to the listener
     * attached at the end of onCreate.
     */
    public GeoCoder geoCoder = GeoCoder.newInstance();
    public TextView locationHintText;
    public RelativeLayout locationInfoLayout;
    public TextView patternStatusText;    // 设备模式

    public TextView emptyHintView;
    public LinearLayout infoLayout;

    /**
     * Read by showPushRecords, which renders at most the first three entries.
     */
    public List<PushInfo> pushRecords = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        setNavigationTitle("ParentCare家长端");

        // Tags this device with the user's name under the alias type "username", so pushes can be
        // addressed to that user; the outcome is handled by AliasCallback.
        PushAgent.getInstance(this).setAlias(
                ToastUtil.getUserInfo(activity).getUsername(),"username",new AliasCallback(this));
        // 连接WebSocket
        if (WebSocketManager.instance == null) {
            // Double-checked creation of the process-wide WebSocketManager. The second null test
            // inside the lock stops two threads that both passed the first test from each creating
            // an instance.
            synchronized (WebSocketManager.class) {
                if (WebSocketManager.instance == null) {
                    WebSocketManager.instance = new WebSocketManager();
                }
            }
        }
        WebSocketManager socketManager = WebSocketManager.instance;
        // A socket is opened only when the manager has none yet, so re-creating this activity
        // reuses the existing connection instead of dialing again.
        if (socketManager.socket == null) {
            UserInfo socketUser = ToastUtil.getUserInfo(this);
            // The base URL can be overridden by the system property jia.ws.base, and the user's id
            // is appended as the last path segment.
            String socketUrl = new StringBuilder(System.getProperty("jia.ws.base", "ws://203.0.113.10:8281/stu-mob-mon-customer/api/websocket/"))
                    .append(socketUser.getId()).toString();
            try {
                (socketManager.socket = socketManager.new WebSocketClientImpl(new URI(socketUrl))).connect();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
        emptyHintView = findViewById(R.id.emptyHintView);
        // Hidden here and again in every selectStudent call; nothing in this class shows it.
        emptyHintView.setVisibility(View.GONE);
        infoLayout = findViewById(R.id.infoLayout);

        // 标记位置信息文本
        locationHintText = findViewById(R.id.locationHintText);
        // 纪录位置信息层
        locationInfoLayout = findViewById(R.id.locationInfoLayout);
        // 上学模式状态显示
        patternStatusText = findViewById(R.id.patternStatusText);
        qrCodeView = findViewById(R.id.imageButton2);
        // 设置模式弹出层
        popupLayout = findViewById(R.id.popupLayout);
        // The popup starts hidden, and tapping anywhere on it hides it again; modelLayout below is
        // what shows it.
        popupLayout.setVisibility(View.GONE);
        popupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupLayout.setVisibility(View.GONE);
            }
        });
        // 点击显示设置模式弹出层
        LinearLayout modelLayout = findViewById(R.id.modelLayout);
        modelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupLayout.setVisibility(View.VISIBLE);
            }
        });
        // 切换到我的界面
        LinearLayout mineLayout = findViewById(R.id.mineLayout);
        mineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, MyActivity.class);
                startActivity(intent);
            }
        });

        // 查看孩子信息
        LinearLayout assgLayout = findViewById(R.id.appFrameLayout);
        assgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard as the other tiles below: without a selected student it only shows a
                // toast and starts nothing.
                if (selectedStudent == null) {
                    ToastUtil.showToast(activity, "请绑定孩子");
                    return;
                }
                Intent intent = new Intent(MainActivity.this, UserDesActivity.class);
                intent.putExtra("studentInfo", selectedStudent);
                startActivity(intent);
            }
        });
        // 查看校园管理
        RelativeLayout schoolLayout = findViewById(R.id.schoolLayout);
        schoolLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedStudent == null) {
                    ToastUtil.showToast(activity, "请绑定孩子");
                    return;
                }
                Intent intent = new Intent(MainActivity.this, SchoolActivity.class);
                intent.putExtra("studentInfo", selectedStudent);
                startActivity(intent);
            }
        });
        // 查看家庭管理
        RelativeLayout homemodeLayout = findViewById(R.id.homemodeLayout);
        homemodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedStudent == null) {
                    ToastUtil.showToast(activity, "请绑定孩子");
                    return;
                }
                Intent intent = new Intent(MainActivity.this, HomeModelActivity.class);
                intent.putExtra("studentInfo", selectedStudent);
                startActivity(intent);
            }
        });
        // 查看孩子位置信息
        LinearLayout posnLayout = findViewById(R.id.posnLayout);
        posnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedStudent == null) {
                    ToastUtil.showToast(activity, "请绑定孩子");
                    return;
                }
                Intent intent = new Intent(MainActivity.this, ChildLocationActivity.class);
                intent.putExtra("studentInfo", selectedStudent);
                startActivity(intent);
            }
        });
        // 查看推送消息
        LinearLayout msgLayout = findViewById(R.id.msgLayout);
        msgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 清除红点提醒信息
                HashMap<String, String> params = new HashMap<>();
                HttpClient httpClient = new HttpClient();
                // The clear request is sent and MsgActivity is opened at once, without waiting for
                // the server to answer.
                httpClient.postAsync(MainActivity.this, "v1/pushRecords/clear-msg-dot", params,
                        new MsgDotHandler(MainActivity.this));
                Intent intent = new Intent(MainActivity.this, MsgActivity.class);
                startActivity(intent);
            }
        });

        LinearLayout studentListLayout = findViewById(R.id.studentListLayout);
        // Wires the five fixed student slots, tagged "1000" to "1004". Each click parses its own
        // tag back to an int and hands it to selectStudent; for example the third slot passes
        // 1002, which selects students.get(2).
        for (int i = 0; i < 5; i++) {
            // 为每个孩子容器设置点击事件
            LinearLayout studentLayout = studentListLayout.findViewWithTag("" + (1000 + i));
            studentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = Integer.parseInt(v.getTag().toString());
                    selectStudent(id);
                }
            });
        }

        LinearLayout staLayout = findViewById(R.id.staLayout);
        staLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedStudent == null) {
                    ToastUtil.showToast(activity, "请绑定孩子");
                    return;
                }
                Intent intent = new Intent(MainActivity.this, StaActivity.class);
                intent.putExtra("studentInfo", selectedStudent);
                startActivity(intent);
            }
        });
        // 网络网址
        LinearLayout netmarkLayout = findViewById(R.id.netmarkLayout);
        netmarkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedStudent == null) {
                    ToastUtil.showToast(activity, "请绑定孩子");
                    return;
                }
                Intent intent = new Intent(MainActivity.this, NetMarkActivity.class);
                intent.putExtra("studentInfo", selectedStudent);
                startActivity(intent);
            }
        });
        // 查看孩子信息
        LinearLayout studDescLayout = findViewById(R.id.studDescLayout);
        studDescLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedStudent == null) {
                    ToastUtil.showToast(activity, "请绑定孩子");
                    return;
                }
                Intent intent = new Intent(MainActivity.this, UserDesActivity.class);
                intent.putExtra("studentInfo", selectedStudent);
                startActivity(intent);
            }
        });
        // APP申请管理
        LinearLayout scoreLayout = findViewById(R.id.scoreLayout);
        scoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedStudent == null) {
                    ToastUtil.showToast(activity, "请绑定孩子");
                    return;
                }
                Intent intent = new Intent(MainActivity.this, NewAppActivity.class);
                intent.putExtra("studentInfo", selectedStudent);
                startActivity(intent);
            }
        });
        // APP黑名单管理
        LinearLayout appManaLayout = findViewById(R.id.appManaLayout);
        appManaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedStudent == null) {
                    ToastUtil.showToast(activity, "请绑定孩子");
                    return;
                }
                Intent intent = new Intent(MainActivity.this, AppBlackActivity.class);
                intent.putExtra("studentInfo", selectedStudent);
                startActivity(intent);
            }
        });
        // 敏感词捕捉查看
        LinearLayout senWordsLayout = findViewById(R.id.senWordsLayout);
        senWordsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedStudent == null) {
                    ToastUtil.showToast(activity, "请绑定孩子");
                    return;
                }
                Intent intent = new Intent(MainActivity.this, SenWordsActivity.class);
                intent.putExtra("studentInfo", selectedStudent);
                startActivity(intent);
            }
        });

        TextView patternBtn = findViewById(R.id.btn_pattern);
        patternBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedStudent == null) {
                    ToastUtil.showToast(activity, "请绑定孩子");
                } else {
                    HashMap<String, String> params = new HashMap<>();
                    // Flips the mode: "1" becomes "2", and any other value, including "2", becomes
                    // "1". The server's answer is handled by MainParentPatternCallback, not here.
                    if(selectedStudent.getParentPattern().equals("1")) {
                        params.put("parentPattern", "2");
                    } else {
                        params.put("parentPattern", "1");
                    }
                    params.put("studentId", selectedStudent.getId());
                    showLoading();
                    HttpClient httpClient = new HttpClient();
                    httpClient.postAsync(MainActivity.this, "v1/parents/switchStudent", params,
                            new MainParentPatternCallback(MainActivity.this));
                }
            }
        });
        // 地图加载
        mapView = findViewById(R.id.mapView);
        // 在后台线程生成图片
        new Thread(()->{
            // Encodes the user's id into a QR bitmap about 200dp wide on a separate thread, so the
            // encoding does not block the UI thread. The result is then posted through
            // qrCodeHandler, so the ImageView is only set on the main thread.
            Bitmap bitmap = QRCodeEncoder.syncEncodeQRCode(ToastUtil.getUserInfo(activity).getId(),
                    ToastUtil.dpToPx(activity,200.0F));
            Message message = qrCodeHandler.obtainMessage();
            message.obj = bitmap;
            qrCodeHandler.sendMessage(message);
        }).start();
        refreshLayout = findViewById(R.id.refreshLayout);
        // A pull to refresh reloads the whole student list; loadStudents stops the spinner itself.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                MainActivity.this.loadStudents();
            }
        });
        // 地图设定
        markerIcon = BitmapDescriptorFactory.fromResource(R.mipmap.map_location);
        // Runs before the geocoder listener is attached. selectedStudent is still null at this
        // point, so no reverse geocode starts and the map shows the default centre with the hint
        // text.
        updateMap();
        geoCoder.setOnGetGeoCodeResultListener(new MainGeoCodeListener(MainActivity.this));
        // 获取孩子列表
        this.loadStudents();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Marker, map view, icon and geocoder are released in that order; the null checks skip any
        // of the first three that were never set.
        if (locationMarker != null) {
            locationMarker.cancelAnimation();
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (markerIcon != null) {
            markerIcon.recycle();
        }
        geoCoder.destroy();
    }

    /**
     * 监听刷新主界面的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventReflashMainUi event) {
        // Closes the mode popup and reloads the students, which redraws the slots, the mode text
        // and the statistics.
        popupLayout.setVisibility(View.GONE);
        this.loadStudents();
    }

    @Override
    public void onPause() {
        super.onPause();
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
        // 获取会员信息
        HashMap<String, String> params = new HashMap<>();
        // Member info is fetched on every resume, including returns from the child screens, and is
        // handled by UserInfoHandler.
        showLoading();
        HttpClient httpClient = new HttpClient();
        httpClient.getAsync(MainActivity.this, "v1/members/getMemberInfo", params,
                new UserInfoHandler(MainActivity.this));
    }

    @Override
    public void onStart() {
        super.onStart();
        // 获取消息推送信息
        HashMap<String, String> params = new HashMap<>();
        // Asks for page 1 with size 3, matching the three message slots in showPushRecords. The
        // EventBus registration that follows pairs with the unregister in onStop, so refresh
        // events are delivered only while the activity is started.
        params.put("page", "1");
        params.put("size", "3");
        showLoading();
        HttpClient httpClient = new HttpClient();
        httpClient.getAsync(MainActivity.this, "v1/pushRecords/findPage", params,
                new PushListHandler(MainActivity.this));
        // 注册事件订阅
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // 注销事件订阅
        EventBus.getDefault().unregister(this);
    }

    /**
     * id is a slot tag value from 1000 to 1004. Each slot within the student count is shown, with
     * its "102" overlay hidden for the chosen slot and shown for the others; slots past the count
     * are hidden. If no slot matches, for example with an empty list, selectedStudent keeps its
     * previous value.
     */
    public void selectStudent(int id) {
        LinearLayout studentListLayout = findViewById(R.id.studentListLayout);
        for (int i = 0; i < 5; i++) {
            LinearLayout studentLayout = studentListLayout.findViewWithTag("" + (1000 + i));
            if (i < students.size()) {
                studentLayout.setVisibility(View.VISIBLE);
                RelativeLayout backLayout = studentLayout.findViewWithTag("102");
                if (1000 + i == id) {
                    backLayout.setVisibility(View.GONE);
                    // 选中了
                    StudentInfo si = students.get(i);
                    if (selectedStudent == null || !selectedStudent.getId().equals(si.getId())) {
                        selectedStudent = si;
                        loadStatistics(); // 加载统计数据
                    }
                } else {
                    backLayout.setVisibility(View.VISIBLE);
                }
            } else {
                studentLayout.setVisibility(View.GONE);
            }
        }
        emptyHintView.setVisibility(View.GONE);

        if (null != selectedStudent) {
            // 更新当前学生的信息
            HashMap hashMap = new HashMap<>();
            // Re-fetches the selected student's details on every call, even when the student did
            // not change; MainStudentCallback handles the reply.
            hashMap.put("studentId", selectedStudent.getId());
            new HttpClient().getAsync(this, "v1/members/getStudentInfo", hashMap,
                    new MainStudentCallback(this));
        }

        refreshStudentList();

        // 刷新APP使用记录
        if (null == selectedStudent) {
            // With no student, a local placeholder with the text 今天暂无使用APP and an empty list is
            // rendered directly, so all three app slots are hidden without any request.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("useTime", "今天暂无使用APP");
                jsonObject.put("appList", new ArrayList<>());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            showAppUseRecords(jsonObject);
        } else {
            HashMap<String, String> params = new HashMap<>();
            HttpClient httpClient = new HttpClient();
            params.put("studentId", selectedStudent.getId());
            // Records are requested for today only, with the date formatted as yyyy-MM-dd.
            params.put("recordDate", ToastUtil.formatDate(new Date(), "yyyy-MM-dd"));
            showLoading();
            httpClient.getAsync(MainActivity.this, "v1/appUseRecords/app-use-record-list",
                    params, new MainAppUseCallback(MainActivity.this));
        }

    }

    /**
     * 加载今日的统计数据
     */
    public void loadStatistics() {
        // Without a selected student nothing is requested and the statistics views keep their old
        // text.
        if (selectedStudent == null) return;
        final HashMap<String, String> params = new HashMap<>();
        HttpClient httpClient = new HttpClient();
        params.put("studentId", selectedStudent.getId());
        showLoading();
        httpClient.getAsync(MainActivity.this, "v1/parents/statistic", params,
                new JsonCallback() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // The loading indicator is dismissed first, so it clears on every
                        // response, including null responses and parse failures.
                        dismissLoading();
                        if (jsonObject != null) {
                            try {
                                JSONObject dataObject = jsonObject.getJSONObject("data");
                                int duration = dataObject.getInt("duration");
                                int steps = dataObject.getInt("stepNumber");
                                AppInfo topApp = new AppInfo();
                                // When useMostApp is empty, a blank AppInfo is passed on;
                                // showStatistics then tests its name to choose the no-app text.
                                if (!ToastUtil.isEmpty(dataObject.get("useMostApp"))) {
                                    Gson json = new Gson();
                                    String appJson = dataObject.getJSONObject("useMostApp").toString();
                                    topApp = json.fromJson(appJson, AppInfo.class);
                                }
                                showStatistics(duration, steps, topApp);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtil.showToast(MainActivity.this, e.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * 加载所有学生信息
     */
    public void loadStudents() {
        HashMap<String, String> params = new HashMap<>();
        HttpClient httpClient = new HttpClient();
        // The pull-to-refresh spinner is stopped before the request goes out; the indicator from
        // showLoading covers the wait instead.
        refreshLayout.setRefreshing(false);
        showLoading();
        httpClient.getAsync(MainActivity.this, "v1/parents/studentList", params,
                new JsonCallback() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        dismissLoading();
                        if (jsonObject != null) {
                            try {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                // getJSONArray throws before this line when data is missing or not
                                // an array, so in that case the old students stay in place.
                                students.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Gson json = new Gson();
                                    String ojstr = jsonArray.get(i).toString();
                                    StudentInfo studentInfo = json.fromJson(ojstr, StudentInfo.class);
                                    students.add(studentInfo);
                                }
                                // Selecting tag 1000 picks the first student whenever the list is
                                // non-empty, which also starts the detail and app-use requests.
                                // The slots are then redrawn, statistics requested and VIP expiry
                                // checked across all students.
                                selectStudent(1000); // 选中第一个学生
                                refreshStudentList();
                                loadStatistics();
                                // 检查VIP是否到期了
                                checkVipExpiry();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtil.showToast(MainActivity.this, e.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * 展示今天的统计信息
     */
    public void showStatistics(int duration, int steps, AppInfo topApp) {
        TextView durationView = findViewById(R.id.durationView);
        // duration is divided by 60 with integer division, so 150 shows as 2 minutes and anything
        // under 60 shows as 0.
        durationView.setText(new StringBuilder("今日已经使用了")
                .append(duration / 60).append("分钟").toString());

        TextView mostUsedLabel = findViewById(R.id.appLabel);
        // An empty name, as in the blank AppInfo from loadStatistics, selects the no-app text
        // instead of the app name.
        if (ToastUtil.isEmpty(topApp.getAppName())) {
            mostUsedLabel.setText("暂无使用APP");
        } else {
            mostUsedLabel.setText(new StringBuilder("使用最多的APP ").
                    append(topApp.getAppName()).toString());
        }

        TextView stepLabel = findViewById(R.id.stepLabel);
        stepLabel.setText("步数" + steps);
    }

    /**
     * 展示APP使用记录
     */
    public void showAppUseRecords(JSONObject jsonObject) {
        LinearLayout appFrameLayout = findViewById(R.id.appFrameLayout);

        try {
            String useTime = jsonObject.getString("useTime");
            // The cast expects appList to hold a List; the placeholder built in selectStudent puts
            // an ArrayList there.
            List<AppUseInfo> appList = (List) jsonObject.get("appList");
            TextView textView = (TextView) appFrameLayout.findViewById(R.id.appTime2);
            textView.setText(useTime);
            // A useTime of exactly "1" hides the label; any other text, including the placeholder
            // message, is shown.
            if (useTime.equals("1")) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
            }

            // 按数量显示或隐藏布局
            for (int i = 0; i < 3; i++) {
                // App slots are tagged "1000", "2000" and "3000", and their children add 1 to 4.
                // Slot two therefore has its icon at "2001", name at "2002", time range at "2003"
                // and duration at "2004".
                LinearLayout alpha = (LinearLayout) appFrameLayout.findViewWithTag("" + (1000 * (i + 1)));
                if (i < appList.size()) {
                    alpha.setVisibility(View.VISIBLE);
                } else {
                    alpha.setVisibility(View.GONE);
                }
            }
            for (int i = 0; i < appList.size() && i <= 2; i++) {
                LinearLayout alpha = (LinearLayout) appFrameLayout.findViewWithTag("" + (1000 * (i + 1)));
                AppUseInfo model = appList.get(i);
                ImageView appImage = appFrameLayout.findViewWithTag("" + (1001 + 1000 * i));
                TextView appLabel = appFrameLayout.findViewWithTag("" + (1002 + 1000 * i));
                TextView appRange = appFrameLayout.findViewWithTag("" + (1003 + 1000 * i));
                TextView appTime = appFrameLayout.findViewWithTag("" + (1004 + 1000 * i));
                // 加载图片
                RequestCreator resBuilder = Picasso.get()
                        .load("http://app.parentcare.example" + model.getAppImage());
                // NO_STORE keeps the loaded icon out of Picasso's memory cache. The icon path from
                // the record is appended to a fixed host.
                resBuilder.memoryPolicy(MemoryPolicy.NO_STORE);
                resBuilder.into(appImage, null);
                // 计算时间的显示
                long hour = model.getUseTime() / 3600;
                // useTime is split into hours, remaining minutes and seconds. Under 60 only
                // seconds are shown, under an hour minutes and seconds, otherwise hours and
                // minutes with the seconds dropped: 45 gives 45秒, 125 gives 2分5秒 and 3725 gives
                // 1时2分.
                long minute = (model.getUseTime() - hour * 3600) / 60;
                long second = model.getUseTime() % 60;
                String timeLabel = hour > 0 ? (hour + "时") : "";
                timeLabel += (minute + "分");
                if (model.getUseTime() < 60) {
                    timeLabel = model.getUseTime() + "秒";
                } else if (model.getUseTime() < 60 * 60) {
                    timeLabel = minute + "分" + second + "秒";
                }
                // 设置基础数据
                appLabel.setText(model.getAppName());
                appRange.setText(model.getStartFormat() + " - " + model.getEndFormat());
                appTime.setText(timeLabel);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新学生列表
     */
    public void refreshStudentList() {
        LinearLayout studentListLayout = findViewById(R.id.studentListLayout);
        // Only the first five students get a slot. Each slot's "100" child shows the name and its
        // "101" child the photo.
        for (int i = 0; i < students.size() && i < 5; i++) {
            StudentInfo studentInfo = students.get(i);
            LinearLayout studentLayout = studentListLayout.findViewWithTag("" + (1000 + i));
            TextView studentName = studentLayout.findViewWithTag("100");
            studentName.setText(studentInfo.getName());
            ImageView studentImage = studentLayout.findViewWithTag("101");

            RequestCreator resBuilder = Picasso.get().load(studentInfo.getImageUrl());
            // NO_CACHE skips both the memory cache lookup and storage for student photos, so each
            // refresh loads them again.
            resBuilder.memoryPolicy(MemoryPolicy.NO_CACHE);
            // 添加图片变换
            CircleBitmapTransformation circleBitmapTransformation = new CircleBitmapTransformation(MainActivity.this, 15);
            resBuilder.transform(circleBitmapTransformation);
            resBuilder.into(studentImage, null);

        }

        // The mode text is left unchanged while no student is selected. A pattern of "1" shows
        // 上学模式 and any other value shows 假期模式, each followed by the student's name in brackets.
        if (null == selectedStudent) return;
        // 配置设备模式
        if (selectedStudent.getParentPattern().equals("1")) {
            patternStatusText.setText(new StringBuilder("处于上学模式(").append(selectedStudent.getName())
                    .append(")").toString());
        } else {
            patternStatusText.setText(new StringBuilder("处于假期模式(").append(selectedStudent.getName())
                    .append(")").toString());
        }

    }

    /**
     * 加载最新消息推送三条信息
     */
    public void showPushRecords() {
        LinearLayout msgLayout = findViewById(R.id.msgLayout);
        TextView noMsgLabel = msgLayout.findViewById(R.id.noMsgLabel);
        // 如果没有消息推送则显示
        if (pushRecords.size() == 0) {
            // The no-message label is shown only for an empty list.
            noMsgLabel.setVisibility(View.VISIBLE);
        } else {
            noMsgLabel.setVisibility(View.GONE);
        }

        for (int i = 0; i < 3; i++) {
            // Message slots use tags "1000", "2000" and "3000", with their text views at "1002",
            // "2002" and "3002". Records beyond the third are ignored.
            LinearLayout studentLayout = msgLayout.findViewWithTag("" + (1000 * (i + 1)));
            if (i < pushRecords.size()) {
                studentLayout.setVisibility(View.VISIBLE);
            } else {
                studentLayout.setVisibility(View.GONE);
            }
        }
        for (int i = 0; i < pushRecords.size() && i <= 2; i++) {
            LinearLayout studentLayout = msgLayout.findViewWithTag("" + (1000 * (i + 1)));
            PushInfo pushInfo = pushRecords.get(i);
            ImageView imageView = msgLayout.findViewWithTag("" + (1001 + i * 1000));
            TextView textView = msgLayout.findViewWithTag("" + (1002 + i * 1000));
            textView.setText(pushInfo.getContent());
        }

    }

    /**
     * 更新地图位置信息
     */
    public final void updateMap() {
        // 获取地图控件引用
        mapView = findViewById(R.id.mapView);
        // Both null checks make the method return without changes when the map view or its map is
        // not available.
        if (mapView == null) {
            return;
        }

        // 获取地图控制对象
        baiduMap = mapView.getMap();
        if (baiduMap == null) {
            return;
        }

        // Clearing removes the previous marker and every other overlay, so after each call only
        // the new marker is on the map.
        baiduMap.clear();
        // 设置地图padding
        baiduMap.setViewPadding(30, 0, 30, 20);

        // 默认的中心位置
        LatLng latLng = new LatLng(30.453925, 114.319966);
        // 设置当前标记位置
        if (selectedStudent != null && selectedStudent.getLatitude() != 0) {
            // A latitude of 0 counts as no location, so the default centre is kept and the hint
            // text is shown instead of the address panel. A real position is reverse geocoded, and
            // the answer arrives later in MainGeoCodeListener.
            latLng = new LatLng(selectedStudent.getLatitude(), selectedStudent.getLongitude());
            // 反向编码成为地址信息
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
            locationHintText.setVisibility(View.GONE);
            locationInfoLayout.setVisibility(View.VISIBLE);
        } else {
            locationHintText.setVisibility(View.VISIBLE);
            locationInfoLayout.setVisibility(View.GONE);
        }
        // 地图移动到该位置
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(latLng, 13);
        // Zoom level 13 is used both for the default centre and for a student's position.
        baiduMap.setMapStatus(mapStatusUpdate);

        // 标记地图位置
        MarkerOptions options = new MarkerOptions().position(latLng).icon(markerIcon);
        // The returned overlay is kept so that onDestroy can cancel its animation.
        locationMarker = (Marker)baiduMap.addOverlay(options);

    }

    // 检查VIP是否过期并提示续费
    public void checkVipExpiry() {
        // Collects the names of students whose expireTimeStamp is earlier than the current time in
        // milliseconds, joined by commas. For example, two expired students A and B give "A,B",
        // while students that are still valid are skipped.
        String names = "";
        for(StudentInfo studentInfo:students) {
            if(studentInfo.getExpireTimeStamp() < System.currentTimeMillis()) {
                if(names.equals("")) {
                    names = studentInfo.getName();
                } else {
                    names = names + "," + studentInfo.getName();
                }
            }
        }

        if(!names.equals("")) {
            // The dialog appears only when at least one student has expired: 确定 opens
            // BuyVipActivity and 取消 only closes it. loadStudents calls this on every reload, so
            // the dialog can come back after each refresh.
            new android.app.AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("您的孩子 " + names + " VIP已经到期，请及时续费！")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(activity, BuyVipActivity.class);
                            MainActivity.this.startActivity(intent);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
    }
}
