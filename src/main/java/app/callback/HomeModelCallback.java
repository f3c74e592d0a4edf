/*
 * Loads the weekly time-slot pattern. Each entry of data.patternParentSlots becomes a WeekModel
 * holding its dayTheWeek and its patternTimeScopes. If no models result, one day "0" model is
 * created, needsInit is set to 1 and the settings are saved. Day "0" is then chosen as the current
 * week and the time slots are redrawn.
 */
package app.callback;

import app.callback2.JsonCallback;
import app.net.ToastUtil;

import com.mimelio.jia.HomeModelActivity;
import com.mimelio.jia.model.WeekModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeModelCallback implements JsonCallback {
	public final HomeModelActivity activity;
	public HomeModelCallback(HomeModelActivity act) {
		this.activity = act;
	}
	@Override
	public void onResponse(JSONObject data) {
		activity.dismissLoading();
		if(data != null) {
			try {
				JSONObject obj = data.getJSONObject("data");
				JSONArray arr = obj.getJSONArray("patternParentSlots");
				// weekModels is appended to here and never cleared in this callback.
				for(int i = 0; i < arr.length(); i++) {
					JSONObject item = arr.getJSONObject(i);
					WeekModel week = new WeekModel();
					week.setDayTheWeek(item.getString("dayTheWeek"));

					JSONArray timeScopes = item.getJSONArray("patternTimeScopes");
					for(int j = 0; j < timeScopes.length(); j++) {
						JSONObject timeScope = timeScopes.getJSONObject(j);
						// Each scope is stored as a raw JSONObject in the week's JSON array; it is
						// not converted to a model.
						week.getPatternTimeScopes().put(timeScope);
					}
					activity.weekModels.add(week);
				}
				// This branch also runs when the server sends an empty slot array, not only when
				// the array is missing.
				if(activity.weekModels.size() == 0) {
					WeekModel week = new WeekModel();
					week.setDayTheWeek("0");
					activity.weekModels.add(week);
					activity.needsInit = 1;
					activity.saveSettings();
				}
			} catch(JSONException ex) {
				ex.printStackTrace();
				ToastUtil.showToast(activity, ex.getMessage());
			}
			// This step runs even after a parse failure, so the screen still shows whatever weeks
			// were loaded before the error.
			activity.selectedDay = "0";
			if(activity.selectedDay != null) {
				activity.currentWeek = null;
				// currentWeek ends up as the last model whose day equals "0", or null if none
				// does. Each model's getDayTheWeek must be non-null.
				for(WeekModel week : activity.weekModels) {
					if(week.getDayTheWeek().equals(activity.selectedDay)) {
						activity.currentWeek = week;
					}
				}
			}
			activity.refreshTimeSlots();
		} else {
			// On a null response the same default day "0" is created if the list is empty, but no
			// week is selected and the slots are not redrawn.
			if(activity.weekModels.size() == 0) {
				WeekModel week = new WeekModel();
				week.setDayTheWeek("0");
				activity.weekModels.add(week);
				activity.needsInit = 1;
				activity.saveSettings();
			}
		}
	}

}
