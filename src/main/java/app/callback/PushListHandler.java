/*
 * Reloads MainActivity's push records from the reply's data array, parsing each element into a
 * PushInfo with Gson, then hands display to showPushRecords rather than refreshing an adapter
 * here. Loading is dismissed on every reply.
 */
package app.callback;

import com.mimelio.jia.MainActivity;
import com.mimelio.jia.model.PushInfo;

import app.callback2.JsonCallback;
import app.net.ToastUtil;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushListHandler implements JsonCallback {

    public final MainActivity activity;
    public PushListHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.dismissLoading();
        if (response != null){
            try {
                JSONArray data = response.getJSONArray("data");
                // Clearing comes after the array has been read, so a missing data field leaves the
                // previous records and toasts the exception message.
                activity.pushRecords.clear();
                for (int i = 0; i < data.length(); i++) {
                    String info = data.get(i).toString();
                    PushInfo pushInfo = new Gson().fromJson(info, PushInfo.class);
                    activity.pushRecords.add(pushInfo);
                }
                activity.showPushRecords();
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.showToast(activity, e.getMessage());
            }
        }
    }
}
