/*
 * Shows recorded location events, one row per record: the warning distance, the address with the
 * scope name, the record time and a label for leaving or entering the area. The adapter only
 * displays the list it was given and does not change or reload it.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mimelio.jia.R;
import com.mimelio.jia.model.SaveLocHisInfo;

import app.net.ToastUtil;

import java.util.List;

public class HistoryAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    public List<SaveLocHisInfo> items;
    public Context context;

    public HistoryAdapter(Context context, List<SaveLocHisInfo> items) {
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_log, null);
        }

        SaveLocHisInfo saveLocHisInfo = items.get(position);

        TextView textDistance = (TextView) convertView.findViewById(R.id.item_txt_distance);
        TextView textStatus = (TextView) convertView.findViewById(R.id.item_txt_status);
        TextView textTitle = (TextView) convertView.findViewById(R.id.item_txt_title);
        TextView textCondition = (TextView) convertView.findViewById(R.id.item_txt_condition);

        // The distance is shown as given between the prefix and the meters suffix, so 500 reads as
        // 范围500米.
        textDistance.setText("范围" + saveLocHisInfo.getWarnDistance() + "米");
        // Address and scope name are joined with no separator.
        textStatus.setText(saveLocHisInfo.getAddress() + saveLocHisInfo.getScopeName());
        textTitle.setText(saveLocHisInfo.getRecordTime());

        // An empty record state empties the condition view, which may come from a recycled row.
        if (!ToastUtil.isEmpty(saveLocHisInfo.getRecordState())) {

            // Only the exact state OUT gets the warning colour, the warning badge and the
            // leave-area label. Any other non-empty state, including lowercase out, is shown as
            // entering the area.
            if (saveLocHisInfo.getRecordState().equals("OUT")) {
                textCondition.setText("退出区域");
                textCondition.setTextColor(context.getResources().getColor(R.color.watch_warn_bg));
                textCondition.setBackground(context.getResources().getDrawable(R.drawable.shape_watch_warn_bg));

            } else {
                textCondition.setText("进入区域");
                textCondition.setTextColor(context.getResources().getColor(R.color.watch_not_warn_bg));
                textCondition.setBackground(context.getResources().getDrawable(R.drawable.shape_watch_normal_bg));
            }
        } else {
            textCondition.setText("");
            // The badge drawable is cleared as well as the text, so a recycled row does not keep
            // the previous record's badge.
            textCondition.setBackground(null);
        }

        return convertView;
    }
}
