/*
 * Replaces MsgActivity's push list with the reply's data array, parsing each element into a
 * PushInfo with Gson, then refreshes its adapter. Loading is dismissed before anything else, so it
 * also goes away on a null reply.
 */
package app.callback;

import com.mimelio.jia.MsgActivity;
import com.mimelio.jia.model.PushInfo;

import app.callback2.JsonCallback;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgListHandler implements JsonCallback {
    public final MsgActivity activity;

    public MsgListHandler(MsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.dismissLoading();
        if (response != null) {
            try {
                JSONArray data = response.getJSONArray("data");
                // Clearing happens after getJSONArray succeeds, so a reply without data leaves the
                // old messages, and the error is only logged.
                activity.pushInfos.clear();
                for (int i = 0; i < data.length(); i++) {
                    String obj = data.get(i).toString();
                    PushInfo info = new Gson().fromJson(obj, PushInfo.class);
                    activity.pushInfos.add(info);
                }
                activity.adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
