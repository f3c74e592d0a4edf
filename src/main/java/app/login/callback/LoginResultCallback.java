/*
 * Finishes a login once the server reply arrives: it stores the reply's data string and the token
 * parsed from it, records the typed username and drops any saved password in the babypro
 * preferences, then replaces LoginActivity with MainActivity. A missing data field ends in a toast
 * of the JSON error instead.
 */
package app.login.callback;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.callback2.JsonCallback;
import app.net.ToastUtil;

import com.mimelio.jia.MainActivity;
import com.mimelio.jia.login.LoginActivity;
import com.mimelio.jia.model.UserInfo;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResultCallback implements JsonCallback{

    public final LoginActivity activity;

    public LoginResultCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        // Runs before the null check, so the loading indicator closes on failure as well as on
        // success.
        activity.dismissLoading();
        if (jsonObject != null) {
            try {
                // The data field is kept as raw text for saveUserInfo and also parsed by Gson into
                // UserInfo to get the token.
                String data = jsonObject.getString("data");
                Gson gson = new Gson();
                UserInfo user = gson.fromJson(data, UserInfo.class);

                ToastUtil.saveUserInfo(activity.activity, data);

                String token = user.getToken();

                ToastUtil.saveToken(activity.activity, user.getToken());

                Context context = activity.activity;
                String username = activity.usernameEdit.getText().toString();
                SharedPreferences.Editor editor = context.getSharedPreferences("babypro", Context.MODE_PRIVATE).edit();
                if (username == null) {
                    editor.remove("username");
                } else {
                    editor.putString("username", username);
                }
                // commit writes synchronously, so the username is on disk before the screen is
                // finished.
                editor.commit();

                // The password is not kept: the stored token stands for this login, and a password
                // stored before is dropped.
                Context context1 = activity.activity;
                SharedPreferences.Editor editor1 = context1.getSharedPreferences("babypro", Context.MODE_PRIVATE).edit();
                editor1.remove("pwd");
                editor1.commit();

                // Reached only after both preference commits.
                Intent intent = new Intent(activity,MainActivity.class);
                activity.startActivity(intent);
                activity.finish();
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.showToast(activity, e.getMessage());
            }
        }
    }
}
