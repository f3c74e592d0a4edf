/*
 * Lists blacklisted sites by URL, each with a delete button. A tap posts the entry's id, and after
 * a non-null reply the entry is removed from the items list and the list redraws. The adapter
 * listens to every delete button and finds the row through the tag getView writes.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mimelio.jia.R;
import com.mimelio.jia.model.NetBlackInfo;

import app.callback2.JsonCallback;
import app.net.HttpClient;
import app.net.ToastUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class BlackListAdapter extends BaseAdapter implements View.OnClickListener {
    public LayoutInflater inflater;
    public List<NetBlackInfo> items;
    public Context context;

    public BlackListAdapter(Context context, List<NetBlackInfo> items) {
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
            convertView = inflater.inflate(R.layout.list_item_black, null);
        }

        NetBlackInfo netBlackInfo = items.get(position);
        TextView textName = (TextView) convertView.findViewById(R.id.item_txt_name);
        TextView textDel = (TextView) convertView.findViewById(R.id.item_txt_del);
        // One listener instance serves every row, so the row is known only from the tag set below,
        // not from the view.
        textDel.setOnClickListener(this);

        textName.setText(netBlackInfo.getUrl());

        // The tag is 1000 plus the position, so the row at position 4 carries "1004". onClick
        // subtracts 1000 to get 4 back. The tag is rewritten on each bind, so a recycled button
        // points at its current row.
        textDel.setTag("" + (1000 + position));

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The position is read from the tag at tap time and the entry is looked up at once. The
        // entry itself is captured for the later callback.
        int position = Integer.parseInt(v.getTag().toString()) - 1000;
        final NetBlackInfo site = this.items.get(position);


        HashMap<String, String> map = new HashMap<String, String>();

        // Only the entry id is sent with the delete request.
        map.put("id", site.getId());

        HttpClient httpClient = new HttpClient();
        httpClient.postAsync(context, "v1/sensitiveBlacklists/delete", map, new JsonCallback() {
            @Override
            public void onResponse(JSONObject object) {
                if (object != null) {
                    ToastUtil.showToast(context, "删除成功");
                    // The callback runs after onClick has returned, and other rows may have been
                    // tapped since, so it removes this entry itself rather than an index.
                    items.remove(site);
                    notifyDataSetChanged();
                }
            }
        });
    }
}
