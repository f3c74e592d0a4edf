/*
 * Refills the safe-location history list from the response's "data" array, parsing each element
 * with Gson, and then tells the adapter to redraw.
 */
package app.callback;

import app.callback2.JsonCallback;
import app.net.ToastUtil;

import com.mimelio.jia.SafeLocationHisActivity;
import com.mimelio.jia.model.SaveLocHisInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SafeLocationHisCallback implements JsonCallback{
	public final SafeLocationHisActivity activity;
	public SafeLocationHisCallback(SafeLocationHisActivity act) {
		this.activity = act;
	}
	@Override
	public void onResponse(JSONObject data) {
		activity.dismissLoading();
		if(data != null) {
			try {
				JSONArray arr = data.getJSONArray("data");
				// The list is cleared only once the array exists, so a response without it keeps
				// the old rows.
				activity.records.clear();
				for(int i = 0; i < arr.length(); i++) {
					SaveLocHisInfo info = new com.google.gson.Gson().fromJson(arr.get(i).toString(), SaveLocHisInfo.class);
					activity.records.add(info);
				}
				// The records list was changed in place, so the adapter is told to redraw every
				// row.
				activity.adapter.notifyDataSetChanged();
			}catch(JSONException ex) {
				ex.printStackTrace();
				// The error toast uses the activity's activity field as its context.
				ToastUtil.showToast(activity.activity, ex.getMessage());
			}
		}
	}
}
