/*
 * Process-wide setup runs once when the application starts. It stores itself in the static
 * instance, sets up the map SDK with BD09LL coordinates, initializes the common push SDK, and
 * registers push with its message handler and vendor channels. Registration results go to
 * PushRegisterCallback and to an inline callback that logs the device token or the failure.
 */
package com.mimelio.jia;

import android.app.Application;
import android.util.Log;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import app.push.umeng.PushRegisterCallback;
import app.push.umeng.UmengMessageReceiver;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

/**
 * 应用程序Application类：
 * 应用程序的全局状态
 *
 */
public class MyApplication extends Application {

    // 记录单例模式下的MyApplication实例对象
    public static MyApplication instance;


    @Override
    public void onCreate() {
        super.onCreate();

        // The instance is set before any SDK setup, so code reading MyApplication.instance during
        // the calls below already sees it.
        instance = this;

        //在使用SDK各组件之前初始化context信息
        SDKInitializer.setAgreePrivacy(this, true);
        // The privacy agreement is given on the line above, before the map SDK is initialized.
        SDKInitializer.initialize(this);
        //使用BD09LL坐标
        SDKInitializer.setCoordType(CoordType.BD09LL);

        /**友盟初始化**/
        UMConfigure.setLogEnabled(true);
        // The common configuration is initialized before PushAgent is fetched and registered
        // below.
        UMConfigure.init(this, "UMENG_APPKEY_PLACEHOLDER", "Umeng", UMConfigure.DEVICE_TYPE_PHONE,"UMENG_MESSAGE_SECRET_PLACEHOLDER");

        /**友盟推送**/
        PushAgent mPushAgent = PushAgent.getInstance(this);
        //注册推送服务
        mPushAgent.register(new PushRegisterCallback());
        //在此添加appkey与appsecret
        MiPushRegistar.register(this, "MI_APP_ID_PLACEHOLDER", "MI_APP_KEY_PLACEHOLDER");
        HuaWeiRegister.register(this);

        // Push messages that arrive are handed to UmengMessageReceiver.
        mPushAgent.setMessageHandler(new UmengMessageReceiver());


        // This registration's callback only logs: the device token on success, and both error
        // strings on failure.
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                Log.i("xxsss", "注册成功：deviceToken：-------->  " + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.e("xxsss", "注册失败：-------->  " + "s:" + s + ",s1:" + s1);
            }
        });

        //小米通道
        MiPushRegistar.register(this, "MI_APP_ID_PLACEHOLDER_2", "MI_APP_KEY_PLACEHOLDER_2");
        //华为通道
        HuaWeiRegister.register(this);



    }







}
