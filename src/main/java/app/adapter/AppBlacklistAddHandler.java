package app.adapter;

import app.callback2.JsonCallback;
import app.net.ToastUtil;

import org.json.JSONObject;

public class AppBlacklistAddHandler implements JsonCallback {
    
    public final StudentAppAdapter adapter;

    public AppBlacklistAddHandler(StudentAppAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (response != null) {
            ToastUtil.showToast(adapter.context, "处理成功");
            // Removes by index from the student's app list, relying on selectedPosition still
            // naming the row that was added.
            adapter.apps.remove(adapter.selectedPosition);
            adapter.notifyDataSetChanged();
        }
    }
}
