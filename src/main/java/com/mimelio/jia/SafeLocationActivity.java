/*
 * Lists a student's safe zones fetched from the server and links to two other screens: one to add
 * a zone, one for the entry and exit history, both receiving the same student extra. The list
 * object is created once, shared with the adapter and refilled in place on every load, so the
 * adapter only needs a change notification.
 */
package com.mimelio.jia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mimelio.jia.model.SaveLocModel;
import com.mimelio.jia.model.StudentInfo;

import com.google.gson.Gson;

import app.adapter.ScopeAdapter;
import app.callback2.JsonCallback;
import app.callback2.ViewClickListener;
import app.net.HttpClient;
import app.net.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SafeLocationActivity extends BaseActivity {

    /**
     * Read from the "studentInfo" extra; its id is the query parameter for every load, and it is
     * forwarded unchanged to both child screens.
     */
    public StudentInfo student;

    public ListView listView;

    /**
     * Held by the adapter as well and never replaced, only cleared and refilled, so the adapter
     * keeps pointing at live data.
     */
    public List<SaveLocModel> locations = new ArrayList<SaveLocModel>();

    public ScopeAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_location);
        student = (StudentInfo)getIntent().getSerializableExtra("studentInfo");

        setNavigationTitle("安全区域");
        initNavigation();

        ViewClickListener clickListener = new ViewClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SafeLocationActivity.this, SafeLocationAddActivity.class);
                intent.putExtra("studentInfo", student);
                startActivity(intent);
            }
        };

        navigationBar.setRightText("添加");
        navigationBar.setRight1OnClickListener(clickListener);

        // 出入记录
        LinearLayout hisLayout = (LinearLayout) findViewById(R.id.hisLayout);
        hisLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SafeLocationActivity.this, SafeLocationHisActivity.class);
                intent.putExtra("studentInfo", student);
                startActivity(intent);
            }
        });

        listView = (ListView) findViewById(R.id.listView);
        adapter = new ScopeAdapter(this, locations);
        listView.setAdapter(adapter);

        loadTraceScopes();
    }

    @Override
    public void onStart() {
        // onStart follows onCreate on first launch and runs again when the user comes back from
        // the add screen, so a newly added zone shows up.
        loadTraceScopes();

        super.onStart();
    }

    public void loadTraceScopes() {
        HashMap<String, String> m = new HashMap<>();
        m.put("studentId", student.getId());
        new HttpClient().getAsync(SafeLocationActivity.this, "v2/traceScopes/scope", m, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                // A null response leaves the current rows as they are.
                if(response != null) {
                    try {
                        JSONArray jsonArray = response.getJSONArray("data");
                        // Cleared only after "data" was read, so a response without that array
                        // keeps the old rows and shows the exception message as a toast instead.
                        locations.clear();
                        for(int i=0; i<jsonArray.length(); i++) {
                            SaveLocModel model = new Gson().fromJson(jsonArray.get(i).toString(), SaveLocModel.class);
                            locations.add(model);
                        }
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showToast(SafeLocationActivity.this, e.getMessage());
                    }
                }
            }
        });
    }

}
