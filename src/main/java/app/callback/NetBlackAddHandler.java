/*
 * Finishes NetMarkBlackAddActivity's save. Loading is dismissed on any reply. Only a non-null
 * reply shows the saved toast and closes the activity, so the screen stays open otherwise.
 */
package app.callback;

import com.mimelio.jia.NetMarkBlackAddActivity;

import app.callback2.JsonCallback;
import app.net.ToastUtil;

import org.json.JSONObject;

public class NetBlackAddHandler implements JsonCallback {
    public final NetMarkBlackAddActivity activity;

    public NetBlackAddHandler(NetMarkBlackAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.dismissLoading();
        if (response != null) {
            ToastUtil.showToast(activity, "保存成功");
            activity.finish();
        }
    }
}
