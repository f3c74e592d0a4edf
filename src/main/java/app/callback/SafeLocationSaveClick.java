/*
 * Collects the student, address, name, time window, radius and selected point from the add screen
 * into a map. It posts the map to v2/traceScopes/add, and SafeLocationSaveCallback handles the
 * reply.
 */
package app.callback;

import android.view.View;

import app.net.HttpClient;
import app.util.TextUtil;

import com.mimelio.jia.SafeLocationAddActivity;

import java.util.HashMap;

public class SafeLocationSaveClick implements View.OnClickListener {
	public final SafeLocationAddActivity activity;
	public SafeLocationSaveClick(SafeLocationAddActivity act) {
		this.activity = act;
	}
	@Override
	public void onClick(View view) {
		// The fields are read at click time without checks, so any null field goes into the map as
		// null.
		HashMap map = new HashMap<>();
		map.put("studentId", activity.student.getId());
		map.put("address", activity.selectedAddress);
		map.put("endTime", activity.endTime);
		// Latitude and longitude come from the current selectedPoi at click time, so a null
		// location fails here before any request.
		map.put("latitude", TextUtil.append(new StringBuilder(), activity.selectedPoi.getLocation().latitude, ""));
		map.put("longitude", TextUtil.append(new StringBuilder(), activity.selectedPoi.getLocation().longitude, ""));
		map.put("name", activity.selectedName);
		map.put("startTime", activity.startTime);
		map.put("warnDistance", activity.warnDistance);
		// Loading is shown before the async post, and the callback hides it for both null and
		// non-null replies.
		activity.showLoading();
		new HttpClient().postAsync(activity, "v2/traceScopes/add", map, new SafeLocationSaveCallback(activity));
	}
}
