/*
 * Lets the user type one sensitive word and posts it with the student's id to the add endpoint.
 * Empty input only shows a prompt. Otherwise loading is shown and the reply goes to
 * SenWordsSaveCallback, which is given this activity.
 */
package com.mimelio.jia;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mimelio.jia.model.StudentInfo;

import app.callback.SenWordsSaveCallback;
import app.net.HttpClient;
import app.net.ToastUtil;

import java.util.HashMap;

public class SenWordsAddActivity extends BaseActivity {

    public EditText wordInput;
    public StudentInfo studentInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_senword_add);

        setNavigationTitle("请输入敏感词");
        // 初始化Navigation
        initNavigation();

        studentInfo = (StudentInfo) getIntent().getSerializableExtra("studentInfo");

        wordInput = findViewById(R.id.wordInput);

        TextView addButton = (TextView) findViewById(R.id.add);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptiness is judged by ToastUtil.isEmpty on the raw editor text, and no request
                // is sent in that case.
                if(ToastUtil.isEmpty(wordInput.getText())) {
                    ToastUtil.showToast(activity, "请输入敏感词");
                } else {
                    // 保存敏感词
                    HashMap<String, String> params = new HashMap<String, String>();
                    // The keyword is sent as typed, with no trimming.
                    params.put("keyword", wordInput.getText().toString());
                    params.put("studentId", studentInfo.getId());
                    showLoading();

                    HttpClient httpClient = new HttpClient();
                    httpClient.postAsync(SenWordsAddActivity.this,"v1/sensitiveBlacklists/add", params, new SenWordsSaveCallback(SenWordsAddActivity.this));
                }
            }
        });

    }
}
