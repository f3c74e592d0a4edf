/*
 * Shows a list of time-range entries for one student. onCreate reads the student and a type from
 * the launching intent, binds otherTimeInfos to a TimeRangeAdapter that also handles item clicks,
 * then requests the general application-program list for that student. AppListHandler receives the
 * reply together with this activity.
 */
package com.mimelio.jia;

import android.os.Bundle;
import android.widget.ListView;

import com.mimelio.jia.model.OtherTimeInfo;
import com.mimelio.jia.model.StudentInfo;

import app.adapter.TimeRangeAdapter;
import app.net.HttpClient;
import app.callback.AppListHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ModelAppActivity extends BaseActivity {

    public TimeRangeAdapter adapter;
    public ListView listView;
    public List<OtherTimeInfo> otherTimeInfos = new ArrayList<OtherTimeInfo>();
    public StudentInfo studentInfo;
    public int type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_model_app);

        setNavigationTitle("app限制列表");
        initNavigation();

        studentInfo = (StudentInfo)getIntent().getSerializableExtra("studentInfo");
        // A missing "type" extra falls back to 1, and the value is handed on to the adapter.
        type = getIntent().getIntExtra("type",1);

        listView = (ListView)findViewById(R.id.listView);
        adapter = new TimeRangeAdapter(this, otherTimeInfos,type);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(adapter);

        HashMap<String,String> params = new HashMap<>();
        // studentInfo is read from the intent without a null check, so this screen must be started
        // with a "studentInfo" extra.
        params.put("studentId",studentInfo.getId());

        new HttpClient().getAsync(this, "v1/applicationPrograms/general", params, new AppListHandler(this));
    }


}
