/*
 * Hides MainActivity's message indicator layout when the reply is non-null; a null reply leaves it
 * as it is.
 */
package app.callback;

import android.view.View;

import com.mimelio.jia.MainActivity;

import app.callback2.JsonCallback;

import org.json.JSONObject;

public class MsgDotHandler implements JsonCallback {
    public final MainActivity activity;
    public MsgDotHandler(MainActivity activity){
        this.activity = activity;
    }
    @Override
    public void onResponse(JSONObject response) {
        if (response != null){
            activity.infoLayout.setVisibility(View.GONE);
        }
    }
}
