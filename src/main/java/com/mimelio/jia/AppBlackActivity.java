/*
 * Shows the apps blacklisted for the student passed in the "studentInfo" extra. The list is
 * fetched from the server in onCreate and again in every onRestart, so coming back from the add
 * screen shows the current state. The right navigation button opens that add screen with the same
 * student. Fetched AppInfo objects go into appInfos, the same list the adapter holds, and the
 * adapter is then notified.
 */
package com.mimelio.jia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.mimelio.jia.model.AppInfo;
import com.mimelio.jia.model.StudentInfo;

import app.adapter.BlacklistAppAdapter;
import app.callback2.JsonCallback;
import app.callback2.ViewClickListener;
import app.net.HttpClient;
import app.net.ToastUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppBlackActivity extends BaseActivity {

    public ListView listView;

    public List<AppInfo> appInfos = new ArrayList<AppInfo>();

    public BlacklistAppAdapter adapter;

    public StudentInfo studentInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_black);

        // setNavigationTitle runs before initNavigation because it fills navigationBar from the
        // inflated layout when the field is still null; initNavigation and the right-button calls
        // below use the field directly.
        setNavigationTitle("APP黑名单");
        initNavigation();

        ViewClickListener rightOnClickListener = new ViewClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AppBlackActivity.this, AppBlackAddActivity.class);
                intent.putExtra("studentInfo", studentInfo);
                startActivity(intent);
            }
        };
        navigationBar.setRightText("添加");
        navigationBar.setRight1OnClickListener(rightOnClickListener);

        Intent intent = getIntent();
        // Must be set before loadBlacklist, whose request calls studentInfo.getId(); without the
        // extra that call throws a NullPointerException.
        this.studentInfo = (StudentInfo) intent.getSerializableExtra("studentInfo");

        listView = (ListView) findViewById(R.id.listView);
        adapter = new BlacklistAppAdapter(this, appInfos);
        listView.setAdapter(adapter);

        loadBlacklist();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        loadBlacklist();
    }

    public void loadBlacklist() {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("studentId", studentInfo.getId());
        // Only the first page of up to 100 entries is requested; no further pages are ever loaded.
        requestParams.put("page", "1");
        requestParams.put("size", "100");

        HttpClient httpClient = new HttpClient();
        httpClient.getAsync(this, "v1/appBlacklists/blacklist", requestParams, new JsonCallback() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // A null response leaves the shown list unchanged.
                if (jsonObject != null) {
                    try {
                        JSONArray data = jsonObject.getJSONArray("data");
                        // Cleared only after "data" has been read, so a response without that
                        // array keeps the old entries and reports the JSONException in a toast
                        // instead.
                        appInfos.clear();
                        for (int i = 0; i < data.length(); i++) {
                            // Each array element is turned back into JSON text and mapped by Gson
                            // onto AppInfo.
                            AppInfo model = new Gson().fromJson(data.get(i).toString(), AppInfo.class);
                            appInfos.add(model);
                        }
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // activity is BaseActivity's reference to this screen; inside the
                        // callback, this would be the callback itself.
                        ToastUtil.showToast(activity, e.getMessage());
                    }
                }
            }
        });
    }
}
