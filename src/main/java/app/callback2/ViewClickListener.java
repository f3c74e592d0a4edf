/*
 * Single-method view click callback with the same signature as View.OnClickListener.
 */
package app.callback2;

import android.view.View;

public interface ViewClickListener {
    public void onClick(View v);
}
