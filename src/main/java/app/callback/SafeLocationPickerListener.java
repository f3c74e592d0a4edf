/*
 * Called with the picked wheel indices; only options1 is used, to look up the radius text.
 */
package app.callback;

import android.view.View;

import com.mimelio.jia.SafeLocationAddActivity;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

/**
 * Sets warnDistance (metres) and the confirmView label from the chosen radius option.
 */
public class SafeLocationPickerListener implements OnOptionsSelectListener {
	public final SafeLocationAddActivity activity;
	public SafeLocationPickerListener(SafeLocationAddActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onOptionsSelect(int options1, int options2, int options3, View v) {
		// options1 indexes radiusOptions, the same list shown on the first wheel.
		String option = activity.radiusOptions.get(options1);
		// Removing the "米" unit leaves the number, so "500米" becomes "500".
		activity.warnDistance = option.replace("米", "");
		// The label keeps the unit exactly as it appears in the option.
		activity.confirmView.setText(option);
	}
}
