package app.callback;

import com.mimelio.jia.StaActivity;

import d.g.a.b.c.c_2;

/**
 * The picked date becomes the selected date, and that day's statistics are loaded.
 */
public class StaActivityListener implements c_2 {
	public final StaActivity activity;
	public StaActivityListener(StaActivity act) {
		this.activity = act;
	}

	@Override
	public void a(int year, int month, int day) {
		activity.selectedDate = String.format("%d-%02d-%02d", year, month, day);
		activity.loadStatistics(1);
	}
}
