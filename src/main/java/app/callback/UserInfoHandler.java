/*
 * Loads the user's details for MainActivity. The data string is parsed into a UserInfo and also
 * stored as raw JSON through ToastUtil.saveUserInfo, and its msgDot flag shows or hides the
 * message indicator. Loading is dismissed on every reply.
 */
package app.callback;

import android.view.View;

import com.mimelio.jia.MainActivity;
import com.mimelio.jia.model.UserInfo;

import app.callback2.JsonCallback;
import app.net.ToastUtil;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoHandler implements JsonCallback {

    public final MainActivity activity;
    public UserInfoHandler(MainActivity activity){
        this.activity = activity;
    }
    @Override
    public void onResponse(JSONObject response) {
        activity.dismissLoading();
        if (response != null){
            try {
                // If data is absent, getString throws, so nothing is saved, the indicator keeps
                // its state and the exception message is toasted.
                String data = response.getString("data");

                UserInfo userInfo = new Gson().fromJson(data, UserInfo.class);
                ToastUtil.saveUserInfo(activity.activity, data);
                if (userInfo.isMsgDot()){
                    activity.infoLayout.setVisibility(View.VISIBLE);
                }else {
                    activity.infoLayout.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.showToast(activity, e.getMessage());
            }
        }
    }
}
