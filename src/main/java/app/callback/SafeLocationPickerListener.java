package app.callback;

import android.view.View;

import com.mimelio.jia.SafeLocationAddActivity;

import d.d.a.c.e_2;

/**
 * Sets warnDistance (metres) and the confirmView label from the chosen radius option.
 */
public class SafeLocationPickerListener implements e_2 {
	public final SafeLocationAddActivity activity;
	public SafeLocationPickerListener(SafeLocationAddActivity activity) {
		this.activity = activity;
	}
	@Override
	public void a(int options1, int options2, int options3, View v) {
		String option = activity.radiusOptions.get(options1);
		activity.warnDistance = option.replace("米", "");
		activity.confirmView.setText(option);
	}
}
