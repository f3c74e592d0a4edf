package app.callback;

import com.mimelio.jia.SafeLocationAddActivity;

import d.d.a.c.e_2;

/**
 * Only the activity reference is kept; this class adds no method bodies.
 */
public class SafeLocationPickerListener implements e_2 {
	public final SafeLocationAddActivity activity;
	public SafeLocationPickerListener(SafeLocationAddActivity activity) {
		this.activity = activity;
	}
}
