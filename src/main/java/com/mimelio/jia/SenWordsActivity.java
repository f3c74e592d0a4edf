/*
 * Shows a student's list of sensitive words, and the navigation bar's 添加 button opens
 * SenWordsAddActivity. The words live in senWords, a list shared with the adapter. loadKeywords
 * fetches the student's words, clears and refills that same list, and notifies the adapter. It
 * runs on create and again on restart, so returning from the add screen reloads the list.
 */
package com.mimelio.jia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.mimelio.jia.model.SenWordInfo;
import com.mimelio.jia.model.StudentInfo;

import com.google.gson.Gson;
import app.adapter.KeywordAdapter;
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

public class SenWordsActivity extends BaseActivity {

    public StudentInfo studentInfo;
    public List<SenWordInfo> senWords = new ArrayList<>();
    public ListView listView;
    public KeywordAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_senwords);

        setNavigationTitle("敏感词");
        // 初始化Navigation
        initNavigation();

        // The listener reads studentInfo at tap time, so it sees the value assigned below.
        ViewClickListener viewClickListener = new ViewClickListener() {
            @Override
            public void onClick(View v) {
                // 添加敏感词
                Intent intent = new Intent(activity, SenWordsAddActivity.class);
                intent.putExtra("studentInfo", studentInfo);
                startActivity(intent);
            }
        };

        navigationBar.setRightText("添加");
        navigationBar.setRight1OnClickListener(viewClickListener);

        studentInfo = (StudentInfo) getIntent().getSerializableExtra("studentInfo");

        listView = (ListView) findViewById(R.id.listView);
        // The adapter is given senWords itself, so loadKeywords refills this list rather than
        // replacing it, and notifyDataSetChanged shows the new contents.
        adapter = new KeywordAdapter(this, senWords, studentInfo);
        listView.setAdapter(adapter);

        // 载入敏感词列表
        loadKeywords();
    }

    public void loadKeywords() {

        // 请求敏感词列表
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("studentId", studentInfo.getId());

        HttpClient httpClient = new HttpClient();
        httpClient.getAsync(this,"v1/sensitiveBlacklists/blacklist", params, new JsonCallback(){

            @Override
            public void onResponse(JSONObject jsonObject) {
                if(jsonObject != null) {
                    try {
                        // A missing data array shows the error and keeps the old list. Each
                        // element is turned back into JSON text and parsed by Gson into a
                        // SenWordInfo. A null response leaves the list unchanged.
                        JSONArray dataObject = jsonObject.getJSONArray("data");
                        senWords.clear();
                        for(int i = 0; i < dataObject.length(); i++) {
                            String item = dataObject.get(i).toString();
                            SenWordInfo senWordInfo = new Gson().fromJson(item, SenWordInfo.class);
                            senWords.add(senWordInfo);
                        }

                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showToast(activity, e.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public void onRestart() {
        super.onRestart();
        loadKeywords();
    }
}
