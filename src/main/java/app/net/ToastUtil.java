/*
 * Static helpers for toasts, login data, date and time text, dp conversion, the soft keyboard and
 * a stored app list. Every stored value goes through prefs into one private preferences file under
 * the keys token, userInfo, username and apps, and each save commits before returning. Stored JSON
 * is parsed again with Gson on every read, so changes to a returned object are not kept unless
 * saved again.
 */
package app.net;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mimelio.jia.model.OtherTimeInfo;
import com.mimelio.jia.model.UserInfo;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 通用工具：提示、登录信息、日期、尺寸、应用列表。
 * Everything is stored in the "babypro" prefs file that LoginResultCallback writes the username to.
 */
public class ToastUtil {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("babypro", Context.MODE_PRIVATE);
    }

    // HttpClient passes a context that may already be gone, so null shows nothing.
    public static void showToast(Context context, String msg) {
        if (context != null) Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static String getToken(Context context) {
        return prefs(context).getString("token", null);
    }

    // A null value removes the key.
    public static void saveToken(Context context, String token) {
        prefs(context).edit().putString("token", token).commit();
    }

    // 保存登录接口返回的原始JSON
    public static void saveUserInfo(Context context, String json) {
        prefs(context).edit().putString("userInfo", json).commit();
    }

    // null when nobody is logged in
    public static UserInfo getUserInfo(Context context) {
        // Gson returns null for a null string, which is how a missing userInfo key becomes a null
        // result.
        return new Gson().fromJson(prefs(context).getString("userInfo", null), UserInfo.class);
    }

    public static String getSavedUsername(Context context) {
        return prefs(context).getString("username", null);
    }

    // 推送别名就是用户名
    public static String getAlias(Context context) {
        UserInfo user = getUserInfo(context);
        return user == null ? null : user.getUsername();
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to nearest, e.g. 10.3 dp at density 2.0 gives 20.6
        // + 0.5 = 21.1, so 21 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    // Only a missing value is empty: null, JSONObject.NULL or empty text.
    public static boolean isEmpty(Object value) {
        // value.toString() is a String, so the CharSequence overload is chosen rather than this
        // one; any object whose text is empty also counts as empty.
        return value == null || value == JSONObject.NULL || isEmpty(value.toString());
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static String formatDate(Date date, String pattern) {
        // A new formatter per call means no SimpleDateFormat instance is shared between threads.
        return new SimpleDateFormat(pattern).format(date);
    }

    // "HH:mm" -> Date on 1970-01-01; null if the text is not a time
    public static Date parseTime(String time) {
        try {
            // parse reads from the start of the text and need not use all of it, so trailing
            // characters after a valid time still give a Date.
            return new SimpleDateFormat("HH:mm").parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void saveApps(Context context, String json) {
        prefs(context).edit().putString("apps", json).commit();
    }

    public static List<OtherTimeInfo> loadApps(Context context) {
        // Returns null when no app list was ever saved.
        return new Gson().fromJson(prefs(context).getString("apps", null), new TypeToken<List<OtherTimeInfo>>() {}.getType());
    }

    // 隐藏软键盘；view为空时用当前焦点
    public static void hideKeyboard(Activity activity, View view) {
        // When neither a view nor a focused view exists, nothing is hidden.
        if (view == null) view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
