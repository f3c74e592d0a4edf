/*
 * Form that adds one website to the blacklist. The button checks that the url field is not empty,
 * then shows loading and posts the text to the add endpoint; NetBlackAddHandler handles the reply
 * together with this activity.
 */
package com.mimelio.jia;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.net.HttpClient;
import app.net.ToastUtil;
import app.callback.NetBlackAddHandler;

import java.util.HashMap;

/**
 * 网痕 - 黑名单
 * */

public class NetMarkBlackAddActivity extends BaseActivity {

    public EditText urlInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_add);

        setNavigationTitle("添加网站黑名单");
        initNavigation();

        NetMarkBlackAddActivity.this.urlInput = (EditText)findViewById(R.id.urlInput);

        TextView addBtn = (TextView)findViewById(R.id.btn);
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input only shows a toast and sends nothing; other text is sent exactly as
                // typed, with no trimming and no url check.
                if(ToastUtil.isEmpty(urlInput.getText())){
                    ToastUtil.showToast(activity,"请输入网站");
                    return;
                }

                HashMap<String,String> params = new HashMap<>();
                params.put("url",urlInput.getText().toString());

                showLoading();
                // The outer activity is named explicitly because inside this anonymous listener,
                // this refers to the listener.
                new HttpClient().postAsync(NetMarkBlackAddActivity.this, "v1/websiteBlacklists/add", params, new NetBlackAddHandler(NetMarkBlackAddActivity.this));

            }
        });
    }




}
