/*
 * Shows a full-screen popup with three radio buttons that set a schedule status of 1, 2 or 3; only
 * status 3 shows the start and end time fields. Tapping either time field opens a wheel picker,
 * and its result is written back into the copy. The constructor wires every listener and calls
 * updateTimeViews last. setStatus and the picker callback both change the copy first and then call
 * updateTimeViews, so the shown fields always follow the copy's current status and times.
 */
package app.callback;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import app.callback2.DismissListener;
import app.net.ToastUtil;
import com.github.gzuliyujiang.wheelpicker.TimePicker;
import com.github.gzuliyujiang.wheelpicker.annotation.TimeMode;
import com.github.gzuliyujiang.wheelpicker.contract.OnTimePickedListener;
import com.github.gzuliyujiang.wheelpicker.entity.TimeEntity;
import com.github.gzuliyujiang.wheelpicker.impl.UnitTimeFormatter;

import com.mimelio.jia.ModelAppActivity;
import com.mimelio.jia.R;
import com.mimelio.jia.model.OtherTimeInfo;

import java.util.Calendar;
import java.util.Date;

/**
 * Edits one schedule of a copied OtherTimeInfo, daily when dailyMode is 1, else holiday. Save
 * hands the copy to dismissListener; Cancel or tapping outside drops it.
 */
public class TimeRangePopup extends PopupWindow implements View.OnClickListener {
    /**
     * Must be a ModelAppActivity, because showTimePicker casts it to one to build the picker.
     */
    public Context context;
    public View view;
    public TextView startTimeText;
    public TextView endTimeText;
    /**
     * 0 means the start field is being picked and 1 the end field. It is set just before
     * showTimePicker and read again when the pick arrives.
     */
    public int pickerIndex;
    public LinearLayout timeLayout;
    public int dailyMode;//1 为每日，否则为节假日
    /**
     * The popup's own copy, which every edit changes. The object passed to the constructor is
     * never written.
     */
    public OtherTimeInfo timeInfo;
    public DismissListener dismissListener;

