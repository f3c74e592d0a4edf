/*
 * Shows per-app usage rows with the app icon, name, formatted use time and a progress bar
 * comparing the app's use time with maxTime. The adapter binds the list it was given and makes no
 * requests.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mimelio.jia.R;
import com.mimelio.jia.model.AppRecInfo;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.net.ToastUtil;

import java.util.List;

public class RecAppAdapter extends BaseAdapter {
    public List<AppRecInfo> items;
    /**
     * The constructor does not set this; a caller assigns it, and it becomes each bar's maximum.
     * While it is 0, ProgressBar clamps every progress to 0, so all bars stay empty.
     */
    public int maxTime;
    public LayoutInflater inflater;

    public RecAppAdapter(Context context, List<AppRecInfo> items) {
        this.items = items;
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
            convertView = inflater.inflate(R.layout.list_item_rec_app, null);
        }

        AppRecInfo item = items.get(position);
        TextView textName = (TextView) convertView
                .findViewById(R.id.item_txt_name);
        TextView textTime = (TextView) convertView
                .findViewById(R.id.item_txt_time);
        ImageView imgIcon = (ImageView) convertView.findViewById(R.id.item_img_app);

        RequestCreator creator = Picasso.get().load("http://host.example" + item.getAppImage());
        creator.memoryPolicy(MemoryPolicy.NO_STORE);
        creator.into(imgIcon, null);

        ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.item_pro_bar);

        // Rows with an empty app name get empty name and time texts, as the row may be recycled,
        // and the bar below is still set.
        if (!ToastUtil.isEmpty(item.getAppName())) {
            // Use time is in seconds. 3725 gives hour 1, minute 62 % 60 = 2 and second 5, shown as
            // 1时2分5秒. Hours are left out at zero but minutes are not, so 45 shows as 0分45秒.
            int hour = item.getUseTime() / 60 / 60;
            int minute = item.getUseTime() / 60 % 60;
            int second = item.getUseTime() % 60;

            String time = (hour > 0 ? (hour + "时") : "")
                    + minute + "分" + second + "秒";

            textName.setText(item.getAppName());
            textTime.setText(time);
        } else {
            textName.setText("");
            textTime.setText("");
        }


        // Max is set before progress because setProgress clamps against the bar's current maximum.
        progressBar.setMax(maxTime);
        progressBar.setProgress(item.getUseTime());

        return convertView;
    }
}
