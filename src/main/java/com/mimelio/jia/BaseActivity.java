/*
 * Base screen for the app's activities. onCreate applies the theme, locks portrait, hides the
 * action bar, colours the status bar and picks dark or light icons from the colour's luminance,
 * then requests storage permissions when write access is missing. Lifecycle callbacks only log.
 * Subclasses call setNavigationTitle and then initNavigation after their own setContentView to
 * wire the navigation bar. showLoading builds its dialog by writing the fields of one
 * ZLoadingDialog directly, and dismissLoading drops that dialog so the next call builds a new one.
 */
package com.mimelio.jia;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zyao89.view.zloading.ZLoadingBuilder;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.ZLoadingTextView;
import com.zyao89.view.zloading.ZLoadingView;
import com.zyao89.view.zloading.Z_TYPE;

import app.callback2.ViewClickListener;

public class BaseActivity extends AppCompatActivity {

    public NavigationBar navigationBar;
    public BaseActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it applies to the window created there.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        //屏幕设置为竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Lets anonymous callbacks in subclasses reach the activity, where this would mean the
        // callback.
        activity = this;

        // Relies on AppTheme providing an action bar; getSupportActionBar returns null otherwise
        // and this line would throw.
        getSupportActionBar().hide();

        // Subclasses call setContentView only after super.onCreate, so this lookup can come back
        // empty; setNavigationTitle repeats it once the layout exists.
        if (navigationBar == null) {
            navigationBar = (NavigationBar) findViewById(R.id.navigation_view);
        }

        //设置statusBar背景色（分为两个步骤）
        //第一步：设置statusBar背景色
        //第二步：设置图标和文字是黑色还是白色
        int statusBarColor = getResources().getColor(R.color.bg_cyan);

        //第一步：设置statusBar背景色
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The translucent-status flag must be cleared, and the system-bar-background flag set, for
        // setStatusBarColor to take effect.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setStatusBarColor(statusBarColor);

        //第二步：设置图标和文字是黑色还是白色
        //将状态栏颜色转换为XYZ，Y分量即亮度
        // The flag is true for light colors. White gives Y=100, and 1.0 >= 0.5, so dark status bar
        // icons are requested. Mid grey 128 gives a linear value of about 0.216, so Y is about
        // 21.6 and the icons stay light; black gives Y=0.
        boolean mIsDarkMode = ColorUtils.calculateLuminance(statusBarColor) >= 0.5;
        if (mIsDarkMode) {
            // setSystemUiVisibility replaces all flags, so the light-status-bar flag alone
            // requests dark icons.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            // SYSTEM_UI_FLAG_VISIBLE is 0, which clears the light-status-bar flag and keeps the
            // icons light.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }

        //获取读写SD卡权限
        String[] permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // Only write access is checked, but both permissions are asked for together; request code
        // 1 is not read anywhere in this class.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, permissions, 1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every subclass logs its lifecycle under MainActivity's simple name at error level.
        Log.e(MainActivity.class.getSimpleName(), "onDestroy()");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e(MainActivity.class.getSimpleName(), "onPause()");
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Log.e(MainActivity.class.getSimpleName(), "onRestart()");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(MainActivity.class.getSimpleName(), "onResume()");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e(MainActivity.class.getSimpleName(), "onStart()");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e(MainActivity.class.getSimpleName(), "onStop()");
    }

    public void goBack() {
        // Used by the left navigation button that initNavigation wires.
        finish();
    }

    public void setNavigationTitle(String titleText) {
        // Lazy lookup, because the bar exists only after the subclass has inflated its layout.
        if (navigationBar == null) {
            navigationBar = (NavigationBar) findViewById(R.id.navigation_view);
        }
        navigationBar.setTitle(titleText);
    }

    /**
     * Built during construction, before onCreate, with this activity as context; showLoading later
     * reads it back through mContext.get().
     */
    public ZLoadingDialog loadingHelper = new ZLoadingDialog(this);

    public void dismissLoading() {
        // When no dialog exists, this only clears mZLoadingDialog.
        if(loadingHelper == null) return;
        Dialog dialog = loadingHelper.mZLoadingDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        // Clearing the reference makes the next showLoading build a fresh dialog with its current
        // settings.
        loadingHelper.mZLoadingDialog = null;
    }

