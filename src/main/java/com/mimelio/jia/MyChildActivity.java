/*
 * Lists the parent's children: binds students to a StudentAdapter, shows loading and requests the
 * student list, which ChildListHandler receives together with this activity.
 */
package com.mimelio.jia;

import android.os.Bundle;
import android.widget.ListView;

import com.mimelio.jia.model.StudentInfo;

import app.adapter.StudentAdapter;
import app.net.HttpClient;
import app.callback.ChildListHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的孩子
 * */

public class MyChildActivity extends BaseActivity {

    public StudentAdapter adapter;
    public ListView listView;
    public List<StudentInfo> students = new ArrayList<StudentInfo>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_child);

        setNavigationTitle("我的孩子");
        initNavigation();

        listView = (ListView)findViewById(R.id.listView);
        adapter = new StudentAdapter(this, students);
        listView.setAdapter(adapter);

        // The map stays empty, so the student list request sends no query parameters and is not
        // filtered here.
        HashMap<String,String> params = new HashMap<String,String>();
        showLoading();
        new HttpClient().getAsync(this, "v1/parents/studentList", params, new ChildListHandler(this));

    }


}