    public TimeRangePopup(Context context, OtherTimeInfo timeInfo, int dailyMode) {
        this.context = context;
        this.dailyMode = dailyMode;
        // Only id, the two statuses and the four start and end times are copied into the new
        // object.
        this.timeInfo = new OtherTimeInfo();
        this.timeInfo.setDailyEndTime(timeInfo.getDailyEndTime());
        this.timeInfo.setDailyStartTime(timeInfo.getDailyStartTime());
        this.timeInfo.setDailyStatus(timeInfo.getDailyStatus());
        this.timeInfo.setId(timeInfo.getId());
        this.timeInfo.setHolidayEndTime(timeInfo.getHolidayEndTime());
        this.timeInfo.setHolidayStartTime(timeInfo.getHolidayStartTime());
        this.timeInfo.setHolidayStatus(timeInfo.getHolidayStatus());

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The popup is given a MATCH_PARENT size below, so this root view covers the whole screen.
        view = inflater.inflate(R.layout.popup_time_range, null);
        // 设置弹出窗体的View
        this.setContentView(view);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // 点击外面关闭
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        RadioButton btnAutomatic = view.findViewById(R.id.rb_automatic);
        RadioButton btnAuto = view.findViewById(R.id.rb_auto);
        RadioButton btnNever = view.findViewById(R.id.rb_never);
        // All three buttons share onClick, which maps them to setStatus(0), (1) and (2), that is
        // to status 1, 2 and 3.
        btnAutomatic.setOnClickListener(this);
        btnAuto.setOnClickListener(this);
        btnNever.setOnClickListener(this);
        // Status 1 checks rb_automatic, status 2 checks rb_auto, and any other value, such as 0 or
        // 3, checks rb_never. Only the check mark is set here, so an initial 0 stays 0 in the copy
        // until a button is clicked.
        if (dailyMode == 1) {
            if (this.timeInfo.getDailyStatus() == 1) {
                btnAutomatic.setChecked(true);
            } else if (this.timeInfo.getDailyStatus() == 2) {
                btnAuto.setChecked(true);
            } else {
                btnNever.setChecked(true);
            }
        } else {
            if (this.timeInfo.getHolidayStatus() == 1) {
                btnAutomatic.setChecked(true);
            } else if (this.timeInfo.getHolidayStatus() == 2) {
                btnAuto.setChecked(true);
            } else {
                btnNever.setChecked(true);
            }
        }

        startTimeText = view.findViewById(R.id.tv_start_time);
        endTimeText = view.findViewById(R.id.tv_end_time);
        timeLayout = view.findViewById(R.id.ll_time_layout);
        // pickerIndex must be set before showTimePicker, because that method uses it both for the
        // range bounds and, later, in the callback to choose which field to write.
        startTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerIndex = 0;
                showTimePicker();
            }
        });
        endTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerIndex = 1;
                showTimePicker();
            }
        });

        TextView btn_cancel = view.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView btn_save = view.findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissListener is null after construction and must be set before Save is tapped.
                dismissListener.onDismiss(TimeRangePopup.this.timeInfo);
                // Dismissal comes after the listener has received the copy.
                dismiss();
            }
        });
        // Shows or hides the time fields to match the initial status of the chosen schedule.
        updateTimeViews();
    }

    /**
     * 根据选中项设置每日或节假日状态（index + 1）
     */
    public void setStatus(int index) {
        if (dailyMode == 1) {
            this.timeInfo.setDailyStatus(index + 1);
            // Choosing status 3 with no start time seeds both start and end with "00:00", so the
            // shown fields are not empty. If a start time exists, neither time is touched, even an
            // empty end.
            if (index + 1 == 3 && ToastUtil.isEmpty(this.timeInfo.getDailyStartTime())) {
                this.timeInfo.setDailyStartTime("00:00");
                this.timeInfo.setDailyEndTime("00:00");
            }
        } else {
            this.timeInfo.setHolidayStatus(index + 1);
            if (index + 1 == 3 && ToastUtil.isEmpty(this.timeInfo.getHolidayStartTime())) {
                this.timeInfo.setHolidayStartTime("00:00");
                this.timeInfo.setHolidayEndTime("00:00");
            }
        }
        updateTimeViews();
    }

    public void showTimePicker() {
        Date parse;
        Date parse2;
        // The start picker may go from 00:00 up to the current end, and the end picker from the
        // current start up to 23:59. For example, with start 08:30 and end 17:00, the start picker
        // spans 00:00 to 17:00 and the end picker spans 08:30 to 23:59.
        String sTime = (pickerIndex == 1 ? (dailyMode == 1 ? timeInfo.getDailyStartTime() : timeInfo.getHolidayStartTime()) : "00:00");
        String eTime = (pickerIndex == 1 ? "23:59" : (dailyMode == 1 ? timeInfo.getDailyEndTime() : timeInfo.getHolidayEndTime()));
        // A time not set yet counts as 00:00 for the start. An end not set yet, or of "00:00",
        // counts as 23:59, or the start picker would be held at midnight.
        if (ToastUtil.isEmpty(sTime)) {
            sTime = "00:00";
        }
        if (ToastUtil.isEmpty(eTime) || eTime.equals("00:00")) {
            eTime = "23:59";
        }
        parse = ToastUtil.parseTime(sTime);
        parse2 = ToastUtil.parseTime(eTime);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parse);
        // Only the hour and minute of each parsed time are kept, and seconds are fixed at 0.
        TimeEntity startTicker = TimeEntity.target(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), 0);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(parse2);
        TimeEntity endTicker = TimeEntity.target(calendar2.get(Calendar.HOUR_OF_DAY), calendar2.get(Calendar.MINUTE), 0);

        // A Context that is not a ModelAppActivity throws ClassCastException here.
        TimePicker startPicker = new TimePicker((ModelAppActivity) context);
        startPicker.setOnTimePickedListener(new OnTimePickedListener() {
            @Override
            public void onTimePicked(int hour, int minute, int second) {
                // Pads the hour and minute to two digits, so 7 and 5 give "07:05", the same HH:mm
                // form as the seeded "00:00".
                String time = "";
                if (hour > 9) {
                    time = time + hour + ":";
                } else {
                    time = time + "0" + hour + ":";
                }
                if (minute > 9) {
                    time = time + minute;
                } else {
                    time = time + "0" + minute;
                }
                // Uses dailyMode and pickerIndex as they are when the pick arrives, which chooses
                // one of the four time fields of the copy.
                if (dailyMode == 1) {
                    if (pickerIndex == 0) {
                        timeInfo.setDailyStartTime(time);
                    } else {
                        timeInfo.setDailyEndTime(time);
                    }
                } else {
                    if (pickerIndex == 0) {
                        timeInfo.setHolidayStartTime(time);
                    } else {
                        timeInfo.setHolidayEndTime(time);
                    }
                }
                updateTimeViews();
            }
        });
        startPicker.getWheelLayout().setTimeMode(TimeMode.HOUR_24_NO_SECOND);
        startPicker.getWheelLayout().setTimeFormatter(new UnitTimeFormatter());
        // The wheel opens at the lower bound of the range, not at the time being edited. For
        // example, editing an end of 17:00 with a start of 08:30 opens at 08:30.
        startPicker.getWheelLayout().setDefaultValue(startTicker);
        startPicker.getWheelLayout().setRange(startTicker, endTicker, null);
        startPicker.show();
    }

    public void updateTimeViews() {
        // Statuses 1 and 2 hide the fields with INVISIBLE, which keeps their layout space and
        // leaves their old text in place. Any other status shows them with the chosen schedule's
        // start and end times.
        if (dailyMode == 1) {
            if (timeInfo.getDailyStatus() == 1) {
                timeLayout.setVisibility(View.INVISIBLE);
            } else if (timeInfo.getDailyStatus() == 2) {
                timeLayout.setVisibility(View.INVISIBLE);
            } else {
                timeLayout.setVisibility(View.VISIBLE);
                startTimeText.setText(timeInfo.getDailyStartTime());
                endTimeText.setText(timeInfo.getDailyEndTime());
            }
        } else {
            if (timeInfo.getHolidayStatus() == 1) {
                timeLayout.setVisibility(View.INVISIBLE);
            } else if (timeInfo.getHolidayStatus() == 2) {
                timeLayout.setVisibility(View.INVISIBLE);
            } else {
                timeLayout.setVisibility(View.VISIBLE);
                startTimeText.setText(timeInfo.getHolidayStartTime());
                endTimeText.setText(timeInfo.getHolidayEndTime());
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the three radio buttons register this listener, so the cast holds for every view
        // that reaches it.
        boolean checked = ((RadioButton) view).isChecked();
        // 检查选中的是哪个按钮
        switch (view.getId()) {
            // The button order maps to index 0, 1 and 2, which setStatus stores as status 1, 2 and
            // 3.
            case R.id.rb_automatic:
                if (checked) {
                    setStatus(0);
                }
                break;
            case R.id.rb_auto:
                if (checked) {
                    setStatus(1);
                }
                break;
            case R.id.rb_never:
                if (checked) {
                    setStatus(2);
                }
                break;
        }
    }
}
