/*
 * Handles the password-reset reply for ForgetActivity: on a non-null result it toasts success,
 * hands null to both the stored user info and the token, opens LoginActivity and finishes the
 * reset screen.
 */
package app.login.callback;

import android.content.Intent;

import app.callback2.JsonCallback;
import app.net.ToastUtil;

import com.mimelio.jia.login.ForgetActivity;
import com.mimelio.jia.login.LoginActivity;

import org.json.JSONObject;

public class ForgetResultCallback implements JsonCallback {
    public final ForgetActivity activity;

    public ForgetResultCallback(ForgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject vo) {
        // A null result, which HttpClient's handler sends on any failure, does nothing here.
        if (vo != null) {
            ToastUtil.showToast(activity, "密码重置成功，请重新登录");
            ToastUtil.saveUserInfo(activity.activity, null);
            ToastUtil.saveToken(activity.activity, null);
            Intent intent = new Intent(activity,LoginActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }

}
