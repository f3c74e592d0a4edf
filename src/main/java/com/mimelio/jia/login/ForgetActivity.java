/*
 * Resets a password in two steps: request a verification code for the username, then submit
 * username, code and new password. The code button checks the username, posts it to
 * v1/members/sendCode with NullForgetCallback, and starts a thread running ForgetCountdownTask,
 * which is given this activity. handler applies messages with what 100 and 101 to the code button
 * on the thread that created it. The submit button hides the keyboard, stops at the first field
 * FieldChecker rejects, and posts all three fields to v1/members/resetPassword with
 * ForgetResultCallback.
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
import app.login.callback.ForgetCountdownTask;
import app.login.callback.ForgetResultCallback;
import app.login.callback.NullForgetCallback;
import app.net.HttpClient;
import app.net.ToastUtil;

import java.util.HashMap;

/**
 * 找回密码 / 修改密码
 * */

public class ForgetActivity extends BaseActivity {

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
        setContentView(R.layout.activity_forget);

        setNavigationTitle("重置密码");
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
                new HttpClient().postAsync(ForgetActivity.this, "v1/members/sendCode", params, new NullForgetCallback(ForgetActivity.this));
                new Thread(new ForgetCountdownTask(ForgetActivity.this)).start();
            }
        });

        TextView submitBtn = (TextView) findViewById(R.id.submitButton);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden first, even when validation then fails.
                ToastUtil.hideKeyboard(ForgetActivity.this, null);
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
                // ForgetResultCallback does not dismiss a loading dialog, so none is shown here.
                new HttpClient().postAsync(ForgetActivity.this, "v1/members/resetPassword", params, new ForgetResultCallback(ForgetActivity.this));
            }
        });
    }

}
