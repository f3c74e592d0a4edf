/*
 * Registers a new account in two steps: request a verification code for the username, then submit
 * username, code and password. The code button checks the username, posts it to
 * v1/members/sendCode with NullRegCallback, and starts a thread running RegCountdownTask, which is
 * given this activity. handler applies messages with what 100 and 101 to the code button on the
 * thread that created it. The register button hides the keyboard, stops at the first field
 * FieldChecker rejects, and posts the fields plus memberType "1" to v1/members/register with
 * RegResultCallback.
 */
package com.mimelio.jia.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mimelio.jia.BaseActivity;
import com.mimelio.jia.R;

import app.form.check.FieldChecker;
import app.login.callback.NullRegCallback;
import app.login.callback.RegCountdownTask;
import app.login.callback.RegResultCallback;
import app.net.HttpClient;
import app.net.ToastUtil;

import java.util.HashMap;

/**
 * 注册
 * */

public class RegActivity extends BaseActivity {

    public EditText usernameEdit;
    public EditText codeEdit;
    public EditText passwordEdit;
    public TextView codeBtn;

    // 100: 倒计时中，按钮显示"等待N秒"并不可点；101: 倒计时结束，恢复按钮
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // For 100, msg.obj must be a String; any other what value is ignored.
            if (msg.what == 100) {
                codeBtn.setText((String) msg.obj);
                codeBtn.setEnabled(false);
            } else if (msg.what == 101) {
                codeBtn.setText("获取验证码");
                codeBtn.setEnabled(true);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg);

        setNavigationTitle("注册");
        initNavigation();

        usernameEdit = (EditText) findViewById(R.id.username);
        codeEdit = (EditText) findViewById(R.id.code);
        passwordEdit = (EditText) findViewById(R.id.password);

        codeBtn = (TextView) findViewById(R.id.codeBtn);
        codeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The send request and the countdown thread start in the same click, so the thread
                // runs whatever the send result turns out to be.
                if (!FieldChecker.isUsernameValid(usernameEdit)) {
                    return;
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("username", usernameEdit.getText().toString());
                new HttpClient().postAsync(RegActivity.this, "v1/members/sendCode", params, new NullRegCallback(RegActivity.this));
                new Thread(new RegCountdownTask(RegActivity.this)).start();
            }
        });

        TextView regBtn = (TextView) findViewById(R.id.regButton);
        regBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden first, even when validation then fails.
                ToastUtil.hideKeyboard(RegActivity.this, null);
                // || short-circuits, so checks run in the order username, code, password, and only
                // the first failing one takes effect.
                if (!FieldChecker.isUsernameValid(usernameEdit) || !FieldChecker.isCodeValid(codeEdit)
                        || !FieldChecker.isPasswordValid(passwordEdit)) {
                    return;
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("username", usernameEdit.getText().toString());
                params.put("password", passwordEdit.getText().toString());
                params.put("code", codeEdit.getText().toString());
                params.put("memberType", "1");
                // RegResultCallback does not dismiss a loading dialog, so none is shown here.
                new HttpClient().postAsync(RegActivity.this, "v1/members/register", params, new RegResultCallback(RegActivity.this));
            }
        });
    }

}
