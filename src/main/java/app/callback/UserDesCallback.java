/*
 * Adds the app-usage records in the response's "data" array to the activity's list, parsing each
 * with Gson and calling timeMake() on it, then redraws the adapter.
 */
package app.callback;

import app.callback2.JsonCallback;
import app.net.ToastUtil;

import com.mimelio.jia.UserDesActivity;
import com.mimelio.jia.model.AppUseInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserDesCallback implements JsonCallback {
	public final UserDesActivity activity;
	public UserDesCallback(UserDesActivity act) {
		this.activity = act;
	}
	@Override
	public void onResponse(JSONObject data) {
		activity.dismissLoading();
		if(data != null) {

			try {
				JSONArray arr = data.getJSONArray("data");
				// The list is not cleared, so each response appends to the records already held.
				for(int i = 0; i < arr.length(); i++) {
					JSONObject item = arr.getJSONObject(i);
					AppUseInfo info = new com.google.gson.Gson().fromJson(item.toString(), AppUseInfo.class);
					info.timeMake();
					activity.records.add(info);
				}
				activity.adapter.notifyDataSetChanged();
			} catch(JSONException ex) {
				// On a parse failure the message is shown as a toast. Records added before the
				// failure stay, but the adapter is not notified.
				ex.printStackTrace();
				ToastUtil.showToast(activity, ex.getMessage());
			}
		}
	}
}
