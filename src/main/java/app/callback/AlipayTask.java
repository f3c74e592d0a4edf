/*
 * Runs the Alipay payment for the activity's orderId and posts the result map to the activity's
 * payHandler. BuyVipPayCallback fills orderId with the server's payParams string and then starts
 * this task on a new thread.
 */
package app.callback;

import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.mimelio.jia.BuyVipActivity;

import java.util.Map;

public class AlipayTask implements Runnable {
	public final BuyVipActivity activity;
	public AlipayTask(BuyVipActivity act) {
		this.activity = act;
	}
	@Override
	public void run() {
		// payV2 is a blocking call, so this method runs on the worker thread and not on the main
		// thread.
		PayTask alipay = new PayTask(activity);
		Map<String, String> result = alipay.payV2(activity.orderId, true);
		Log.i("msp", result.toString());
		// The message carries what = 1 and the result map as obj, which is what the activity's
		// handler receives.
		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		activity.payHandler.sendMessage(msg);
	}
}
