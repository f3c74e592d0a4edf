package app.adapter;

import app.callback2.JsonCallback;
import app.net.ToastUtil;

import com.mimelio.jia.model.StudentInfo;

import org.json.JSONObject;

public class UnbindHandler implements JsonCallback{
    public final StudentAdapter adapter;
    public final StudentInfo student;

    public UnbindHandler(StudentAdapter adapter, StudentInfo student) {
        this.adapter = adapter;
        this.student = student;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (response != null) {
            ToastUtil.showToast(adapter.context, "解除成功");
            // Drops the row of the student that was sent, not an index: other rows may have been
            // tapped before this reply.
            adapter.students.remove(student);
            adapter.notifyDataSetChanged();
        }
    }
}