    /**
     * The settings assigned here are read only when a new dialog is built. A dialog already held
     * in mZLoadingDialog is shown again unchanged.
     */
    public void showLoading() {
        loadingHelper.mLoadingBuilderType = Z_TYPE.ROTATE_CIRCLE;
        loadingHelper.mLoadingBuilderColor = Color.DKGRAY;
        loadingHelper.mHintText = "加载中...";
        loadingHelper.mCanceledOnTouchOutside = true;
        loadingHelper.mHintTextSize = 14.0F;
        loadingHelper.mHintTextColor = Color.DKGRAY;
        loadingHelper.mDurationTimePercent = 0.5;

        Dialog dialog = loadingHelper.mZLoadingDialog;
        // A dialog that has been shown before and not dismissed is shown again as it is.
        if (dialog != null) {
            dialog.show();
            return;
        }
        // Stops here if the context held by loadingHelper is no longer available.
        if (loadingHelper.mContext.get() == null) {
            throw new RuntimeException("Context is null...");
        }
        Dialog oldDialog = loadingHelper.mZLoadingDialog;
        if (oldDialog != null) {
            oldDialog.cancel();
            loadingHelper.mZLoadingDialog = null;
        }
        // The dialog is built with the theme resource held in mThemeResId.
        loadingHelper.mZLoadingDialog = new Dialog(loadingHelper.mContext.get(), loadingHelper.mThemeResId);
        if (loadingHelper.mContext.get() == null) {
            throw new RuntimeException("Context is null...");
        }
        View contentView = View.inflate(loadingHelper.mContext.get(), com.zyao89.view.zloading.R.layout.z_loading_dialog, null);

        //对话框背景色
        LinearLayout loadingLayout = (LinearLayout) contentView.findViewById(com.zyao89.view.zloading.R.id.z_loading);
        // -1 means no background colour is set; otherwise the layout's background takes that
        // colour's alpha and is tinted with SRC_ATOP.
        if (loadingHelper.mDialogBackgroundColor != -1) {
            Drawable background = loadingLayout.getBackground();
            if (background != null) {
                background.setAlpha(Color.alpha(loadingHelper.mDialogBackgroundColor));
                background.setColorFilter(loadingHelper.mDialogBackgroundColor, PorterDuff.Mode.SRC_ATOP);
            }
        }

        ZLoadingView loadingView = (ZLoadingView) contentView.findViewById(com.zyao89.view.zloading.R.id.z_loading_view);
        ZLoadingTextView loadingTextView = (ZLoadingTextView) contentView.findViewById(com.zyao89.view.zloading.R.id.z_text_view);
        TextView customTextView = (TextView) contentView.findViewById(com.zyao89.view.zloading.R.id.z_custom_text_view);

        //有字号时用普通文本，否则用动画文本
        if (loadingHelper.mHintTextSize > 0.0F && !TextUtils.isEmpty(loadingHelper.mHintText)) {
            customTextView.setVisibility(View.VISIBLE);
            customTextView.setText(loadingHelper.mHintText);
            customTextView.setTextSize(loadingHelper.mHintTextSize);
            int textColor = loadingHelper.mHintTextColor;
            // A hint colour of -1 falls back to the spinner colour; here the DKGRAY set above is
            // used.
            customTextView.setTextColor(textColor == -1 ? loadingHelper.mLoadingBuilderColor : textColor);
        } else if (!TextUtils.isEmpty(loadingHelper.mHintText)) {
            loadingTextView.setVisibility(View.VISIBLE);
            loadingTextView.setText(loadingHelper.mHintText);
            int textColor = loadingHelper.mHintTextColor;
            loadingTextView.setColorFilter(textColor == -1 ? loadingHelper.mLoadingBuilderColor : textColor, PorterDuff.Mode.SRC_ATOP);
        }

        loadingView.setLoadingBuilder(loadingHelper.mLoadingBuilderType);
        // setLoadingBuilder creates the builder for the chosen type, which is read back here so
        // its speed can be set.
        ZLoadingBuilder loadingBuilder = loadingView.mZLoadingBuilder;
        if (loadingBuilder != null) {
            double scale = loadingHelper.mDurationTimePercent;
            // A percentage of 0 or below is reset to 1.0; this method passes 0.5, which is copied
            // as is.
            if (scale <= 0.0) {
                loadingBuilder.mDurationTimePercent = 1.0;
            } else {
                loadingBuilder.mDurationTimePercent = scale;
            }
        }
        loadingView.setColorFilter(loadingHelper.mLoadingBuilderColor, PorterDuff.Mode.SRC_ATOP);

        loadingHelper.mZLoadingDialog.setContentView(contentView);
        // mCancelable is not assigned in this method, so the dialog uses whatever value
        // loadingHelper already holds.
        loadingHelper.mZLoadingDialog.setCancelable(loadingHelper.mCancelable);
        loadingHelper.mZLoadingDialog.setCanceledOnTouchOutside(loadingHelper.mCanceledOnTouchOutside);
        loadingHelper.mZLoadingDialog.show();
    }

    /**
     * 导航条
     */
    public void initNavigation() {
        // Needs navigationBar to be set already, which setNavigationTitle ensures when it is
        // called first; the right view is hidden, so subclasses that want it set it up after this
        // call.
        navigationBar.leftView.setVisibility(View.VISIBLE);
        navigationBar.rightView.setVisibility(View.INVISIBLE);

        ViewClickListener clickListener = new ViewClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        };
        navigationBar.setLeftOnClickListener(clickListener);
    }

}
