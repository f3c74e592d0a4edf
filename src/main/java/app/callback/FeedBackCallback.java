/*
 * Closes the feedback screen with a success toast once the server accepts a submission. On a null
 * response only the loading indicator is hidden and the screen stays open.
 */
package app.callback;

import app.callback2.JsonCallback;
import app.net.ToastUtil;

import com.mimelio.jia.FeedBackActivity;

import org.json.JSONObject;

public class FeedBackCallback implements JsonCallback {
	public final FeedBackActivity activity;
	public FeedBackCallback(FeedBackActivity act) {
		this.activity = act;
	}
	@Override
	public void onResponse(JSONObject data) {
		activity.dismissLoading();
		if(data!=null) {
			ToastUtil.showToast(activity, "提交成功");
			activity.finish();
		}
	}
}
