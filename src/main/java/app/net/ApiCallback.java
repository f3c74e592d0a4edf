package app.net;

import android.os.Message;
import android.util.Log;

import g.e0;
import g.f_2;
import g.g_2;

import java.io.IOException;

public class ApiCallback implements g_2 {

    public final HttpClient client;

    public ApiCallback(HttpClient client) {
        this.client = client;
    }

    @Override
    public void onResponse(f_2 call, e0 response) throws IOException {
        String result = response.h.D();
        Message message = new Message();
        message.obj = result;
        message.what = 1;
        client.handler.sendMessage(message);
    }

    @Override
    public void onFailure(f_2 call, IOException error) {
        Message message = new Message();
        message.obj = "";
        if (error.getMessage().equals("Socket closed")) {
            message.what = -1;
        } else {
            message.what = -2;
        }
        client.handler.sendMessage(message);
        Log.i("netlog", "error");
    }

}
