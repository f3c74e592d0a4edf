/*
 * Edits a student's weekly school-mode schedule of up to five time slots per day, held as JSON in
 * one WeekModel per day. Tapping a day tab sets selectedDay and currentWeek, and refreshTimeSlots
 * redraws the five fixed slot rows from currentWeek. A tap on a row stores slotIndex and
 * editField. showTimeRangePicker then bounds the wheel by the neighbouring slots and writes the
 * chosen time back into currentWeek. Delete, copy and each accepted pick call savePatternSettings,
 * which posts every day's slots at once. Adding a slot changes only the local data.
 */
package com.mimelio.jia;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimelio.jia.model.StudentInfo;
import com.mimelio.jia.model.WeekModel;

import com.github.gzuliyujiang.wheelpicker.TimePicker;
import com.github.gzuliyujiang.wheelpicker.annotation.TimeMode;
import com.github.gzuliyujiang.wheelpicker.contract.OnTimePickedListener;
import com.github.gzuliyujiang.wheelpicker.entity.TimeEntity;
import com.github.gzuliyujiang.wheelpicker.impl.UnitTimeFormatter;
import app.callback.SchoolCallback;
import app.callback2.JsonCallback;
import app.net.HttpClient;
import app.net.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolActivity extends BaseActivity {

    public StudentInfo studentInfo;
    /**
     * One model per day, matched to the tabs by dayTheWeek strings "1" to "7". selectDay also
     * reads this list by position, so it expects day order.
     */
    public List<WeekModel> weekModels = new ArrayList<>();
    /**
     * Day "1" to "7" of the selected tab: the tab tagged 100 + i gives day i + 1.
     */
    public String selectedDay;
    /**
     * The model whose dayTheWeek equals selectedDay, or null when none matches. The slot handlers
     * edit its patternTimeScopes array in place, so their edits are seen through weekModels and go
     * out with the next save.
     */
    public WeekModel currentWeek;
    public TextView addButton;
    public TextView copyButton;
    /**
     * Zero-based index into currentWeek's slots of the row tapped last. It is set before
     * showTimeRangePicker and read again when a time is picked.
     */
    public int slotIndex;
    public int editField; // 0 - startTime, 1- endTime
    /**
     * Bounds of the open picker as the millisecond values of the parsed times. They are fields so
     * that the pick listener can check against them later.
     */
    public Long minTime;
    public Long maxTime;
    /**
     * When this is 1, the next successful save shows the initialization toast and sets it back to
     * 0.
     */
    public int initializing = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school);


        setNavigationTitle("上学模式");
        // 初始化Navigation
        initNavigation();

        studentInfo = (StudentInfo) getIntent().getSerializableExtra("studentInfo");

        // 复制前一天的时间段
        copyButton = findViewById(R.id.copy);
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Day "1" has no previous day to copy from. This matches the copy button being
                // styled disabled in selectDay. A day without a model has nothing to copy into.
                if(selectedDay.equals("1") || currentWeek == null) return;
                // For selected day "3", copyDayInt is 2, so the model whose dayTheWeek is "2" is
                // the source.
                int selectedDayInt = Integer.parseInt(selectedDay);
                int copyDayInt = selectedDayInt - 1;
                // Copying appends copies of the previous day's slots into a fresh array, so the
                // selected day's old slots are dropped and editing them leaves the previous day as
                // it is. The result is redrawn and then saved to the server.
                for (WeekModel weekModel : weekModels) {
                    if (weekModel.getDayTheWeek().equals("" + copyDayInt)) {
                        // 如果copy day相同，拷贝时间段
                        currentWeek.setPatternTimeScopes(new JSONArray());
                        for (int i = 0; i < weekModel.getPatternTimeScopes().length(); i++) {
                            try {
                                currentWeek.getPatternTimeScopes().put(new JSONObject(weekModel.getPatternTimeScopes().getJSONObject(i).toString()));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        refreshTimeSlots();
                        savePatternSettings();
                    }
                }
            }
        });

        // 星期点击
        int today = 100;
        // Selects the first tab before any data arrives. weekModels is still empty here, so
        // currentWeek is null and refreshTimeSlots hides all rows and returns before it uses
        // addButton, which is assigned further down. copyButton must already be set, because
        // selectDay restyles it.
        selectDay(today);

        LinearLayout days = (LinearLayout) findViewById(R.id.days);
        for (int i = 0; i < 7; i++) {
            // Tabs are tagged "100" to "106". Each handler parses the tag back into the int that
            // selectDay expects.
            TextView textView = days.findViewWithTag("" + (today + i));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int selected = Integer.parseInt(view.getTag().toString());
                    selectDay(selected);
                }
            });
        }

        // 时间段点击
        LinearLayout timeSlotsLayout = (LinearLayout) findViewById(R.id.timeSlots);
        // There are five fixed slot rows. For row k (1 to 5), the delete, start and end views are
        // tagged 1000k, 1000k + 1 and 1000k + 2; row 3, for example, uses "3000", "3001" and
        // "3002".
        for (int i = 0; i < 5; i++) {
            int timeSlotIndex = i + 1;
            TextView delTextView = timeSlotsLayout.findViewWithTag("" + (1000 * timeSlotIndex)); // 删除
            TextView startTime = timeSlotsLayout.findViewWithTag("" + (1000 * timeSlotIndex + 1)); // 开始
            TextView endTime = timeSlotsLayout.findViewWithTag("" + (1000 * timeSlotIndex + 2)); // 结束

            delTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(currentWeek == null) return;
                    // Tag "3000" gives row 3, which is array index 2. Later slots shift up, then
                    // the whole week is saved and the rows are redrawn.
                    int currentSlotIndex = Integer.parseInt(v.getTag().toString()) / 1000;
                    currentWeek.getPatternTimeScopes().remove(currentSlotIndex - 1);
                    savePatternSettings();
                    refreshTimeSlots();
                }
            });

            startTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tag "3001" gives (3001 - 1) / 1000 = 3, so slotIndex is 2.
                    int currentSlotIndex = (Integer.parseInt(v.getTag().toString())  - 1) / 1000;
                    slotIndex = currentSlotIndex - 1;
                    editField = 0;
                    showTimeRangePicker();
                }
            });

            endTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tag "3002" gives (3002 - 2) / 1000 = 3, and editField 1 makes the pick
                    // update endTime.
                    int currentSlotIndex = (Integer.parseInt(v.getTag().toString()) - 2)  / 1000;
                    slotIndex = currentSlotIndex - 1;
                    editField = 1;
                    showTimeRangePicker();
                }
            });

            // On expiry the dialog is shown and onCreate returns during the first pass. Only row 1
            // then gets its handlers, and the add button, the custom button, the first refresh and
            // the data request below are never set up.
            if (vipExpired(this, studentInfo)) {
                return;
            }
        }

        addButton = (TextView) findViewById(R.id.add);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(currentWeek == null) return;

                try {
                    // A new slot starts as 00:00 to 00:00 and stays local until the next delete,
                    // copy or accepted pick saves the week. Its end of 00:00 lets the start picker
                    // range up to 23:59.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("startTime", "00:00");
                    jsonObject.put("endTime", "00:00");
                    currentWeek.getPatternTimeScopes().put(jsonObject);
                    refreshTimeSlots();
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(SchoolActivity.this, e.getMessage());
                }

            }
        });

        TextView dingzhi = (TextView) findViewById(R.id.dingzhi);
        dingzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long current = System.currentTimeMillis();
                // For an expired student the tap does nothing. Otherwise ModelAppActivity opens
                // with type 1, the same type used in the requests.
                if(studentInfo.getExpireTimeStamp() < current) return;

                Intent intent = new Intent(SchoolActivity.this, ModelAppActivity.class);
                intent.putExtra("studentInfo", studentInfo);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });

        refreshTimeSlots();

        if(studentInfo != null) {
            // 请求上学模式数据
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("studentId", studentInfo.getId());
            // Type "1" here matches the type that savePatternSettings posts.
            params.put("type", "1");
            showLoading();

            HttpClient httpClient = new HttpClient();
            httpClient.getAsync(this,"v2/patternParents/query", params, new SchoolCallback(this));
        }

    }

    public void updateCurrentWeek() {
        // With no day selected, currentWeek keeps its old value. Otherwise it is cleared first, so
        // a day without a model gives null, and if several models share a day the last one wins.
        if(selectedDay == null) return;
        currentWeek = null;
        for (WeekModel weekModel : weekModels) {
            if (weekModel.getDayTheWeek().equals(selectedDay)) {
                // 选中日期对应的数据
                currentWeek = weekModel;
            }
        }
    }

    /**
     * Shows the renewal dialog when the child's VIP has expired: 确定 opens BuyVipActivity, and
     * both buttons close the screen. Home mode keeps the same check.
     */
    public static boolean vipExpired(final BaseActivity screen, StudentInfo studentInfo) {
        long current = System.currentTimeMillis();
        // Expired means strictly earlier than now in milliseconds, so a timestamp equal to now
        // still counts as valid.
        if(studentInfo.getExpireTimeStamp() < current) {
            // 提示开通VIP
            new AlertDialog.Builder(screen).setTitle("提示")//设置对话框标题
                    .setMessage("您的孩子 " + studentInfo.getName() + " VIP已经到期，请及时续费！")//设置显示的内容
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {//添加确定按钮

                        @Override
                        public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件

                            Intent intent =  new Intent(screen, BuyVipActivity.class);
                            screen.startActivity(intent);

                            screen.finish();
                        }

                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {//添加取消按钮
                @Override
                public void onClick(DialogInterface dialog, int which) {//响应事件
                    screen.finish();
                }
            }).show();
            // show() does not wait for a button press, so true is returned while the dialog is
            // still open. The screen is finished only from one of the buttons.
            return true;
        }
        return false;
    }

    public void refreshTimeSlots() {
        if(currentWeek == null) {
            // A day without a model shows no rows, so no other day's slot is shown or picked.
            for (int i = 0; i < 5; i++) {
                findViewById(R.id.timeSlots).findViewWithTag("" + (i + 200)).setVisibility(View.GONE);
            }
            return;
        }
        LinearLayout timeSlotsLayout = (LinearLayout) findViewById(R.id.timeSlots);
        for (int i = 0; i < 5; i++) {
            int timeSlotIndex = i + 1;
            // Rows are tagged "200" to "204" for i = 0 to 4.
            LinearLayout timeSlot = (LinearLayout) timeSlotsLayout.findViewWithTag("" + (i + 200));
            // Each row has its own "221" title, searched within that row only, so rows read 时间段01
            // to 时间段05.
            TextView title = timeSlot.findViewWithTag("221"); // 标题
            title.setText("时间段0" + timeSlotIndex);

            // Rows past the day's slot count are hidden. Slots beyond the fifth have no row and
            // are never shown.
            if (i < currentWeek.getPatternTimeScopes().length()) {
                timeSlot.setVisibility(View.VISIBLE);
                // 填充内容
                try {
                    JSONObject item = (JSONObject) currentWeek.getPatternTimeScopes().get(i);
                    TextView startTime = timeSlot.findViewWithTag("" + (1000 * timeSlotIndex + 1)); // 开始
                    TextView endTime = timeSlot.findViewWithTag("" + (1000 * timeSlotIndex + 2)); // 结束
                    startTime.setText(item.getString("startTime"));
                    endTime.setText(item.getString("endTime"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                timeSlot.setVisibility(View.GONE);
            }
        }

        // Only five rows exist, so the add button is hidden once five slots are set.
        if (currentWeek.getPatternTimeScopes().length() >= 5) {
            addButton.setVisibility(View.GONE);
        } else {
            addButton.setVisibility(View.VISIBLE);
        }
    }

    public void selectDay(int selected) {
        LinearLayout days = (LinearLayout) findViewById(R.id.days);

        for (int i = 0; i < 7; i++) {
            if (i < weekModels.size()) {
                WeekModel weekModel = weekModels.get(i);
            }

            TextView textView = days.findViewWithTag("" + (100 + i));
            // Tag 102 gives selectedDay "3".
            if (100 + i == selected) {
                selectedDay = "" + (i + 1);
                updateCurrentWeek();

                textView.setBackgroundResource(R.drawable.slot_selected);
                textView.setTextColor(Color.WHITE);

                if(selectedDay.equals("1")) {
                    copyButton.setTextColor(getResources().getColor(R.color.disabled));
                    copyButton.setBackground(getResources().getDrawable(R.drawable.day_disabled));
                } else {
                    copyButton.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    copyButton.setBackground(getResources().getDrawable(R.drawable.day_enabled));
                }
            } else {
                textView.setBackgroundResource(R.drawable.slot);
                textView.setTextColor(Color.BLACK);

                // An unselected day with at least one slot gets the slot_set style. The model is
                // taken by list position i, so it marks day i + 1 only while weekModels is in day
                // order.
                if (i < weekModels.size()) {
                    if (weekModels.get(i).getPatternTimeScopes().length() > 0) {
                        textView.setBackgroundResource(R.drawable.slot_set);
                    }
                }
            }
        }

        // Runs after the loop so that currentWeek matches the final selection before the rows are
        // redrawn.
        updateCurrentWeek();
        refreshTimeSlots();
    }


    public void showTimeRangePicker() {
        String min = "00:00";
        String max = "23:59";
        try {
            // A start is bounded by the previous slot's end and this slot's end, and an end of
            // 00:00 counts as unset, which opens the range to 23:59. Example: with slots
            // 08:00-10:00 and 13:00-00:00, editing slot 2's start allows 10:00 to 23:59.
            if (editField == 0) {
                min =  "00:00";
                if (slotIndex - 1 >= 0) {
                    min = currentWeek.getPatternTimeScopes().getJSONObject(slotIndex -1).getString("endTime");
                }
                max = currentWeek.getPatternTimeScopes().getJSONObject(slotIndex).getString("endTime");
                if(max.equals("00:00")) {
                    max = "23:59";
                }
            } else {
                // An end runs from this slot's start up to the next slot's start, or up to 23:59
                // for the last slot.
                min = currentWeek.getPatternTimeScopes().getJSONObject(slotIndex).getString("startTime");
                if(slotIndex + 1 < currentWeek.getPatternTimeScopes().length()){
                    max = currentWeek.getPatternTimeScopes().getJSONObject(slotIndex + 1).getString("startTime");
                }
            }
        } catch (JSONException e) {
            // On a JSON error, the defaults or the values read so far stay as the bounds.
            e.printStackTrace();
        }

        minTime = ToastUtil.parseTime(min).getTime();
        maxTime = ToastUtil.parseTime(max).getTime();

        // The hour and minute of each bound become the wheel's range, with seconds fixed at 0.
        Calendar calendar = Calendar.getInstance();
        Date date = ToastUtil.parseTime(min);
        calendar.setTime(date);
        int mCurrentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int mCurrentMinute = calendar.get(Calendar.MINUTE);

        TimeEntity mMinTime = TimeEntity.target(mCurrentHour,mCurrentMinute,00);

        Calendar calendarm = Calendar.getInstance();
        Date datem = ToastUtil.parseTime(max);
        calendarm.setTime(datem);
        int mMaxHour = calendarm.get(Calendar.HOUR_OF_DAY);
        int mMaxMinute = calendarm.get(Calendar.MINUTE);

        TimeEntity mMaxTime = TimeEntity.target(mMaxHour,mMaxMinute, 00);

        if(mCurrentHour < 22 && mCurrentHour + 1 < mMaxTime.getHour()) {
            TimeEntity.target(mCurrentHour + 1, 0, 0);
        }


        TimePicker timePickDialog = new TimePicker(this);
        timePickDialog.setOnTimePickedListener(new OnTimePickedListener() {
            @Override
            public void onTimePicked(int hour, int minute, int second) {

                // Pads to HH:mm, the same form as the stored slots, so 9 and 5 become "09:05".
                String setTime = ((hour > 9) ? "" + hour : "0" + hour)
                        + ":" + ((minute > 9) ? "" + minute : "0" + minute);

                Long timeSelected = ToastUtil.parseTime(setTime).getTime();

                // Both bounds are inclusive, so a slot may start exactly when the previous one
                // ends. A pick out of range only shows the overlap toast and changes nothing.
                if(timeSelected < minTime) {
                    ToastUtil.showToast(SchoolActivity.this, "注意时间段不能重叠");
                    return;
                } else if(timeSelected > maxTime) {
                    ToastUtil.showToast(SchoolActivity.this, "注意时间段不能重叠");
                    return;
                }

                try {
                    // slotIndex and editField are read at pick time, so they refer to the row
                    // tapped last.
                    if (editField == 0) {
                        // start
                        currentWeek.getPatternTimeScopes().getJSONObject(slotIndex).put("startTime", setTime);
                    } else {
                        // end
                        currentWeek.getPatternTimeScopes().getJSONObject(slotIndex).put("endTime", setTime);
                    }

                    refreshTimeSlots();

                    savePatternSettings();
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(SchoolActivity.this, e.getMessage());
                }
            }
        });

        timePickDialog.getWheelLayout().setTimeMode(TimeMode.HOUR_24_NO_SECOND);
        // 设置自定义显示的文字
         timePickDialog.getWheelLayout().setTimeFormatter(new UnitTimeFormatter());

        // 设定当前选择
        timePickDialog.getWheelLayout().setDefaultValue(mMinTime);
        // The wheel opens at the lower bound and is held to the same range that the listener
        // checks.
        timePickDialog.getWheelLayout().setRange(mMinTime, mMaxTime, null);
        timePickDialog.show();
    }

    public void savePatternSettings() {
        try {
            // Every day's model is sent each time, not only the selected day's, so the server
            // receives the whole week.
            JSONArray patternParentSlots = new JSONArray();
            for(WeekModel weekModel: weekModels) {
                JSONObject item = new JSONObject();
                item.put("dayTheWeek", weekModel.getDayTheWeek());
                item.put("patternTimeScopes", weekModel.getPatternTimeScopes());
                patternParentSlots.put(item);
            }

            // The payload carries studentId, type "1" as in the query, and one entry per day with
            // its dayTheWeek and patternTimeScopes.
            JSONObject parentsOtherSettingDto = new JSONObject();
            parentsOtherSettingDto.put("studentId", studentInfo.getId());
            parentsOtherSettingDto.put("type", "1");
            parentsOtherSettingDto.put("patternParentSlots", patternParentSlots);
            parentsOtherSettingDto.toString();

            HttpClient httpClient = new HttpClient();
            httpClient.postJsonAsync(this,"v2/patternParents/setting", parentsOtherSettingDto, new JsonCallback(){

                @Override
                public void onResponse(JSONObject jsonObject) {
                    // A null response still dismisses loading but shows no toast.
                    dismissLoading();
                    if(jsonObject != null) {
                        if(initializing == 1) {
                            initializing = 0;
                            ToastUtil.showToast(SchoolActivity.this, "策略初始化成功");
                        } else {
                            ToastUtil.showToast(SchoolActivity.this, "设置成功");
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.showToast(this, e.getMessage());
        }
    }
}
