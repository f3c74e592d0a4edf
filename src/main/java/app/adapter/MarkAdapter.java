/*
 * Displays a read-only list of marked sites, with each entry's URL in a single text view. Rows
 * carry no buttons, and the adapter does not change its list.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mimelio.jia.R;
import com.mimelio.jia.model.NetMarkInfo;

import java.util.List;

public class MarkAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    public List<NetMarkInfo> items;

    /**
     * The context is used only to obtain the inflater and is not kept.
     */
    public MarkAdapter(Context context, List<NetMarkInfo> items) {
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
            convertView = inflater.inflate(R.layout.list_item_mark, null);
        }

        NetMarkInfo netMarkInfo = items.get(position);
        TextView textName = (TextView) convertView.findViewById(R.id.item_txt_name);

        // Rows are recycled, so the URL is set again on each bind.
        textName.setText(netMarkInfo.getUrl());

        return convertView;
    }
}
