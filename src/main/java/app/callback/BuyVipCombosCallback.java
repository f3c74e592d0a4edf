/*
 * Fills the buy-VIP screen's combo list from the response's "data" array, converting each element
 * to CombosInfo with Gson, and then redraws the combo views.
 */
package app.callback;

import app.callback2.JsonCallback;
import app.net.ToastUtil;

import com.mimelio.jia.BuyVipActivity;
import com.mimelio.jia.model.CombosInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyVipCombosCallback implements JsonCallback{
	public final BuyVipActivity activity;
	public BuyVipCombosCallback(BuyVipActivity act) {
		this.activity = act;
	}
	@Override
	public void onResponse(JSONObject data) {
		activity.dismissLoading();
		// A null response only hides the loading indicator; no combos are added.
		if(data != null) {
			try {
				JSONArray arr = data.getJSONArray("data");
				for(int i = 0; i < arr.length(); i++) {
					CombosInfo info = new com.google.gson.Gson().fromJson(arr.get(i).toString(), CombosInfo.class);
					// The list is not cleared first, so a second response appends to the combos
					// already held.
					activity.combos.add(info);
				}
				activity.updateComboViews();
			} catch(JSONException ex) {
				// When the array can't be read, the error message is shown as a toast and the
				// views are not redrawn. Items added before the failure stay in the list.
				ex.printStackTrace();
				ToastUtil.showToast(activity, ex.getMessage());
			}
		}
	}
}
