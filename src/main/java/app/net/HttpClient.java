package app.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import app.callback2.JsonCallback;

import app.permission.c_2;

import g.a0;
import g.b0;
import g.d0;
import g.e0;
import g.f_2;
import g.g_2;
import g.v;
import g.x;
import g.y;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * http请求
 */
public class HttpClient {
    public WeakReference<Context> contextRef;

    public f_2 call = null;
    public b0 request;

    public String tag = "";

    static {
        x.c("application/json; charset=utf-8");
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
        y.a_2 builder = new y.a_2();
        y okHttpClient = new y(builder);

        this.callback = callback;

        { // 检测网络连接
            ConnectivityManager m = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info;
            if ((m != null) && (((info = m.getActiveNetworkInfo()) != null) && (info.isAvailable()))) {

            } else {
                c_2.S("网络连接失败，请检查网络连接");
                this.callback.onResponse(null);
                return;
            }
        }

        String url = "http://service.example/stu-mob-mon-customer/api/" + tag;

        String token = ToastUtil.getToken(context);
        if (token == null) token = null;

        // 查询参数
        String params1 = "";

        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (params1.equals("")) {
                params1 = "?" + entry.getKey() + "=" + entry.getValue();
            } else {
                params1 += "&" + entry.getKey() + "=" + entry.getValue();
            }
        }

        url = url + params1;
        b0.a_2 x = new b0.a_2();
        x.g(url);
        x.a("Authorization", "Bearer " + token);
        x.d("GET", null);

        {
            request = x.b();
            call = okHttpClient.a(request);

            ApiCallback callback = new ApiCallback(this);
            ((a0) call).b(callback);
        }
    }

    public JsonCallback callback;
    /**
     * 异步post请求
     *
     * @param context  上下文
     * @param tag      接口
     * @param params   接口参数
     * @param callback 回调接口
     */
    public f_2 postAsync(Context context, String tag, Map<String, String> params, JsonCallback callback) {
        this.tag = tag;
        contextRef = new WeakReference<Context>(context);
        y.a_2 builder = new y.a_2();
        y okHttpClient = new y(builder);

        this.callback = callback;

        // 按表单规则编码参数，结果未被使用
        ArrayList<String> encodedNames = new ArrayList<>();
        ArrayList<String> encodedValues = new ArrayList<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String k = entry.getKey();
            String value = entry.getValue();
            String param2 = "";
            if (value != null && value.length() != 0) {
                try {
                    param2 = new String(value.getBytes(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    param2 = null;
                }
            }
            encodedNames.add(v.b_2.a(v.k, k, 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, false, null, 91));
            encodedValues.add(v.b_2.a(v.k, param2, 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, false, null, 91));
        }

        String url = "http://service.example/stu-mob-mon-customer/api/" + tag;
        String token = ToastUtil.getToken(context);
        if (token == null) token = null;

        JSONObject jsonObject = new JSONObject(params);
        d0 jsonBody = d0.c(x.c("application/json; charset=utf-8"), jsonObject.toString());
        if (token == null || token.equals("")) {
            b0.a_2 x = new b0.a_2();
            x.g(url);
            x.e(jsonBody);
            request = x.b();
        } else {
            b0.a_2 x = new b0.a_2();
            x.g(url);
            x.a("Authorization", "Bearer " + token);
            x.e(jsonBody);
            request = x.b();
        }


        {
            call = okHttpClient.a(request);

            ApiCallbackWithLog callback = new ApiCallbackWithLog(this);
            ((a0) call).b(callback);
        }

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

        d0 body = d0.c(x.c("application/json; charset=utf-8"), params.toString());
        b0.a_2 x = new b0.a_2();
        x.g("http://service.example/stu-mob-mon-customer/api/" + url);
        x.a("Authorization", "Bearer " + token);
        x.e(body);
        b0 request = x.b();
        {
            y.a_2 builder = new y.a_2();
            y okHttpClient = new y(builder);
            f_2 call = okHttpClient.a(request);
            g_2 callback1 = new g_2() {
                @Override
                public void onFailure(f_2 call, IOException e) {
                    Message message = new Message();
                    message.obj = "";
                    if (e.getMessage().equals("Socket closed")) {
                        message.what = -1;
                    } else {
                        message.what = -2;
                    }
                    handler.sendMessage(message);
                }

                @Override
                public void onResponse(f_2 call, e0 response) throws IOException {
                    String result = response.h.D();

                    Message message = new Message();
                    message.obj = result;
                    message.what = 1;
                    handler.sendMessage(message);
                }
            };
            ((a0) call).b(callback1);
        }
    }

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            String result = msg.obj.toString();
            switch (msg.what) {
                case -2:
                    result = null;
                    Context context = contextRef.get();
                    break;
                case -1:
                    result = null;
                    break;
            }
            boolean success = false;
            if (result != null) {
                JSONObject jsonObject;
                try {

                    String str = tag + "====" + msg;
                    jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    if (status != null && status.equals("200")) {
                        success = true;
                        if (callback != null) {
                            callback.onResponse(jsonObject);
                        }

                    } else {
                        if (status.equals("100008")) {
                            Context context = contextRef.get();
                            if (context != null)
                                ToastUtil.saveUserInfo(contextRef.get(), null);

                        } else if (status.equals("UNAUTHORIZED")) {
                            ToastUtil.saveToken(contextRef.get(), null);
                        } else {
                            ToastUtil.showToast(contextRef.get(), jsonObject.getString("message"));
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

            callback = null;
        }
    };

}
