/*
 * Shows a list of how a student used apps today. onCreate reads the student from the intent and
 * binds the records list to a UsageAdapter. It then requests today's records, and the reply goes
 * to a UserDesCallback built with this activity.
 */
package com.mimelio.jia;

import android.os.Bundle;
import android.widget.ListView;

import com.mimelio.jia.model.AppUseInfo;
import com.mimelio.jia.model.StudentInfo;

import app.callback.UserDesCallback;
import app.adapter.UsageAdapter;
import app.net.HttpClient;
import app.net.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class UserDesActivity extends BaseActivity {

    public ListView listView;
    /**
     * The adapter holds this same list, so any rows must be added to it in place.
     */
    public List<AppUseInfo> records = new ArrayList<>();
    public UsageAdapter adapter;
    public StudentInfo student;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_des);
        setNavigationTitle("使用详情");
        initNavigation();

        student = (StudentInfo) getIntent().getSerializableExtra("studentInfo");

        listView = findViewById(R.id.listView);
        adapter = new UsageAdapter(this, records);
        listView.setAdapter(adapter);

        HashMap<String, String> params = new HashMap<>();
        params.put("studentId", student.getId());
        // Today's date as yyyy-MM-dd, so only the current day's records are asked for.
        params.put("recordDate", ToastUtil.formatDate(new Date(), "yyyy-MM-dd"));

        // The loading view is shown here, and nothing in this class dismisses it.
        showLoading();
        HttpClient client = new HttpClient();
        client.getAsync(this, "v1/appUseRecords/app-use-record-list", params, new UserDesCallback(this));
    }


}
