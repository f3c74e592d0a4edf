/*
 * Lists newly installed apps for one student and puts a "全部可用" button on the navigation bar that
 * switches them all on. onCreate takes the student from the intent, binds apps to an
 * AppListAdapter that also receives the student, and requests the new-apps list, which
 * AppListCallback receives. The button calls updateApps, which posts the student id to the all-on
 * endpoint; AppSettingsHandler gets that reply.
 */
package com.mimelio.jia;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.mimelio.jia.model.AppInfo;
import com.mimelio.jia.model.StudentInfo;

import app.callback.AppListCallback;
import app.adapter.AppListAdapter;
import app.net.HttpClient;
import app.callback.AppSettingsHandler;
import app.callback2.ViewClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * App新安装
 * */

public class NewAppActivity extends BaseActivity {

    public AppListAdapter adapter;
    public ListView listView;
    public List<AppInfo> apps = new ArrayList<AppInfo>();

    public StudentInfo studentInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_app);

        setNavigationTitle("新安装APP");
        initNavigation();

        ViewClickListener allClickListener = new ViewClickListener() {
            @Override
            public void onClick(View v) {
                updateApps();
            }
        };
        navigationBar.setRightText("全部可用");
        navigationBar.setRight1OnClickListener(allClickListener);



        studentInfo = (StudentInfo)getIntent().getSerializableExtra("studentInfo");

        listView = (ListView)findViewById(R.id.listView);
        adapter = new AppListAdapter(this, apps,studentInfo);
        listView.setAdapter(adapter);

        HashMap<String,String> params = new HashMap<>();
        params.put("studentId",studentInfo.getId());
        params.put("page","1");
        // Page 1 with size 1000 asks for the whole new-app list in one call.
        params.put("size","1000");

        showLoading();
        new HttpClient().getAsync(this, "v1/apps/new-apps", params, new AppListCallback(this));

    }




    /**
     * Reads studentInfo, which onCreate set before the navigation button could be tapped. It sends
     * only the studentId, showing loading before the post.
     */
    void updateApps(){
        HashMap<String,String> params = new HashMap<>();
        params.put("studentId",studentInfo.getId());

        showLoading();
        new HttpClient().postAsync(this, "v1/apps/all-on", params, new AppSettingsHandler(this));
    }

}
