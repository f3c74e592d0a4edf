/*
 * Shows a toast through MyApplication.instance; if that is null, showToast shows nothing.
 */
package app.permission;

import com.mimelio.jia.MyApplication;

import app.net.ToastUtil;

/**
 * 无Context时的提示，使用全局的MyApplication。
 */
public class MessageUtil {
    public static void show(String msg) {
        ToastUtil.showToast(MyApplication.instance, msg);
    }
}
