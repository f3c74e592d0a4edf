/*
 * Lists the apps of the student from the "studentInfo" extra, asking the server with "isBlacklist"
 * set to "false", so that one can be added to the blacklist. It shows the loading dialog, then
 * requests the first 100 entries and hands the response to an AppBlackAddCallback built with this
 * activity. The adapter gets the same appInfos list and the student.
 */
package com.mimelio.jia;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.mimelio.jia.model.AppInfo;
import com.mimelio.jia.model.StudentInfo;

import app.callback.AppBlackAddCallback;
import app.adapter.StudentAppAdapter;
import app.net.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppBlackAddActivity extends BaseActivity {

    public ListView listView;

    public List<AppInfo> appInfos = new ArrayList<AppInfo>();

    public StudentAppAdapter adapter;

    public StudentInfo studentInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_black_add);

        setNavigationTitle("添加APP黑名单");
        initNavigation();

        Intent intent = getIntent();
        // Read before the request parameters are built, since they call studentInfo.getId();
        // without the extra that call throws a NullPointerException.
        this.studentInfo = (StudentInfo) intent.getSerializableExtra("studentInfo");

        listView = (ListView) findViewById(R.id.listView);
        adapter = new StudentAppAdapter(this, appInfos, studentInfo);
        listView.setAdapter(adapter);

        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("studentId", studentInfo.getId());
        requestParams.put("page", "1");
        requestParams.put("size", "100");
        requestParams.put("isBlacklist", "false");

        // Shown before the request is sent; the callback receives this activity, so dismissLoading
        // can be reached from there.
        showLoading();

        HttpClient httpClient = new HttpClient();
        httpClient.getAsync(this, "v1/applicationPrograms/recBlackPage", requestParams, new AppBlackAddCallback(this));
    }
}
