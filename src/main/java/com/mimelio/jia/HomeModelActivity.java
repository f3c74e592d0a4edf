/*
 * Lets a parent edit one child's vacation-mode time slots and saves each change at once. onCreate
 * reads the child from the "studentInfo" extra and stops early when the VIP check reports expiry.
 * Otherwise it wires the five-row slot grid, the add button and the link to the per-app screen,
 * then queries v2/patternParents/query with type "2" through HomeModelCallback. A slot click
 * either deletes that slot or opens showTimeRangePicker, which limits the pick to the gap between
 * neighbouring slots and writes it into currentWeek's JSON array. refreshTimeSlots redraws the
 * grid from that array, and saveSettings posts every entry of weekModels.
 */
package com.mimelio.jia;

import android.content.Intent;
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
import app.callback.HomeModelCallback;
import app.callback2.JsonCallback;
import app.net.HttpClient;
import app.net.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 假期模式（家庭管理）：只有一天 "0"，最多5个时间段，每次修改后保存
 * */

public class HomeModelActivity extends BaseActivity {

    /**
     * Child being edited; its id keys both the query and every save request.
     */
    public StudentInfo studentInfo;
    /**
     * saveSettings sends every entry here, while the add, delete and pick paths change only
     * currentWeek, so edits reach the server only when currentWeek's patternTimeScopes array is
     * the one held by an entry in this list.
     */
    public List<WeekModel> weekModels = new ArrayList<>();
    public String selectedDay;
    /**
     * Day whose patternTimeScopes array, made of {startTime, endTime} objects in "HH:mm", the grid
     * shows and edits; while it is null the click handlers and refreshTimeSlots return without
     * doing anything.
     */
    public WeekModel currentWeek;
    public TextView addButton;
    /**
     * Zero-based row of the last start/end or delete click, shared with showTimeRangePicker and
     * with the listener it registers.
     */
    public int slotIndex;
    /**
     * Computed from the clicked tag as tag % 1000 - 1, e.g. tag 3002 gives 1.
     */
    public int editField; // 0 - startTime, 1- endTime
    /**
     * Bounds in milliseconds for the pick in progress; kept in fields because the picker listener
     * runs later and must compare against the bounds of the slot that opened it.
     */
    public Long minTime;
    public Long maxTime;
    /**
     * When 1, the next non-null save response shows the initialisation message and resets this to
     * 0; otherwise the plain success message shows.
     */
    public int needsInit = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_model);

        setNavigationTitle("假期模式");
        // 初始化Navigation
        initNavigation();

        // Callers must supply this extra, because its id is read without a null check when the
        // query is built below.
        studentInfo = (StudentInfo) getIntent().getSerializableExtra("studentInfo");
        // VIP到期：只显示续费提示，不连接任何按钮，也不请求数据
        if (SchoolActivity.vipExpired(this, studentInfo)) {
            return;
        }

        // 时间段点击：第n行 (1..5) 的 tag 1000*n 删除，1000*n+1 开始，1000*n+2 结束
        View.OnClickListener slotClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(currentWeek == null) return;
                int tag = Integer.parseInt(v.getTag().toString());
                // Example: tag 2001 gives slotIndex 1 (second row), and since 2001 % 1000 is 1 it
                // edits the start time; tag 3000 deletes the third slot.
                slotIndex = tag / 1000 - 1;
                if (tag % 1000 == 0) {
                    // Removing shifts later slots up one index, so the save and the redraw both
                    // see the compacted array.
                    currentWeek.getPatternTimeScopes().remove(slotIndex);
                    saveSettings();
                    refreshTimeSlots();
                } else {
                    editField = tag % 1000 - 1;
                    showTimeRangePicker();
                }
            }
        };
        LinearLayout timeSlotsLayout = (LinearLayout) findViewById(R.id.timeSlots);
        // The layout must hold a view for each of the 15 tags from 1000 to 5002; a missing one
        // makes findViewWithTag return null and the call throw.
        for (int i = 1; i <= 5; i++) {
            for (int k = 0; k < 3; k++) {
                timeSlotsLayout.findViewWithTag("" + (1000 * i + k)).setOnClickListener(slotClick);
            }
        }

        addButton = (TextView) findViewById(R.id.add);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 新时间段 00:00–00:00 只显示，选择时间后才保存
                if(currentWeek == null) return;
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("startTime", "00:00");
                    jsonObject.put("endTime", "00:00");
                    currentWeek.getPatternTimeScopes().put(jsonObject);
                    refreshTimeSlots();
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(HomeModelActivity.this, e.getMessage());
                }
            }
        });

        TextView dingzhi = (TextView) findViewById(R.id.dingzhi);
        dingzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeModelActivity.this, ModelAppActivity.class);
                intent.putExtra("studentInfo", studentInfo);
                // Uses the same type value 2 that this screen sends to the server for vacation
                // mode.
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        });

        // 请求假期模式数据
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("studentId", studentInfo.getId());
        params.put("type", "2");
        showLoading();
        new HttpClient().getAsync(this, "v2/patternParents/query", params, new HomeModelCallback(this));
    }

    /**
     * Row i is shown with its start and end text when the array has more than i entries, and
     * hidden otherwise; e.g. three slots show rows 1–3 and hide rows 4–5. Titles are rewritten on
     * every call, numbered 01 to 05.
     */
    public void refreshTimeSlots() {
        if(currentWeek == null) return;
        LinearLayout timeSlotsLayout = (LinearLayout) findViewById(R.id.timeSlots);
        for (int i = 0; i < 5; i++) {
            int timeSlotIndex = i + 1;
            // 行容器 tag "200"-"204"，行标题 tag "221"
            LinearLayout timeSlot = (LinearLayout) timeSlotsLayout.findViewWithTag("" + (i + 200));
            TextView title = timeSlot.findViewWithTag("221"); // 标题
            title.setText("时间段0" + timeSlotIndex);

            if (i < currentWeek.getPatternTimeScopes().length()) {
                timeSlot.setVisibility(View.VISIBLE);
                try {
                    JSONObject item = currentWeek.getPatternTimeScopes().getJSONObject(i);
                    TextView startTime = timeSlot.findViewWithTag("" + (1000 * timeSlotIndex + 1)); // 开始
                    TextView endTime = timeSlot.findViewWithTag("" + (1000 * timeSlotIndex + 2)); // 结束
                    startTime.setText(item.getString("startTime"));
                    endTime.setText(item.getString("endTime"));
                } catch (JSONException e) {
                    // A malformed entry leaves its row visible with whatever times it showed
                    // before.
                    e.printStackTrace();
                }
            } else {
                timeSlot.setVisibility(View.GONE);
            }
        }
        // Hiding the button at five entries keeps the array within the five rows the grid can
        // show.
        addButton.setVisibility(currentWeek.getPatternTimeScopes().length() >= 5 ? View.GONE : View.VISIBLE);
    }

    /**
     * 与上学模式相同的边界：开始时间在上一段结束与本段结束之间，结束时间在本段开始与下一段开始（或23:59）之间
     */
    public void showTimeRangePicker() {
        String min = "00:00";
        String max = "23:59";
        try {
            JSONArray scopes = currentWeek.getPatternTimeScopes();
            // Example with slots 08:00–12:00 and 14:00–00:00. Editing the start of index 1 gives
            // min 12:00 (the previous end) and max 23:59, because its end is still 00:00. Editing
            // its end gives min 14:00 and max 23:59, because it is the last slot.
            if (editField == 0) {
                if (slotIndex - 1 >= 0) {
                    min = scopes.getJSONObject(slotIndex - 1).getString("endTime");
                }
                max = scopes.getJSONObject(slotIndex).getString("endTime");
                // 结束时间 "00:00" 表示尚未设置
                if(max.equals("00:00")) {
                    max = "23:59";
                }
            } else {
                min = scopes.getJSONObject(slotIndex).getString("startTime");
                if(slotIndex + 1 < scopes.length()){
                    max = scopes.getJSONObject(slotIndex + 1).getString("startTime");
                }
            }
        } catch (JSONException e) {
            // On a parse failure the bounds keep whatever was assigned before it, starting from
            // 00:00 and 23:59.
            e.printStackTrace();
        }

        // Both bounds use the same parser as the picked value in the listener, so the comparison
        // there is like for like.
        minTime = ToastUtil.parseTime(min).getTime();
        maxTime = ToastUtil.parseTime(max).getTime();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(ToastUtil.parseTime(min));
        // Only hour and minute reach the wheel bounds; seconds are fixed at zero.
        TimeEntity mMinTime = TimeEntity.target(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), 00);
        calendar.setTime(ToastUtil.parseTime(max));
        TimeEntity mMaxTime = TimeEntity.target(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), 00);

        TimePicker timePickDialog = new TimePicker(this);
        timePickDialog.setOnTimePickedListener(new OnTimePickedListener() {
            @Override
            public void onTimePicked(int hour, int minute, int second) {
                // Zero-pads to "HH:mm", e.g. hour 7 and minute 5 give "07:05", matching the stored
                // strings.
                String setTime = ((hour > 9) ? "" + hour : "0" + hour)
                        + ":" + ((minute > 9) ? "" + minute : "0" + minute);

                Long timeSelected = ToastUtil.parseTime(setTime).getTime();
                // Both ends are inclusive, so a start equal to the previous slot's end, or an end
                // equal to the next slot's start, is accepted.
                if(timeSelected < minTime || timeSelected > maxTime) {
                    ToastUtil.showToast(HomeModelActivity.this, "注意时间段不能重叠");
                    return;
                }

                try {
                    // The value is written into currentWeek's array in place, so the save that
                    // follows picks it up through weekModels.
                    currentWeek.getPatternTimeScopes().getJSONObject(slotIndex)
                            .put(editField == 0 ? "startTime" : "endTime", setTime);
                    refreshTimeSlots();
                    saveSettings();
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(HomeModelActivity.this, e.getMessage());
                }
            }
        });

        timePickDialog.getWheelLayout().setTimeMode(TimeMode.HOUR_24_NO_SECOND);
        timePickDialog.getWheelLayout().setTimeFormatter(new UnitTimeFormatter());
        // The wheel opens at the lower bound of the allowed range.
        timePickDialog.getWheelLayout().setDefaultValue(mMinTime);
        timePickDialog.getWheelLayout().setRange(mMinTime, mMaxTime, null);
        timePickDialog.show();
    }

    /**
     * 保存全部时间段，type "2"（假期模式）
     */
    public void saveSettings() {
        // The body holds studentId, type "2" and patternParentSlots, where each WeekModel becomes
        // {dayTheWeek, patternTimeScopes}; the full set is sent every time, not just the change.
        try {
            JSONArray patternParentSlots = new JSONArray();
            for(WeekModel weekModel: weekModels) {
                JSONObject item = new JSONObject();
                item.put("dayTheWeek", weekModel.getDayTheWeek());
                item.put("patternTimeScopes", weekModel.getPatternTimeScopes());
                patternParentSlots.put(item);
            }

            JSONObject parentsOtherSettingDto = new JSONObject();
            parentsOtherSettingDto.put("studentId", studentInfo.getId());
            parentsOtherSettingDto.put("type", "2");
            parentsOtherSettingDto.put("patternParentSlots", patternParentSlots);

            new HttpClient().postJsonAsync(this, "v2/patternParents/setting", parentsOtherSettingDto, new JsonCallback() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    // A null response only dismisses loading and shows no message.
                    dismissLoading();
                    if(jsonObject != null) {
                        if(needsInit == 1) {
                            needsInit = 0;
                            ToastUtil.showToast(HomeModelActivity.this, "策略初始化成功");
                        } else {
                            ToastUtil.showToast(HomeModelActivity.this, "设置成功");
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
