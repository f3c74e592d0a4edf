/*
 * Shows each app's allowed usage times for either the daily or the holiday rules and lets the
 * parent edit them. Tapping a start or end time opens a picker, and TimePickedCallback writes the
 * result back. Tapping a row opens TimeRangePopup, whose saved copy comes back through onDismiss.
 * Both paths set selectedInfo first (the picker path also sets timeSlot) and end in saveSettings,
 * which posts that row's full daily and holiday settings. saveSettings therefore needs a row to
 * have been chosen beforehand.
 */
package app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.view.TimePickerView;
import com.mimelio.jia.R;
import com.mimelio.jia.model.OtherTimeInfo;

import app.callback.TimeRangePopup;
import app.callback2.DismissListener;
import app.callback2.JsonCallback;
import app.net.HttpClient;
import app.net.ToastUtil;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class TimeRangeAdapter extends BaseAdapter implements View.OnClickListener, AdapterView.OnItemClickListener, DismissListener {

    public int mode;//1-日常时间；其他-节假日时间
    public List<OtherTimeInfo> items;
    public LayoutInflater inflater;
    public Context context;
    /**
     * Row being edited: set by onClick or onItemClick, then read by TimePickedCallback, onDismiss
     * and saveSettings.
     */
    public OtherTimeInfo selectedInfo;
    public int timeSlot;//1-开始时间；2-结束时间

    public TimeRangeAdapter(Context context, List<OtherTimeInfo> items, int mode) {
        this.items = items;
        this.context = context;
        this.mode = mode;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null){
            convertView = inflater.inflate(R.layout.item_other_time, null);
        }
        ImageView icon = convertView.findViewById(R.id.appIcon);
        TextView name = convertView.findViewById(R.id.appName);
        TextView pkg = convertView.findViewById(R.id.appPackage);
        TextView status = convertView.findViewById(R.id.appStatus);
        LinearLayout timeLayout = convertView.findViewById(R.id.timeLayout);
        TextView startTime = convertView.findViewById(R.id.startTime);
        TextView endTime = convertView.findViewById(R.id.endTime);

        // Tags are (position + 1) * 1000 + slot, with slot 1 for start and 2 for end. They are
        // rewritten on every call because a recycled row keeps its old tags.
        startTime.setTag("" + ((position + 1) * 1000 + 1));
        endTime.setTag("" + ((position + 1) * 1000 + 2));
        startTime.setOnClickListener(this);
        endTime.setOnClickListener(this);

        OtherTimeInfo info = items.get(position);
        // Icon comes from the server base plus the image path; without NO_STORE, Picasso may serve
        // it from its memory cache.
        StringBuilder builder = new StringBuilder("http://server.example");
        builder.append(info.getImage());
        RequestCreator load = Picasso.get().load(builder.toString());
        load.into(icon, null);

        // Status 3 shows the time pair and hides the status label; any other status hides the
        // times and shows the label. Statuses 1 and 2 set the label text and colour, and every
        // other value fills in the time texts and greys the label.
        if (mode == 1){
            if (info.getDailyStatus() == 3){//时间管理
                timeLayout.setVisibility(View.VISIBLE);
                status.setVisibility(View.GONE);
            }else {
                timeLayout.setVisibility(View.GONE);
                status.setVisibility(View.VISIBLE);
            }
            if (info.getDailyStatus() == 1){//1-禁用
                status.setText("禁用");
                status.setTextColor(context.getResources().getColor(R.color.red));
            }else if (info.getDailyStatus() == 2){//不限制
                status.setText("不限制");
                status.setTextColor(context.getResources().getColor(R.color.green_80));
            }else {
                startTime.setText(info.getDailyStartTime());
                endTime.setText(info.getDailyEndTime());
                status.setTextColor(context.getResources().getColor(R.color.gray));
            }
        }else {
            // Same display rules as the daily branch, applied to the holiday fields.
            if (info.getHolidayStatus() == 3){//时间管理
                timeLayout.setVisibility(View.VISIBLE);
                status.setVisibility(View.GONE);
            }else {
                timeLayout.setVisibility(View.GONE);
                status.setVisibility(View.VISIBLE);
            }
            if (info.getHolidayStatus() == 1){//1-禁用
                status.setText("禁用");
                status.setTextColor(context.getResources().getColor(R.color.red));
            }else if (info.getHolidayStatus() == 2){//不限制
                status.setText("不限制");
                status.setTextColor(context.getResources().getColor(R.color.green_80));
            }else {
                startTime.setText(info.getHolidayStartTime());
                endTime.setText(info.getHolidayEndTime());
                status.setTextColor(context.getResources().getColor(R.color.gray));
            }
        }

        name.setText(info.getName());
        pkg.setText(info.getPackageName());
        Log.e("xxx", info.getImage());
        return convertView;
    }

    @Override
    public void onClick(View v) {
        int offset = Integer.parseInt(v.getTag().toString());
        // Decodes the tag written in getView: 2002 gives timeSlot 2 (end) and position (2002 - 2)
        // / 1000 - 1 = 1. timeSlot and selectedInfo stay set so TimePickedCallback can read them.
        timeSlot = offset % 1000;
        int position = (offset - timeSlot) / 1000 - 1;
        selectedInfo = items.get(position);
        PickerOptions options = new PickerOptions(PickerOptions.TYPE_PICKER_TIME);
        options.context = context;
        options.timeSelectListener = new TimePickedCallback(this);
        // Flags follow the picker's year, month, day, hour, minute, second order, so only hours
        // and minutes are offered.
        options.type = new boolean[]{false, false, false, true, true, false};
        TimePickerView pvTime = new TimePickerView(options);
        pvTime.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The popup edits this row in the current mode and reports its Save through
        // dismissListener to onDismiss.
        selectedInfo = items.get(position);
        TimeRangePopup popup = new TimeRangePopup(context, selectedInfo, mode);
        popup.dismissListener = this;
        if (!popup.isShowing()) {
            int[] location = new int[2] ;
            view.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
            popup.showAtLocation(view, Gravity.NO_GRAVITY,0, 0);
        } else {
            popup.dismiss();
        }
    }

    /**
     * Save in TimeRangePopup: the edited copy goes into the selected row, which is then saved.
     */
    @Override
    public void onDismiss(OtherTimeInfo info) {
        // All six fields are copied back, so edits to both the daily and the holiday values made
        // in the popup are kept.
        selectedInfo.setDailyStartTime(info.getDailyStartTime());
        selectedInfo.setDailyEndTime(info.getDailyEndTime());
        selectedInfo.setDailyStatus(info.getDailyStatus());
        selectedInfo.setHolidayStartTime(info.getHolidayStartTime());
        selectedInfo.setHolidayEndTime(info.getHolidayEndTime());
        selectedInfo.setHolidayStatus(info.getHolidayStatus());
        saveSettings();
        notifyDataSetChanged();
    }

    public void saveSettings(){
        // Sends every time and status field of selectedInfo with its id, whichever one changed;
        // statuses go as decimal strings such as "3".
        HashMap<String, String> params = new HashMap<>();
        params.put("dailyEndTime", selectedInfo.getDailyEndTime());
        params.put("dailyStartTime", selectedInfo.getDailyStartTime());
        params.put("dailyStatus", selectedInfo.getDailyStatus() + "");
        params.put("id", selectedInfo.getId());
        params.put("holidayEndTime", selectedInfo.getHolidayEndTime());
        params.put("holidayStartTime", selectedInfo.getHolidayStartTime());
        params.put("holidayStatus", selectedInfo.getHolidayStatus() + "");
        new HttpClient().postAsync(context, "v1/apps/updateApp", params, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) {
                // Only a non-null reply shows the toast; the rows on screen already show the new
                // values whatever the reply.
                if (response != null){
                    ToastUtil.showToast(context, "设置成功");
                }
            }
        });
    }
}
