/*
 * Shows a student's app-use statistics for a day, week or month, listing the returned records and
 * their summed use time. onCreate reads the student from the intent, wires the three tabs and
 * loads today's day view. Each tab calls loadStatistics with type 1, 2 or 3, which stores the
 * type, enlarges that tab and requests records for the student. The reply refills the shared
 * records list in place, and refreshTotal then passes the sum to the adapter and to the total
 * label. Tapping the day tab while it is already active opens a date picker instead of reloading.
 */
package com.mimelio.jia;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.gzuliyujiang.wheelpicker.DatePicker;
import com.github.gzuliyujiang.wheelpicker.annotation.DateMode;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.github.gzuliyujiang.wheelpicker.widget.DateWheelLayout;
import com.mimelio.jia.model.AppRecInfo;
import com.mimelio.jia.model.StudentInfo;

import app.callback.StaActivityListener;
import app.adapter.RecAppAdapter;
import app.callback2.JsonCallback;
import app.net.HttpClient;
import app.net.ToastUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StaActivity extends BaseActivity {

    public ListView listView;
    /**
     * The adapter is built on this same list object, so it is only cleared and refilled, never
     * reassigned.
     */
    public List<AppRecInfo> records = new ArrayList<>();
    public RecAppAdapter adapter;
    public StudentInfo student;
    public TextView dateTab, totalTimeText;
    /**
     * 1 means day, 2 week and 3 month; it is set by every loadStatistics call, and the date tab's
     * click handler reads it.
     */
    public int statType;
    public TextView weekTab;
    public TextView monthTab;
    /**
     * Held as yyyy-MM-dd text and sent as the date parameter only for type 1.
     */
    public String selectedDate;
    /**
     * Sum of getUseTime over records, treated as seconds by refreshTotal.
     */
    public int totalSeconds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics);
        setNavigationTitle("统计");
        initNavigation();

        // Must be present, because every loadStatistics call reads student.getId().
        student = (StudentInfo) getIntent().getSerializableExtra("studentInfo");

        listView = findViewById(R.id.listView);
        adapter = new RecAppAdapter(this, records);
        listView.setAdapter(adapter);

        dateTab = findViewById(R.id.sta_date);
        dateTab.setText(ToastUtil.formatDate(new Date(), "yyyy-MM-dd"));
        // Seeded from the tab text, so the first day request uses today's date.
        selectedDate = dateTab.getText().toString();
        weekTab = findViewById(R.id.sta_week);
        monthTab = findViewById(R.id.sta_month);

        totalTimeText = findViewById(R.id.totalTimeText);

        dateTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (statType == 1) {
                    // the date tab is already selected: let the user pick another date
                    DatePicker picker = new DatePicker(StaActivity.this);
                    // The chosen date is handed to StaActivityListener, which is given this
                    // activity.
                    picker.setOnDatePickedListener(new StaActivityListener(StaActivity.this));
                    DateWheelLayout wheelLayout = picker.getWheelLayout();
                    wheelLayout.setDateMode(DateMode.YEAR_MONTH_DAY);
                    wheelLayout.getYearLabelView().setText("年");
                    wheelLayout.getMonthLabelView().setText("月");
                    wheelLayout.getDayLabelView().setText("日");
                    DateEntity startDate = new DateEntity();
                    startDate.setYear(2020);
                    startDate.setMonth(1);
                    startDate.setDay(1);
                    // Only dates from 2020-01-01 up to today can be picked, and the wheel starts
                    // on today.
                    wheelLayout.setRange(startDate, DateEntity.today(), DateEntity.today());
                    picker.show();
                } else {
                    loadStatistics(1);
                }
            }
        });
        weekTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadStatistics(2);
            }
        });
        monthTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadStatistics(3);
            }
        });

        // The screen opens on the day view for today.
        loadStatistics(1);
    }

    /**
     * Any type other than 1 or 2 highlights the month tab, but the raw value is still sent to the
     * server.
     */
    public void loadStatistics(int type) {
        statType = type;
        dateTab.setTextSize(14);
        weekTab.setTextSize(14);
        monthTab.setTextSize(14);
        if (type == 1) {
            dateTab.setTextSize(18);
        } else if (type == 2) {
            weekTab.setTextSize(18);
        } else {
            monthTab.setTextSize(18);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("studentId", student.getId());
        params.put("type", "" + type);
        if (type == 1) {
            params.put("date", selectedDate);
            // Rewrites the tab label so it always matches the date being requested.
            dateTab.setText(selectedDate);
        }

        showLoading();
        HttpClient client = new HttpClient();
        client.getAsync(this, "v1/appRecords/statistics", params, new JsonCallback() {

            @Override
            public void onResponse(JSONObject obj) {
                dismissLoading();
                // A null reply only dismisses the loading view and leaves the old rows and total
                // in place.
                if (obj == null) {
                    return;
                }
                try {
                    JSONArray array = obj.getJSONArray("data");
                    // Cleared once the array is read, so a reply without one keeps the shown rows.
                    records.clear();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject info = array.getJSONObject(i);
                        Gson parser = new Gson();
                        AppRecInfo entity = parser.fromJson(info.toString(), AppRecInfo.class);
                        records.add(entity);
                    }
                    refreshTotal();
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(activity, e.getMessage());
                }
            }
        });

    }

    /**
     * Must run after records changes, since the adapter is only notified here.
     */
    public void refreshTotal() {
        totalSeconds = 0;
        for (AppRecInfo rec : records) {
            totalSeconds += rec.getUseTime();
        }

        // The adapter gets the total as maxTime before it redraws, so each row is drawn with the
        // same total in view.
        adapter.maxTime = totalSeconds;
        adapter.notifyDataSetChanged();

        // total use time shown as hours and minutes
        int h = totalSeconds / 60 / 60;
        // Example: 3725 seconds gives h = 1 and m = 2, shown as "1时2分"; 125 seconds gives h = 0
        // and shows "2分". Leftover seconds are dropped.
        int m = totalSeconds / 60 % 60;
        int s = totalSeconds / 60 / 60 % 60;
        String totalTime = "";
        if (h > 0) {
            totalTime = totalTime + h + "时";
        }
        // Minutes are always appended, so an empty list shows "0分".
        totalTime = totalTime + m + "分";

        totalTimeText.setText(totalTime);
    }


}
