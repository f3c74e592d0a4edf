package app.adapter;

import app.callback2.JsonCallback;
import app.net.ToastUtil;

import org.json.JSONObject;

public class AppBlacklistRemoveHandler  implements JsonCallback {

    public final BlacklistAppAdapter adapter;

    public AppBlacklistRemoveHandler(BlacklistAppAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (response != null) {
            ToastUtil.showToast(adapter.context, "处理成功");
            // remove(int) drops by index. selectedPosition must still name the clicked row when
            // the response arrives.
            adapter.apps.remove(adapter.selectedPosition);
            adapter.notifyDataSetChanged();
        }
    }
}
