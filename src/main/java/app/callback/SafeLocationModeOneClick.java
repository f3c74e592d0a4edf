package app.callback;

import android.view.View;

import com.mimelio.jia.SafeLocationAddActivity;

public class SafeLocationModeOneClick implements View.OnClickListener {
	public final SafeLocationAddActivity activity;
	public SafeLocationModeOneClick(SafeLocationAddActivity act) {
		this.activity = act;
	}
	/**
	 * timeTarget is set first, so showTimePicker reads 1 rather than an earlier value.
	 */
	@Override
	public void onClick(View view) {
		activity.timeTarget = 1;
		activity.showTimePicker();
	}
}
