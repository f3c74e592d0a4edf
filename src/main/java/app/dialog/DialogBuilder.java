/*
 * Holds the context, the default display, and the view references and visibility flags of a custom
 * dialog. The constructor only stores the context and looks up the default display through
 * WindowManager, so every view field and the dialog stay null, and all flags stay false, until
 * other code assigns them.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DialogBuilder {
    public LinearLayout contentLayout;
    public Context context;
    public Display display;
    public EditText editText;
    public LinearLayout buttonLayout;
    public TextView messageText;
    public LinearLayout messageLayout;
    public TextView titleText;
    /**
     * ConfirmClickListener and DismissClickListener both call dismiss on this field at click time,
     * so it must be assigned before either fires.
     */
    public Dialog dialog;

    public boolean titleLayoutStatus = false;// 标题是否显示
    public boolean messageLayoutStatus = false;// 消息内容是否显示
    public boolean editLayoutStatus = false;// 输入框是否显示
    public boolean positiveButtonStatus = false;// 确定按钮是否显示
    public boolean negativeButtonStatus = false;// 取消按钮是否显示
    public boolean upIconStatus = false;// 十字叉是否显示
    public ImageView upIconImg;
    public TextView button2Text;
    public LinearLayout titleLayout;
    public TextView button1Text;
    public ImageView iconImg;

    public DialogBuilder(Context context) {
        this.context = context;
        // 获取默认显示屏
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.display = windowManager.getDefaultDisplay();
    }
}
