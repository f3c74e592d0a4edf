/*
 * A horizontal bar built from three TextViews: "返回" on the left, a weighted and centred title in
 * the middle, and an initially empty view on the right. setRightText fills the right view and
 * shows it. setLeftOnClickListener also shows the right view when it already has text. Click
 * listeners are adapted from ViewClickListener by method reference.
 */
package com.mimelio.jia;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callback2.ViewClickListener;
import app.net.ToastUtil;

/**
 * 导航条：左侧返回，中间标题，右侧按钮。Built in code; both side buttons start hidden.
 */
public class NavigationBar extends LinearLayout {

    public View leftView;
    public View rightView;
    private TextView titleView;

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = ToastUtil.dpToPx(context, 12);
        leftView = addText("返回", 0, padding);
        titleView = addText(null, 1, padding);
        titleView.setGravity(Gravity.CENTER);
        rightView = addText(null, 0, padding);
        // INVISIBLE rather than GONE keeps the side views' space, so the weighted title stays
        // centred while either side is hidden.
        leftView.setVisibility(INVISIBLE);
        rightView.setVisibility(INVISIBLE);
    }

    /**
     * A positive weight sets width 0, so the view takes the leftover width; only the title uses
     * weight 1. Weight 0 keeps the view as wide as its text. The caller supplies padding already
     * converted from 12dp to pixels.
     */
    private TextView addText(String text, float weight, int padding) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(16);
        view.setPadding(padding, padding, padding, padding);
        addView(view, new LayoutParams(weight > 0 ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    // initNavigation hides rightView and then sets this listener, so a right button whose text
    // was set before initNavigation (NetMarkActivity) is shown again here.
    public void setLeftOnClickListener(ViewClickListener listener) {
        leftView.setOnClickListener(listener::onClick);
        if (((TextView) rightView).length() > 0) rightView.setVisibility(VISIBLE);
    }

    public void setRightText(String text) {
        ((TextView) rightView).setText(text);
        rightView.setVisibility(VISIBLE);
    }

    public void setRight1OnClickListener(ViewClickListener listener) {
        rightView.setOnClickListener(listener::onClick);
    }
}
