package app.callback;

import com.mimelio.jia.StaActivity;

import com.github.gzuliyujiang.wheelpicker.contract.OnDatePickedListener;

/**
 * The picked date becomes the selected date, and that day's statistics are loaded.
 */
public class StaActivityListener implements OnDatePickedListener {
	public final StaActivity activity;
	public StaActivityListener(StaActivity act) {
		this.activity = act;
	}

	@Override
	public void onDatePicked(int year, int month, int day) {
		activity.selectedDate = String.format("%d-%02d-%02d", year, month, day);
		activity.loadStatistics(1);
	}
}
