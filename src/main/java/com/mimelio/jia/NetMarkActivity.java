/*
 * Shows a student's browsing records and lets the user open one of them or go to the site
 * blacklist. onCreate takes the student from the intent and puts a "黑名单" button on the navigation
 * bar that opens NetMarkBlackActivity with that student. It then binds marks to a MarkAdapter and
 * loads the records; tapping a row opens that record's url in OneWebActivity. loadRecords runs
 * again in onRestart, so the list refreshes when the user comes back from another screen.
 */
package com.mimelio.jia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mimelio.jia.model.NetMarkInfo;
import com.mimelio.jia.model.StudentInfo;

import com.google.gson.Gson;
import app.adapter.MarkAdapter;
import app.net.HttpClient;
import app.net.ToastUtil;
import app.callback2.ViewClickListener;
import app.callback2.JsonCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网痕
 * */

public class NetMarkActivity extends BaseActivity {

    public MarkAdapter adapter;
    public ListView listView;
    public List<NetMarkInfo> marks = new ArrayList<>();
    public StudentInfo studentInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_mark);

        studentInfo = (StudentInfo)getIntent().getSerializableExtra("studentInfo");

        setNavigationTitle("网痕");

        ViewClickListener blacklistClickListener = new ViewClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,NetMarkBlackActivity.class);
                intent.putExtra("studentInfo",studentInfo);
                startActivity(intent);
            }
        };
        navigationBar.setRightText("黑名单");
        navigationBar.setRight1OnClickListener(blacklistClickListener);

        initNavigation();




        listView = (ListView)findViewById(R.id.listView);
        adapter = new MarkAdapter(this, marks);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is used directly as an index into marks, the list handed to the
                // adapter.
                NetMarkInfo mark = marks.get(position);
                String url = mark.getUrl();

                Intent intent = new Intent(activity,OneWebActivity.class);
                intent.putExtra("jumpUrl",url);
                startActivity(intent);
            }
        });

        loadRecords();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        loadRecords();
    }

    /**
     * Asks for page 1 of size 300 for the current student, then rebuilds marks from the "data"
     * array of the response.
     */
    public void loadRecords(){
        HashMap<String,String> params = new HashMap<>();
        params.put("studentId",studentInfo.getId());
        params.put("page","1");
        params.put("size","300");

        new HttpClient().getAsync(this, "v1/websiteRecords/page", params, new JsonCallback() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // A null response leaves marks and the list on screen as they were.
                if(jsonObject != null){
                    try {
                        JSONArray array = jsonObject.getJSONArray("data");
                        // The clear comes only after getJSONArray succeeds, so a response without
                        // "data" throws first and the old entries stay on screen.
                        marks.clear();
                        for (int i = 0; i < array.length(); i++) {
                            // Each element is turned back into a JSON string, and a new Gson
                            // parses it into a NetMarkInfo.
                            NetMarkInfo info =  new Gson().fromJson(array.get(i).toString(), NetMarkInfo.class);
                            marks.add(info);
                        }
                        // The notify call comes once after all the adds, so the list redraws a
                        // single time per load.
                        adapter.notifyDataSetChanged();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A parse failure is shown to the user as a toast with the exception
                        // message.
                        ToastUtil.showToast(activity,e.getMessage());
                    }
                }
            }
        });
    }

}
