/*
 * Handles the server's order response and starts payment on the chosen channel. Alipay (payChannel
 * 2) receives payParams as a string and runs it on a background thread. Any other channel receives
 * payParams as a JSON object, which is passed to startWeChatPay.
 */
package app.callback;

import app.callback2.JsonCallback;
import app.net.ToastUtil;

import com.mimelio.jia.BuyVipActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyVipPayCallback implements JsonCallback{
	public final BuyVipActivity activity;
	public BuyVipPayCallback(BuyVipActivity act) {
		this.activity = act;
	}
	@Override
	public void onResponse(JSONObject data) {
		activity.dismissLoading();
		if(data != null) {
			try {
				JSONObject map = data.getJSONObject("data");
				if(activity.payChannel == 2) {
					// 支付宝
					activity.orderId = map.getString("payParams");
					// orderId was set just above because AlipayTask reads it as soon as run()
					// starts.
					AlipayTask task = new AlipayTask(activity);
					// The Alipay result comes back later through the activity's payHandler, not
					// through this callback.
					new Thread(task).start();
				} else {
					// On this path payParams must be a JSON object; a string value throws and is
					// shown as a toast.
					JSONObject payParams = map.getJSONObject("payParams");
					activity.startWeChatPay(payParams);
				}
			} catch(JSONException ex) {
				ex.printStackTrace();
				ToastUtil.showToast(activity, ex.getMessage());
			}
		}
	}
}
