/*
 * Shows push notification records in a ListView, one row per PushInfo, with its push time on the
 * title line and its content as the subtitle. Rows are read from the pushes list by position.
 * Changes to that list appear only after notifyDataSetChanged is called on this adapter.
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
import com.mimelio.jia.model.PushInfo;

import java.util.List;

public class PushAdapter extends BaseAdapter {

    public List<PushInfo> pushes;
    public LayoutInflater inflater;

    public PushAdapter(Context context, List<PushInfo> pushes) {
        this.pushes = pushes;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return pushes.size();
    }

    @Override
    public Object getItem(int position) {
        return pushes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when there is none to recycle; a recycled row has both texts
        // overwritten below.
        if (convertView == null){
            convertView = inflater.inflate(R.layout.item_push, null);
        }
        ImageView icon = convertView.findViewById(R.id.icon);
        TextView time = convertView.findViewById(R.id.title);
        TextView content = convertView.findViewById(R.id.subtitle);
        PushInfo info = pushes.get(position);
        time.setText(info.getPushTime());
        content.setText(info.getContent());
        return convertView;
    }
}
