/*
 * Fills MyChildActivity's student list from the reply's data array, turning each element into a
 * StudentInfo with Gson and then refreshing the adapter. The loading indicator is dismissed first
 * on every reply, null included.
 */
package app.callback;

import com.mimelio.jia.MyChildActivity;
import com.mimelio.jia.model.StudentInfo;

import app.callback2.JsonCallback;
import app.net.ToastUtil;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChildListHandler implements JsonCallback {
    public final MyChildActivity activity;

    public ChildListHandler(MyChildActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.dismissLoading();
        if (response != null) {
            try {
                JSONArray array = response.getJSONArray("data");
                // The list is cleared only once the data array has been found. A reply without
                // that array keeps the old rows and toasts the exception message.
                activity.students.clear();
                for (int i = 0; i < array.length(); i++) {
                    StudentInfo student = new Gson().fromJson(array.get(i).toString(), StudentInfo.class);
                    activity.students.add(student);
                }
                activity.adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.showToast(activity, e.getMessage());
            }
        }
    }
}
