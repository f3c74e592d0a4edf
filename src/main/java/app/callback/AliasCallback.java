/*
 * Receives the push SDK's result for an alias request and only logs its message under the
 * "setAlias" tag; the success flag is not read.
 */
package app.callback;

import android.util.Log;

import com.mimelio.jia.MainActivity;
import com.umeng.message.UTrack;

public class AliasCallback implements UTrack.ICallBack {
	public final MainActivity activity;
	public AliasCallback(MainActivity act) {
		this.activity = act;
	}
	@Override
	public void onMessage(boolean isSuccess, String message) {
		Log.i("setAlias", message);
	}
}
