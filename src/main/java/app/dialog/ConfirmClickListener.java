/*
 * Wraps a click listener so that a button first runs the given action and then dismisses the
 * DialogBuilder's dialog. If the action throws, the dialog stays open.
 */
package app.dialog;

import android.view.View;

public class ConfirmClickListener implements View.OnClickListener{
    public final DialogBuilder dialog;
    public final View.OnClickListener listener;

    public ConfirmClickListener(DialogBuilder dalog, View.OnClickListener listener) {
        this.dialog = dalog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        this.listener.onClick(v);
        this.dialog.dialog.dismiss();
    }
}
