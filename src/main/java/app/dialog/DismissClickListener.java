/*
 * Dismisses the DialogBuilder's dialog on each click, reading its dialog field at click time
 * rather than at construction.
 */
package app.dialog;

import android.view.View;

public class DismissClickListener implements View.OnClickListener{
    public final DialogBuilder dialog;

    public DismissClickListener(DialogBuilder dalog) {
        this.dialog = dalog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dialog.dismiss();
    }
}
