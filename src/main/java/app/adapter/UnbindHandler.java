package app.adapter;

import app.callback2.JsonCallback;
import app.net.ToastUtil;

import org.json.JSONObject;

public class UnbindHandler implements JsonCallback{
    public final StudentAdapter adapter;

    public UnbindHandler(StudentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (response != null) {
            ToastUtil.showToast(adapter.context, "解除成功");
            // Drops the row by index. selectedPosition must still be the row whose unbind was
            // sent.
            adapter.students.remove(adapter.selectedPosition);
            adapter.notifyDataSetChanged();
        }
    }
}
