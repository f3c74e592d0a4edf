/*
 * Shows the website blacklist and puts an "添加" button on the navigation bar that opens
 * NetMarkBlackAddActivity with the student. onCreate binds blacklist to a BlackListAdapter, shows
 * the loading indicator and requests the blacklist. onRestart sends the same request again without
 * the indicator. Both replies go to NetBlackListHandler together with this activity.
 */
package com.mimelio.jia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.mimelio.jia.model.NetBlackInfo;
import com.mimelio.jia.model.StudentInfo;

import app.adapter.BlackListAdapter;
import app.net.HttpClient;
import app.callback.NetBlackListHandler;
import app.callback2.ViewClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 网痕 - 黑名单
 * */

public class NetMarkBlackActivity extends BaseActivity {

    public ListView listView;
    public BlackListAdapter adapter;
    public List<NetBlackInfo> blacklist = new ArrayList<>();
    public StudentInfo studentInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_mark_black);

        // studentInfo is only forwarded to the add screen; neither blacklist request sends a
        // student id.
        studentInfo = (StudentInfo)getIntent().getSerializableExtra("studentInfo");
        setNavigationTitle("网站黑名单");
        initNavigation();

        ViewClickListener addClickListener = new ViewClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,NetMarkBlackAddActivity.class);
                intent.putExtra("studentInfo",studentInfo);
                startActivity(intent);
            }
        };
        navigationBar.setRightText("添加");
        navigationBar.setRight1OnClickListener(addClickListener);

        listView = (ListView)findViewById(R.id.listView);
        adapter = new BlackListAdapter(this, blacklist);
        listView.setAdapter(adapter);

        // The parameters are empty, so the blacklist request is not scoped to the student.
        HashMap<String,String> params = new HashMap<String,String>();
        showLoading();
        new HttpClient().getAsync(this, "v1/websiteBlacklists/blacklist", params, new NetBlackListHandler(this));
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Back from the add screen: the list is loaded again, so a site added there is shown.
        new HttpClient().getAsync(this, "v1/websiteBlacklists/blacklist", new HashMap<String,String>(), new NetBlackListHandler(this));
    }







}
