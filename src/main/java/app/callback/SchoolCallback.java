/*
 * Loads the school-mode weekly pattern into the activity. Each data.patternParentSlots entry
 * becomes a WeekModel with its day and time scopes. If nothing results, seven empty days numbered
 * "1" to "7" are created, initializing is set to 1 and the pattern is saved. Day "1" is then made
 * current and its slots are drawn. A null response shows a failure message and closes the screen.
 */
package app.callback;

import app.callback2.JsonCallback;
import app.net.ToastUtil;
import app.permission.MessageUtil;

import com.mimelio.jia.SchoolActivity;
import com.mimelio.jia.model.WeekModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolCallback implements JsonCallback {
	public final SchoolActivity activity;
	public SchoolCallback(SchoolActivity act) {
		this.activity = act;
	}
	@Override
	public void onResponse(JSONObject data) {
		activity.dismissLoading();
		if(data != null) {
			try {
				JSONObject obj = data.getJSONObject("data");
				JSONArray arr = obj.getJSONArray("patternParentSlots");
				for(int i = 0; i < arr.length(); i++) {
					JSONObject item = arr.getJSONObject(i);
					WeekModel week = new WeekModel();
					week.setDayTheWeek(item.getString("dayTheWeek"));

					JSONArray timeScopes = item.getJSONArray("patternTimeScopes");
					for(int j = 0; j < timeScopes.length(); j++) {
						JSONObject timeScope = timeScopes.getJSONObject(j);
						week.getPatternTimeScopes().put(timeScope);
					}
					// Models are appended without clearing weekModels, so any entries already
					// present remain.
					activity.weekModels.add(week);

				}
				if(activity.weekModels.size() == 0) {
					// no slots returned: create an empty entry for each day of the week and save them
					for(int j = 0; j < 7; j++) {
						WeekModel week = new WeekModel();
						// j + 1 + "" is evaluated left to right: integer addition first, then
						// string concatenation. So j = 0 gives "1" and j = 6 gives "7".
						week.setDayTheWeek(j + 1 + "");
						activity.weekModels.add(week);
					}
					activity.initializing = 1;
					activity.savePatternSettings();
				}
				// The day is set before updateCurrentWeek, which runs next and uses the selected
				// day.
				activity.selectedDay = "1";
				activity.updateCurrentWeek();
				activity.refreshTimeSlots();
				activity.selectDay(100);
			} catch(JSONException ex) {
				// A parse error only shows a toast. The day selection and slot views are not
				// updated.
				ex.printStackTrace();
				ToastUtil.showToast(activity, ex.getMessage());
			}
		} else {
			// The failure message goes through MessageUtil rather than ToastUtil, and then the
			// screen closes.
			MessageUtil.show("请求数据失败，请重试");
			activity.finish();
		}
	}
}
