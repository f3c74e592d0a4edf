/*
 * Logs the result of Umeng push registration: the device token on success, or the two failure
 * strings on failure; nothing is stored or forwarded.
 */
package app.push.umeng;

import android.util.Log;

import com.umeng.message.IUmengRegisterCallback;

public final class PushRegisterCallback implements IUmengRegisterCallback {
    @Override
    public void onSuccess(String deviceToken) {
        //注册成功会返回device token
        Log.i("UMengManager.Class", "注册成功：deviceToken：-------->  " + deviceToken);
    }

    @Override
    public void onFailure(String s, String s1) {
        Log.e("UMengManager.Class", "注册失败：-------->  " + "s:" + s + ",s1:" + s1);
    }
}
