// Stand-in for ZLoading's com.zyao89.view.zloading.ZLoadingView: a still ring in the loading colour.
package com.zyao89.view.zloading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;

public class ZLoadingView extends View {
    public ZLoadingBuilder mZLoadingBuilder;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ZLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
    }

    /**
     * Ignores the type, so every type shows one still ring; ZLoading builds the animation the type
     * names.
     */
    public void setLoadingBuilder(Z_TYPE type) {
        mZLoadingBuilder = new ZLoadingBuilder();
        invalidate();
    }

    public void setColorFilter(int color, PorterDuff.Mode mode) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f - paint.getStrokeWidth();
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
