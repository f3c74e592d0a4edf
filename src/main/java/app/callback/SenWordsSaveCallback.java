/*
 * Closes the sensitive-word add screen with a saved toast once the server accepts the entry. A
 * null response only hides the loading indicator and keeps the screen open.
 */
package app.callback;

import app.callback2.JsonCallback;
import app.net.ToastUtil;

import com.mimelio.jia.SenWordsAddActivity;

import org.json.JSONObject;

public class SenWordsSaveCallback implements JsonCallback {
	public final SenWordsAddActivity activity;
	public SenWordsSaveCallback(SenWordsAddActivity act) {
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
