// Stand-in for ZLoading's ZLoadingDialog: the settings BaseActivity fills in and the
// Dialog it builds from them (BaseActivity does the building itself).
package com.zyao89.view.zloading;

import android.app.Dialog;
import android.content.Context;

import java.lang.ref.WeakReference;

public class ZLoadingDialog {
    public WeakReference<Context> mContext;
    public int mThemeResId = R.style.alert_dialog;
    public Z_TYPE mLoadingBuilderType;
    public int mLoadingBuilderColor = -1;
    public String mHintText;
    public float mHintTextSize = -1;
    public int mHintTextColor = -1;
    public boolean mCancelable = true;
    public boolean mCanceledOnTouchOutside = true;
    public double mDurationTimePercent = 1.0;
    public int mDialogBackgroundColor = -1;
    public Dialog mZLoadingDialog;

    public ZLoadingDialog(Context context) {
        mContext = new WeakReference<>(context);
    }
}
