/*
 * Sends API requests through OkHttp and turns each reply into one JsonCallback call. getAsync,
 * postAsync and postJsonAsync join the jia.api.base system property, or a built-in default, with
 * the given path, add a Bearer token header (getAsync and postAsync only when getToken yields one)
 * and enqueue the call; the OkHttp callbacks post the body or a failure code to handler. handler
 * parses the JSON on the thread that built this object and calls the callback with the object for
 * status "200", otherwise with null. Callback, context and tag live in fields, so one instance
 * serves one request at a time and a new call replaces the pending callback.
 */
package app.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import app.callback2.JsonCallback;

import app.permission.MessageUtil;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * http请求
 */
public class HttpClient {
    /**
     * A weak reference does not keep the Context reachable while a request is pending, so handler
     * checks get() for null before toasting.
     */
    public WeakReference<Context> contextRef;

    /**
     * call and request hold the latest request from getAsync or postAsync; postJsonAsync uses
     * locals and leaves both unchanged.
     */
    public Call call = null;
    public Request request;

    public String tag = "";

    static {
        MediaType.parse("application/json; charset=utf-8");
    }

    /**
     * 异步get请求
     *
     * @param context  上下文
     * @param tag      接口
     * @param params   接口参数
     * @param callback 回调接口
     */
    public void getAsync(Context context, String tag, Map<String, String> params, JsonCallback callback) {
        this.tag = tag;
        contextRef = new WeakReference<Context>(context);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        OkHttpClient okHttpClient = builder.build();

        this.callback = callback;

        { // 检测网络连接
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info;
            // With no ConnectivityManager, no active network or an unavailable one, nothing is
            // sent and the callback gets null at once on the caller's thread, not through handler.
            if ((connectivityManager != null) && (((info = connectivityManager.getActiveNetworkInfo()) != null) && (info.isAvailable()))) {

            } else {
                MessageUtil.show("网络连接失败，请检查网络连接");
                this.callback.onResponse(null);
                return;
            }
        }

        String url = System.getProperty("jia.api.base", "http://service.example/stu-mob-mon-customer/api/") + tag;

        String token = ToastUtil.getToken(context);

        // 查询参数，键和值按URL编码
        String query = "";

        // Map iteration order sets the parameter order; the first pair opens with ? and later ones
        // with &: {page=1, q=a b} gives ?page=1&q=a%20b, and an empty map adds nothing.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (query.equals("")) {
                query = "?" + Uri.encode(entry.getKey()) + "=" + Uri.encode(entry.getValue());
            } else {
                query += "&" + Uri.encode(entry.getKey()) + "=" + Uri.encode(entry.getValue());
            }
        }

        url = url + query;
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        // The header is skipped only for a null token; an empty token still yields "Bearer " here,
        // while postAsync skips it.
        if (token != null) requestBuilder.addHeader("Authorization", "Bearer " + token);
        requestBuilder.get();

        {
            request = requestBuilder.build();
            call = okHttpClient.newCall(request);

            ApiCallback responseCallback = new ApiCallback(this);
            call.enqueue(responseCallback);
        }
    }

    /**
     * Pending callback of the latest request; handler clears it after one call, so a second reply
     * on this instance reaches no callback.
     */
    public JsonCallback callback;
    /**
     * 异步post请求
     *
     * @param context  上下文
     * @param tag      接口
     * @param params   接口参数
     * @param callback 回调接口
     */
    public Call postAsync(Context context, String tag, Map<String, String> params, JsonCallback callback) {
        this.tag = tag;
        contextRef = new WeakReference<Context>(context);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        OkHttpClient okHttpClient = builder.build();

        this.callback = callback;

        // 按表单规则编码参数，结果未被使用
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            String utf8Value = "";
            if (value != null && value.length() != 0) {
                try {
                    utf8Value = new String(value.getBytes(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    utf8Value = null;
                }
            }
            form.add(key, utf8Value);
        }

        String url = System.getProperty("jia.api.base", "http://service.example/stu-mob-mon-customer/api/") + tag;
        String token = ToastUtil.getToken(context);

        // JSONObject(Map) sends every value as a JSON string: {age=3} goes out as {"age":"3"}.
        JSONObject jsonObject = new JSONObject(params);
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        // A null or empty token sends no Authorization header; otherwise the header is "Bearer "
        // plus the token.
        if (token == null || token.equals("")) {
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            requestBuilder.post(jsonBody);
            request = requestBuilder.build();
        } else {
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            requestBuilder.addHeader("Authorization", "Bearer " + token);
            requestBuilder.post(jsonBody);
            request = requestBuilder.build();
        }


        {
            call = okHttpClient.newCall(request);

            ApiCallbackWithLog responseCallback = new ApiCallbackWithLog(this);
            call.enqueue(responseCallback);
        }

        // The enqueued Call is returned so the caller can keep or cancel it.
        return call;
    }



    /**
     * 异步post JSON请求
     *
     * @param context  上下文
     * @param url      接口
     * @param params   接口参数
     * @param callback 回调接口
     */
    public void postJsonAsync(Context context, String url, JSONObject params, JsonCallback callback) {
        contextRef = new WeakReference<Context>(context);
        String token = ToastUtil.getToken(context);
        this.callback = callback;

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(System.getProperty("jia.api.base", "http://service.example/stu-mob-mon-customer/api/") + url);
        // The header is added with whatever getToken returns, unlike getAsync and postAsync, which
        // test the token first.
        requestBuilder.addHeader("Authorization", "Bearer " + token);
        requestBuilder.post(body);
        Request request = requestBuilder.build();
        {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            OkHttpClient okHttpClient = builder.build();
            Call call = okHttpClient.newCall(request);
            // Inline callback with the same codes as ApiCallback: 1 with the body, -1 only for
            // "Socket closed", -2 for any other failure, without logging.
            Callback responseCallback = new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Message message = new Message();
                    message.obj = "";
                    if ("Socket closed".equals(e.getMessage())) {
                        message.what = -1;
                    } else {
                        message.what = -2;
                    }
                    handler.sendMessage(message);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String result = response.body().string();

                    Message message = new Message();
                    message.obj = result;
                    message.what = 1;
                    handler.sendMessage(message);
                }
            };
            call.enqueue(responseCallback);
        }
    }

    /**
     * new Handler() binds to the Looper of the thread that constructs this object, so HttpClient
     * must be created on a Looper thread and handleMessage runs there.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // obj is the body text for what=1 and an empty string for failures; -1 and -2 both
            // become null, which skips parsing.
            String result = msg.obj.toString();
            switch (msg.what) {
                case -2:
                    result = null;
                    break;
                case -1:
                    result = null;
                    break;
            }
            boolean success = false;
            if (result != null) {
                JSONObject jsonObject;
                try {

                    // Invalid JSON or a missing status or message field throws JSONException,
                    // caught below, and the callback then gets null.
                    jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    // Only the string "200" counts as success; {"status":"200","data":{...}} goes
                    // to the callback whole, and callers read data themselves.
                    if (status != null && status.equals("200")) {
                        success = true;
                        if (callback != null) {
                            callback.onResponse(jsonObject);
                        }

                    } else {
                        // For any other status, 100008 passes null to saveUserInfo and
                        // UNAUTHORIZED passes null to saveToken; then the message field is
                        // toasted, so {"status":"500","message":"x"} shows x and the callback gets
                        // null.
                        if (status.equals("100008")) {
                            Context context = contextRef.get();
                            if (context != null)
                                ToastUtil.saveUserInfo(contextRef.get(), null);

                        } else if (status.equals("UNAUTHORIZED")) {
                            ToastUtil.saveToken(contextRef.get(), null);
                        }
                        if (contextRef.get() != null) {
                            ToastUtil.showToast(contextRef.get(), jsonObject.getString("message"));
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (success == false && callback != null) {
                callback.onResponse(null);
            }

            // Cleared so this callback is never called again for a later message.
            callback = null;
        }
    };

}
