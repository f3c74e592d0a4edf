/*
 * Lists app usage sessions with icon, name, start and end times and a formatted duration. The
 * adapter only binds the list it was given.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimelio.jia.R;
import com.mimelio.jia.model.AppUseInfo;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public class UsageAdapter extends BaseAdapter {
    public List<AppUseInfo> items;
    public LayoutInflater inflater;

    public UsageAdapter(Context context, List<AppUseInfo> items) {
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
            convertView = inflater.inflate(R.layout.list_item_usage, null);
        }

        AppUseInfo appUseInfo = items.get(position);

        // Views are looked up by the string tags 1001 to 1004 set on the layout's children, not by
        // id.
        ImageView imgIcon = (ImageView) convertView.findViewWithTag("" + 1001);
        TextView textName = (TextView) convertView.findViewWithTag("" + 1002);
        TextView textTime = (TextView) convertView.findViewWithTag("" + 1003);
        TextView textUseTime = (TextView) convertView.findViewWithTag("" + 1004);

        // NO_STORE keeps the icon out of Picasso's memory cache.
        RequestCreator creator = Picasso.get().load("http://host.example" + appUseInfo.getAppImage());
        creator.memoryPolicy(MemoryPolicy.NO_STORE);
        creator.into(imgIcon, null);

        // Use time is in seconds. m is the minutes left after whole hours, the same as minutes
        // modulo 60.
        long h = appUseInfo.getUseTime() / 60 / 60;
        long m = appUseInfo.getUseTime() / 60 - h * 60;
        long s = appUseInfo.getUseTime() % 60;

        String useTime = (h > 0 ? (h + "时") : "") + +m + "分";
        // Under a minute shows seconds only, so 45 gives 45秒. Under an hour shows minutes and
        // seconds, so 125 gives 2分5秒. From an hour up the default keeps hours and minutes and
        // drops seconds, so 3725 gives 1时2分.
        if (appUseInfo.getUseTime() < 60) {
            useTime = appUseInfo.getUseTime() + "秒";
        } else if (appUseInfo.getUseTime() < 3600) {
            useTime = m + "分" + s + "秒";
        }

        textName.setText(appUseInfo.getAppName());
        textTime.setText(appUseInfo.getStartFormat() + " - " + appUseInfo.getEndFormat());
        textUseTime.setText(useTime);

        return convertView;
    }
}
