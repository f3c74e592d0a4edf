/*
 * Accepts a JsonCallback reply for ForgetActivity and discards it, null or not; the held activity
 * is not read.
 */
package app.login.callback;

import app.callback2.JsonCallback;

import com.mimelio.jia.login.ForgetActivity;

import org.json.JSONObject;

public class NullForgetCallback implements JsonCallback{
    public final ForgetActivity activity;

    public NullForgetCallback(ForgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject vo) {

    }
}
