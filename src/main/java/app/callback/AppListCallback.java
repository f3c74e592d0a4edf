/*
 * Handles the JSON reply for NewAppActivity. It hides the loading indicator, replaces the
 * activity's apps list with one Gson-mapped AppInfo per element of the reply's "data" array, and
 * refreshes the adapter. A null reply only hides the indicator.
 */
package app.callback;

import app.callback2.JsonCallback;
import app.net.ToastUtil;

import com.mimelio.jia.NewAppActivity;
import com.mimelio.jia.model.AppInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppListCallback implements JsonCallback {
   public final NewAppActivity activity;

    public AppListCallback(NewAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.dismissLoading();
        if (response != null) {
            try {
                JSONArray data = response.getJSONArray("data");
                // Clearing comes after getJSONArray succeeds, so a reply that lacks "data" leaves
                // the shown list intact and reports the error message in a toast.
                activity.apps.clear();
                for (int i = 0; i < data.length(); i++) {
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    AppInfo app = gson.fromJson(data.get(i).toString(), AppInfo.class);
                    activity.apps.add(app);
                }
                activity.adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.showToast(activity.activity, e.getMessage());
            }
        }
    }
}
