/*
 * Replaces the activity's student list with the students in the response's "data" array. Each one
 * is parsed with Gson, and the student views are then redrawn.
 */
package app.callback;

import app.callback2.JsonCallback;
import app.net.ToastUtil;

import com.mimelio.jia.BuyVipActivity;
import com.mimelio.jia.model.StudentInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyVipStudentCallback implements JsonCallback {
	public final BuyVipActivity activity;
	public BuyVipStudentCallback(BuyVipActivity act) {
		this.activity = act;
	}
	@Override
	public void onResponse(JSONObject data) {
		activity.dismissLoading();
		if(data != null) {
			try {
				JSONArray arr = data.getJSONArray("data");
				// The list is cleared only after "data" is found, so a response without that array
				// keeps the old list.
				activity.students.clear();
				for(int i = 0; i < arr.length(); i++) {
					StudentInfo info = new com.google.gson.Gson().fromJson(arr.get(i).toString(), StudentInfo.class);
					activity.students.add(info);
				}
				activity.updateStudentViews();
			} catch(JSONException ex) {
				ex.printStackTrace();
				// The toast uses the activity's own activity field as its context, not the
				// BuyVipActivity itself.
				ToastUtil.showToast(activity.activity, ex.getMessage());
			}
		}
	}
}
