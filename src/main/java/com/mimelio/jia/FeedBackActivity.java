/*
 * Collects free-text feedback and sends it to the server. onCreate sets up the navigation bar and
 * wires the submit button. An empty input stops with a toast. Otherwise the text is posted as the
 * "content" form field to v1/feedbacks/add while a loading indicator shows, and FeedBackCallback
 * receives the response.
 */
package com.mimelio.jia;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.callback.FeedBackCallback;
import app.net.HttpClient;
import app.net.ToastUtil;

import java.util.HashMap;

/**
 * 意见反馈
 * */

public class FeedBackActivity extends BaseActivity {

    public EditText contentInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);

        setNavigationTitle("意见反馈");
        initNavigation();

        contentInput = (EditText) findViewById(R.id.contentInput);

        TextView submitBtn = (TextView) findViewById(R.id.btn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ToastUtil.isEmpty(contentInput.getText())) {
                    ToastUtil.showToast(activity, "请输入反馈内容");
                    return;
                }

                HashMap<String, String> params = new HashMap<>();
                params.put("content", contentInput.getText().toString());

                // The indicator starts before the request, and nothing in this activity dismisses
                // it; ending it is left to the response path.
                showLoading();
                new HttpClient().postAsync(FeedBackActivity.this, "v1/feedbacks/add", params, new FeedBackCallback(FeedBackActivity.this));
            }
        });
    }

}
