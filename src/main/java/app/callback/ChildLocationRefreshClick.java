/*
 * Click handler for the child-location refresh control that asks the activity to request the
 * location again.
 */
package app.callback;

import android.view.View;

import com.mimelio.jia.ChildLocationActivity;

public class ChildLocationRefreshClick implements View.OnClickListener {
	public final ChildLocationActivity activity;
	public ChildLocationRefreshClick(ChildLocationActivity act) {
		this.activity = act;
	}
	@Override
	public void onClick(View view) {
		activity.requestLocation();
	}
}
