/*
 * Replaces NetMarkBlackActivity's blacklist with the reply's data array, parsing each element into
 * a NetBlackInfo with Gson, then refreshes the adapter. Loading is dismissed first on every reply.
 */
package app.callback;

import com.mimelio.jia.NetMarkBlackActivity;
import com.mimelio.jia.model.NetBlackInfo;

import app.callback2.JsonCallback;
import app.net.ToastUtil;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetBlackListHandler implements JsonCallback {
    public final NetMarkBlackActivity activity;

    public NetBlackListHandler(NetMarkBlackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.dismissLoading();
        if (response != null) {
            try {
                JSONArray data = response.getJSONArray("data");
                // The list is cleared only after the data array has been read. A reply without it
                // keeps the old list and toasts the exception message through the activity's
                // activity field.
                activity.blacklist.clear();
                for (int i = 0; i < data.length(); i++) {
                    NetBlackInfo info = new Gson().fromJson(data.get(i).toString(), NetBlackInfo.class);
                    activity.blacklist.add(info);
                }
                activity.adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.showToast(activity.activity, e.getMessage());
            }
        }
    }
}
