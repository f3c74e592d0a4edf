/*
 * Writes a time chosen in the picker into the adapter's selected row, then saves and refreshes.
 * Which of the four fields it sets depends on the adapter's mode (1 for daily, otherwise holiday)
 * and on timeSlot (1 for start, otherwise end). TimeRangeAdapter.onClick sets both of these before
 * it opens the picker.
 */
package app.adapter;

import android.view.View;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimePickedCallback implements OnTimeSelectListener {
    public final TimeRangeAdapter adapter;

    public TimePickedCallback(TimeRangeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onTimeSelect(Date date, View v) {
        //返回的Date可以转换为String，然后展示
        String setTime = new SimpleDateFormat("HH:mm").format(date);

        // setTime is 24-hour HH:mm, so a pick of 2:05 pm is stored as 14:05.
        if (adapter.mode == 1){
            if (adapter.timeSlot == 1){
                adapter.selectedInfo.setDailyStartTime(setTime);
            }else {
                adapter.selectedInfo.setDailyEndTime(setTime);
            }
        }else {
            if (adapter.timeSlot == 1){
                adapter.selectedInfo.setHolidayStartTime(setTime);
            }else {
                adapter.selectedInfo.setHolidayEndTime(setTime);
            }
        }
        // Save comes first; the request reads selectedInfo, which now holds the new time.
        adapter.saveSettings();
        adapter.notifyDataSetChanged();
    }
}
