/*
 * Handles the JSON reply for NoticeActivity. It hides the loading indicator, stores the reply's
 * "data" string through ToastUtil.saveUserInfo and only then asks the activity to reload its
 * settings, so the save always comes before the reload.
 */
package app.callback;

import app.callback2.JsonCallback;
import app.net.ToastUtil;

import com.mimelio.jia.NoticeActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeCallback implements JsonCallback {
   public final NoticeActivity activity;

   public NoticeCallback(NoticeActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onResponse(JSONObject response) {
      activity.dismissLoading();
      if (response != null) {
         try {
            // Without "data", neither the save nor the settings reload happens, and no error is
            // shown.
            String data = response.getString("data");
            ToastUtil.saveUserInfo(activity.activity, data);
            activity.loadSettings();
         } catch (JSONException e) {
            e.printStackTrace();
         }
      }
   }
}
