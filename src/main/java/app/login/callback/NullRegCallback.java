/*
 * Accepts a JsonCallback reply for RegActivity and discards it, null or not; the held activity is
 * not read.
 */
package app.login.callback;

import app.callback2.JsonCallback;

import com.mimelio.jia.login.RegActivity;

import org.json.JSONObject;

public class NullRegCallback implements JsonCallback{
    public final RegActivity activity;

    public NullRegCallback(RegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject vo) {

    }
}
