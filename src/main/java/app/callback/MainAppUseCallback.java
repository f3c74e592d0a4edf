/*
 * Turns the day's app-usage records into a JSONObject holding a useTime text and an appList, and
 * passes it to the main screen. An empty "data" array gives a fixed no-usage message and an empty
 * list. Otherwise each record is parsed with Gson and given timeMake(), and useTime is set to "1".
 */
package app.callback;

import app.callback2.JsonCallback;

import com.mimelio.jia.MainActivity;
import com.mimelio.jia.model.AppUseInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainAppUseCallback implements JsonCallback {
	public final MainActivity activity;
	public MainAppUseCallback(MainActivity act) {
		this.activity = act;
	}
	@Override
	public void onResponse(JSONObject data) {
		activity.dismissLoading();
		if(data != null) {

			try {
				JSONArray arr = data.getJSONArray("data");
				if(arr.length() == 0) {
					JSONObject map = new JSONObject();
					map.put("useTime", "今天暂无使用APP");
					// Android's JSONObject.put stores the Java list itself, so showAppUseRecords
					// receives a List and not a JSONArray.
					map.put("appList", new ArrayList<AppUseInfo>());
					activity.showAppUseRecords(map);
				} else {
					List<AppUseInfo> records = new ArrayList<AppUseInfo>();
					for(int i = 0; i < arr.length(); i++) {
						JSONObject item = arr.getJSONObject(i);
						AppUseInfo info = new com.google.gson.Gson().fromJson(item.toString(), AppUseInfo.class);
						info.timeMake();
						records.add(info);
					}
					JSONObject map = new JSONObject();
					map.put("useTime", "1");
					map.put("appList", records);
					activity.showAppUseRecords(map);
				}
			} catch(JSONException e) {
				// Parse errors are only logged. No toast is shown and the screen is not updated.
				e.printStackTrace();
			}
		}
	}
}
