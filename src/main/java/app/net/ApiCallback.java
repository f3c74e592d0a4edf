/*
 * Bridges OkHttp's worker-thread results to HttpClient's handler: a body becomes a what=1 Message
 * carrying its text, a failure a Message with an empty string and a negative code.
 */
package app.net;

import android.os.Message;
import android.util.Log;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

public class ApiCallback implements Callback {

    public final HttpClient client;

    public ApiCallback(HttpClient client) {
        this.client = client;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Any HTTP status counts as what=1; the handler judges success from the JSON status field.
        String result = response.body().string();
        Message message = new Message();
        message.obj = result;
        message.what = 1;
        client.handler.sendMessage(message);
    }

    @Override
    public void onFailure(Call call, IOException error) {
        Message message = new Message();
        message.obj = "";
        // Only the exact message "Socket closed" gives -1; any other, a null message included,
        // gives -2.
        if ("Socket closed".equals(error.getMessage())) {
            message.what = -1;
        } else {
            message.what = -2;
        }
        client.handler.sendMessage(message);
        Log.i("netlog", "error");
    }

}
