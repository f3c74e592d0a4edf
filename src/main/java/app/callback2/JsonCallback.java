/*
 * Receives the JSON reply of an HttpClient.postAsync request; each handler shown here checks it
 * for null.
 */
package app.callback2;

import org.json.JSONObject;

public interface JsonCallback {
    public void onResponse(JSONObject response);
}
