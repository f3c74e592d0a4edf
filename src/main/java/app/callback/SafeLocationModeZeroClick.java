package app.callback;

import android.view.View;

import com.mimelio.jia.SafeLocationAddActivity;

public class SafeLocationModeZeroClick implements View.OnClickListener {
	public final SafeLocationAddActivity activity;
	public SafeLocationModeZeroClick(SafeLocationAddActivity act) {
		this.activity = act;
	}
	/**
	 * timeTarget is set first, so showTimePicker reads 0 rather than an earlier value.
	 */
	@Override
	public void onClick(View view) {
		activity.timeTarget = 0;
		activity.showTimePicker();
	}
}
