/*
 * Validates form fields for emptiness only: each public method hands its field and a prompt to
 * check, which toasts that prompt and returns false on empty text, so callers can stop at the
 * first failed field.
 */
package app.form.check;

import android.text.TextUtils;
import android.widget.EditText;

import app.net.ToastUtil;

/**
 * 表单校验：为空时自己提示原因并返回false。
 */
public class FieldChecker {

    private static boolean check(EditText editText, String reason) {
        // TextUtils.isEmpty checks only for null or zero length, so text made of spaces passes.
        if (TextUtils.isEmpty(editText.getText())) {
            ToastUtil.showToast(editText.getContext(), reason);
            return false;
        }
        return true;
    }

    public static boolean isUsernameValid(EditText editText) {
        return check(editText, "请输入用户名");
    }

    public static boolean isPasswordValid(EditText editText) {
        return check(editText, "请输入密码");
    }

    public static boolean isCodeValid(EditText editText) {
        return check(editText, "请输入验证码");
    }
}
