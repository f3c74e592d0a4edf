/*
 * Completes a successful reply for RegActivity: the reply's data string and the token parsed from
 * it are stored, then MainActivity opens and RegActivity finishes. A missing data field ends in a
 * toast of the JSON error.
 */
package app.login.callback;

import android.content.Intent;

import app.callback2.JsonCallback;
import app.net.ToastUtil;

import com.mimelio.jia.MainActivity;
import com.mimelio.jia.login.RegActivity;
import com.mimelio.jia.model.UserInfo;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class RegResultCallback implements JsonCallback{

    public final RegActivity activity;

    public RegResultCallback(RegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {

        // A null result leaves RegActivity open; unlike the login path, no loading indicator is
        // dismissed here.
        if (jsonObject != null) {
            try {
                String data = jsonObject.getString("data");
                Gson gson = new Gson();
                UserInfo user = gson.fromJson(data, UserInfo.class);

                // RegActivity itself is the Context here, where the login path passes its activity
                // field.
                ToastUtil.saveUserInfo(activity, data);

                ToastUtil.saveToken(activity, user.getToken());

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
