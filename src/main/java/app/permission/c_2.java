package app.permission;

import com.mimelio.jia.MyApplication;

import app.net.ToastUtil;

/**
 * 无Context时的提示，使用全局的MyApplication。
 */
public class c_2 {
    public static void S(String msg) {
        ToastUtil.showToast(MyApplication.instance, msg);
    }
}
