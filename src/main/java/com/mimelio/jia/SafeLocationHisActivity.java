/*
 * Shows a student's safe-zone entry and exit history. The list and adapter share one record list.
 * On creation a loading indicator is shown and a single request for the first page of up to 100
 * records is sent, with its response going to a callback object that receives this activity.
 */
package com.mimelio.jia;

import android.os.Bundle;
import android.widget.ListView;

import com.mimelio.jia.model.SaveLocHisInfo;
import com.mimelio.jia.model.StudentInfo;

import app.adapter.HistoryAdapter;
import app.callback.SafeLocationHisCallback;
import app.net.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SafeLocationHisActivity extends BaseActivity {

    public StudentInfo student;

    public ListView listView;

    public HistoryAdapter adapter;

    public List<SaveLocHisInfo> records = new ArrayList<SaveLocHisInfo>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_safe_location_his);

        student = (StudentInfo)getIntent().getSerializableExtra("studentInfo");

        setNavigationTitle("安全区域进出记录");
        initNavigation();

        listView = (ListView) findViewById(R.id.listView);
        adapter = new HistoryAdapter(this, records);
        listView.setAdapter(adapter);

        HashMap<String, String> m = new HashMap<>();
        // The student id comes from the "studentInfo" extra, as on the zone list screen.
        m.put("studentId", student.getId());
        m.put("page", "1");
        m.put("size", "100");
        showLoading();
        new HttpClient().getAsync(SafeLocationHisActivity.this, "v2/traceScopes/record", m, new SafeLocationHisCallback(this));
    }
}
