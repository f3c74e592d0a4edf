/*
 * Lists the parent's children as tappable name rows. onCreate sets up navigation and requests
 * v1/parents/studentList with no parameters. Each element of the response's "data" array is parsed
 * into a StudentInfo with Gson and becomes a row. Tapping a row opens SchoolActivity with that
 * child attached as the "studentInfo" extra.
 */
package com.mimelio.jia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimelio.jia.model.StudentInfo;

import com.google.gson.Gson;

import app.callback2.JsonCallback;
import app.net.HttpClient;
import app.net.ToastUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上学模式 - 选择孩子，再进入该孩子的上学模式设置
 * */

public class SchoolAdminActivity extends BaseActivity {

    public LinearLayout childList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_admin);

        setNavigationTitle("选择孩子");
        initNavigation();

        childList = (LinearLayout) findViewById(R.id.childList);

        HashMap<String, String> params = new HashMap<String, String>();
        showLoading();
        new HttpClient().getAsync(this, "v1/parents/studentList", params, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                // Loading is dismissed before the null check, so a failed request with a null
                // response simply leaves the list empty.
                dismissLoading();
                if (response != null) {
                    try {
                        JSONArray array = response.getJSONArray("data");
                        if (array.length() == 0) {
                            // With an empty array the prompt shows and the loop below adds no
                            // rows.
                            ToastUtil.showToast(activity, "请绑定孩子");
                        }
                        for (int i = 0; i < array.length(); i++) {
                            // final so that each row's click listener keeps its own child rather
                            // than the last one parsed.
                            final StudentInfo student = new Gson().fromJson(array.get(i).toString(), StudentInfo.class);
                            TextView nameView = new TextView(activity);
                            nameView.setText(student.getName());
                            nameView.setTextSize(16);
                            nameView.setPadding(40, 40, 40, 40);
                            nameView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(SchoolAdminActivity.this, SchoolActivity.class);
                                    intent.putExtra("studentInfo", student);
                                    startActivity(intent);
                                }
                            });
                            childList.addView(nameView);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showToast(activity, e.getMessage());
                    }
                }
            }
        });
    }

}
