// Stand-in for ZLoading's com.zyao89.view.zloading.ZLoadingTextView: the hint text, without animation.
package com.zyao89.view.zloading;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.TextView;

public class ZLoadingTextView extends TextView {

    public ZLoadingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorFilter(int color, PorterDuff.Mode mode) {
        setTextColor(color);
    }
}
