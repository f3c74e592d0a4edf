package app.adapter;

import app.callback2.JsonCallback;
import app.net.ToastUtil;

import com.mimelio.jia.model.AppInfo;

import org.json.JSONObject;

public class AppBlacklistRemoveHandler  implements JsonCallback {

    public final BlacklistAppAdapter adapter;
    public final AppInfo app;

    public AppBlacklistRemoveHandler(BlacklistAppAdapter adapter, AppInfo app) {
        this.adapter = adapter;
        this.app = app;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (response != null) {
            ToastUtil.showToast(adapter.context, "处理成功");
            // Drops the row of the app that was sent, not an index: other rows may have been
            // tapped before this reply.
            adapter.apps.remove(app);
            adapter.notifyDataSetChanged();
        }
    }
}
