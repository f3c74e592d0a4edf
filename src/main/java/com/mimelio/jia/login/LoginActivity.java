/*
 * Login screen that fills in saved credentials, checks the fields and posts them to the members
 * login endpoint. onCreate fills the username from the saved value and the password from the
 * "babypro" preferences. It also wires links to the register and forgot-password screens and sends
 * the login button to login. login() hides the keyboard and stops if either field fails its check.
 * Otherwise it posts the credentials with memberType "1", and the result goes to a
 * LoginResultCallback built with this activity. The activity also reports when the permissions
 * behind request code 1 are denied.
 */
package com.mimelio.jia.login;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mimelio.jia.BaseActivity;
import com.mimelio.jia.R;

import app.form.check.FieldChecker;
import app.login.callback.LoginResultCallback;
import app.net.HttpClient;
import app.net.ToastUtil;

import java.util.HashMap;

public class LoginActivity extends BaseActivity {

    public EditText usernameEdit;
    public EditText passwordEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setNavigationTitle("登录");

        usernameEdit = (EditText) findViewById(R.id.username);
        passwordEdit = (EditText) findViewById(R.id.password);

        // The saved username is filled in so a returning user does not have to type it again.
        usernameEdit.setText(ToastUtil.getSavedUsername(activity));
        // Read from the private "babypro" preferences under "pwd". The value is null when nothing
        // was stored, and the field then stays empty.
        String pwd = activity.getSharedPreferences("babypro", MODE_PRIVATE).getString("pwd", null);
        passwordEdit.setText(pwd != null ? pwd : null);

        TextView regText = (TextView) findViewById(R.id.regText);
        regText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is built with the application context and only opens the register
                // screen, leaving this activity on the back stack.
                Intent intent = new Intent(LoginActivity.this.getApplication(), RegActivity.class);
                startActivity(intent);
            }
        });

        TextView forgetText = (TextView) findViewById(R.id.forgetText);
        forgetText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the forgot-password screen the same way, also leaving this activity on the
                // back stack.
                Intent intent = new Intent(LoginActivity.this.getApplication(), ForgetActivity.class);
                startActivity(intent);
            }
        });

        RelativeLayout loginBtn = (RelativeLayout) findViewById(R.id.loginButton);
        loginBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                login();
            }
        });

        TextView agrBtn = (TextView) findViewById(R.id.agr1);
        agrBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        TextView privacyBtn = (TextView) findViewById(R.id.agr2);
        privacyBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Hides the keyboard first, even when the fields fail the check.
     */
    void login() {
        ToastUtil.hideKeyboard(this, null);
        // With ||, the password check runs only when the username passes.
        if (!FieldChecker.isUsernameValid(usernameEdit) || !FieldChecker.isPasswordValid(passwordEdit)) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("username", usernameEdit.getText().toString());
        params.put("password", passwordEdit.getText().toString());
        // memberType is always "1" for this screen.
        params.put("memberType", "1");

        // The loading view is shown before the asynchronous post, and the callback is given this
        // activity.
        showLoading();
        HttpClient client = new HttpClient();
        client.postAsync(this, "v1/members/login", params, new LoginResultCallback(this));

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 is handled here.
        if (requestCode == 1) {
            // The toast appears when the result is empty or when either of the first two
            // permissions was not granted.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED
                    || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "读写内存卡内容权限被拒绝", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
