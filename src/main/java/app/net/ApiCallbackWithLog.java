/*
 * Same bridge to HttpClient's handler as ApiCallback, with each reply logged under the request's
 * tag and non-socket failures printed.
 */
package app.net;

import android.os.Message;
import android.util.Log;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

public class ApiCallbackWithLog implements Callback {

    public final HttpClient client;

    public ApiCallbackWithLog(HttpClient client) {
        this.client = client;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String result = response.body().string();
        // client.tag holds the path set by the latest request on that HttpClient.
        Log.i("netlog", "network---" + client.tag + ":" + result);
        Message message = new Message();
        message.obj = result;
        message.what = 1;
        client.handler.sendMessage(message);
    }

    @Override
    public void onFailure(Call call, IOException error) {
        Message message = new Message();
        message.obj = "";
        // Here a null message counts as -1, where ApiCallback gives -2; the handler treats both
        // codes alike and passes null to the callback.
        if (error.getMessage() != null
                && !error.getMessage()
                .equals("Socket closed")) {
            message.what = -2;
            error.printStackTrace();
        } else {
            message.what = -1;
        }
        client.handler.sendMessage(message);
        Log.i("netlog", "error");
    }

}
