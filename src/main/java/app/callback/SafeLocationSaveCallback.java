/*
 * Closes the add-safe-location screen with a saved toast once the server accepts the new zone. A
 * null response only hides the loading indicator and keeps the screen open.
 */
package app.callback;

import app.callback2.JsonCallback;
import app.net.ToastUtil;

import com.mimelio.jia.SafeLocationAddActivity;

import org.json.JSONObject;

public class SafeLocationSaveCallback implements JsonCallback{
	public final SafeLocationAddActivity activity;
	public SafeLocationSaveCallback(SafeLocationAddActivity act) {
		this.activity = act;
	}
	@Override
	public void onResponse(JSONObject data) {
		activity.dismissLoading();
		if(data != null) {
			ToastUtil.showToast(activity, "保存成功");
			activity.finish();
		}
	}
}
