/*
 * Finishes NewAppActivity's save request. The loading indicator is dismissed whatever the reply. A
 * non-null reply also clears the activity's apps list, refreshes its adapter and shows a success
 * toast.
 */
package app.callback;

import com.mimelio.jia.NewAppActivity;

import app.callback2.JsonCallback;
import app.net.ToastUtil;

import org.json.JSONObject;

public class AppSettingsHandler implements JsonCallback {

    public final NewAppActivity activity;

    public AppSettingsHandler(NewAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.dismissLoading();
        if (response != null){
            activity.apps.clear();
            activity.adapter.notifyDataSetChanged();
            ToastUtil.showToast(activity.activity, "设置成功");
        }
    }
}
