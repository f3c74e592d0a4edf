/*
 * Rebuilds the child's trace points from the response's "data" array and draws them as polylines.
 * Each point is parsed with Gson and also given a Baidu LatLng built from its latitude and
 * longitude fields.
 */
package app.callback;

import app.callback2.JsonCallback;
import app.net.ToastUtil;

import com.baidu.mapapi.model.LatLng;
import com.mimelio.jia.ChildLineActivity2;
import com.mimelio.jia.model.LatLngInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChildLine2Callback implements JsonCallback {
	public final ChildLineActivity2 activity;
	public ChildLine2Callback(ChildLineActivity2 act) {
		this.activity = act;
	}
	@Override
	public void onResponse(JSONObject data) {
		activity.dismissLoading();
		if(data != null) {
			try {
				JSONArray arr = data.getJSONArray("data");
				// The list is cleared after the array is found, so old points survive a response
				// that lacks it.
				activity.latLngs.clear();
				for(int i = 0; i < arr.length(); i++) {
					JSONObject item = arr.getJSONObject(i);
					LatLngInfo info = new com.google.gson.Gson().fromJson(item.toString(), LatLngInfo.class);
					// getDouble throws JSONException if either coordinate is missing. That ends
					// the loop and skips drawing.
					info.setLatLng(new LatLng(item.getDouble("latitude"), item.getDouble("longitude")));
					activity.latLngs.add(info);
				}
				// The static draw call takes the activity and reads the latLngs list that was just
				// filled.
				ChildLineActivity2.drawTraceWithPolylines(activity);
			} catch(JSONException ex) {
				ex.printStackTrace();
				ToastUtil.showToast(activity, ex.getMessage());
			}
		}
	}
}
