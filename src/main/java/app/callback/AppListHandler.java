/*
 * Handles ModelAppActivity's app list reply. The raw data string is stored through
 * ToastUtil.saveApps, then read back with loadApps to refill otherTimeInfos in place, after which
 * the adapter is refreshed. A reply without a data field is only logged, and the list is left as
 * it was.
 */
package app.callback;

import com.mimelio.jia.ModelAppActivity;

import app.callback2.JsonCallback;
import app.net.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AppListHandler implements JsonCallback {
    public final ModelAppActivity activity;
    public AppListHandler(ModelAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (response != null){
            try {
                String data = response.getString("data");
                ToastUtil.saveApps(activity, data);
                activity.otherTimeInfos.clear();
                activity.otherTimeInfos.addAll(ToastUtil.loadApps(activity));
                activity.adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
