/*
 * Handles the JSON reply for AppBlackAddActivity. It hides the loading indicator, rebuilds the
 * activity's appInfos list from the reply's "data" array with one Gson-mapped AppInfo per element,
 * and then refreshes the adapter. If the reply is null, only the loading indicator is hidden.
 */
package app.callback;

import app.callback2.JsonCallback;
import app.net.ToastUtil;

import com.mimelio.jia.AppBlackAddActivity;
import com.mimelio.jia.model.AppInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppBlackAddCallback implements JsonCallback {
   public final AppBlackAddActivity activity;

    public AppBlackAddCallback(AppBlackAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.dismissLoading();
        if (response != null) {
            try {
                JSONArray data = response.getJSONArray("data");
                // The list is cleared only after "data" has been read, so a reply without the
                // array keeps the old list and shows the exception message in a toast.
                activity.appInfos.clear();
                for (int i = 0; i < data.length(); i++) {
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    AppInfo app = gson.fromJson(data.get(i).toString(), AppInfo.class);
                    activity.appInfos.add(app);
                }
                activity.adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.showToast(activity.activity, e.getMessage());
            }
        }
    }
}
