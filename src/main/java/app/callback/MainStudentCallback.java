/*
 * Replaces the main screen's selected student with the student object found in the response's
 * "data" field, then refreshes the map for that student.
 */
package app.callback;

import app.callback2.JsonCallback;
import app.net.ToastUtil;

import com.mimelio.jia.MainActivity;
import com.mimelio.jia.model.StudentInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class MainStudentCallback implements JsonCallback {
	public final MainActivity activity;
	public MainStudentCallback(MainActivity act) {
		this.activity = act;
	}
	@Override
	public void onResponse(JSONObject data) {
		// Unlike the other JSON callbacks here, this one dismisses no loading indicator.
		if(data != null) {
			try {
				JSONObject obj = data.getJSONObject("data");
				com.google.gson.Gson parser = new com.google.gson.Gson();
				// Gson builds a new object, so the matching entry in activity.students is not
				// updated.
				activity.selectedStudent = parser.fromJson(obj.toString(), StudentInfo.class);
				activity.updateMap();
			} catch(JSONException ex) {
				ex.printStackTrace();
				ToastUtil.showToast(activity, ex.getMessage());
			}
		}
	}
}
