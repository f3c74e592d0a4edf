/*
 * Receives Baidu geocoder results for the main screen. Forward-geocode results are ignored. A
 * successful reverse-geocode description is stored on the selected student and shown in the hint
 * view.
 */
package app.callback;

import android.view.View;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.mimelio.jia.MainActivity;

public class MainGeoCodeListener implements OnGetGeoCoderResultListener {
	public final MainActivity activity;
	public MainGeoCodeListener(MainActivity act) {
		this.activity = act;
	}
	@Override
	public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

	}
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A null result or any error code leaves the student and the hint view unchanged.
		if(result==null||result.error!= SearchResult.ERRORNO.NO_ERROR) {
		} else {
			// selectedStudent must already be set when this callback arrives.
			activity.selectedStudent.setLoactionStr(result.getSematicDescription());
			activity.emptyHintView.setText(result.getSematicDescription());
			activity.emptyHintView.setVisibility(View.VISIBLE);
		}
	}
}
