/*
 * Lists an app blacklist in a ListView, one row per AppInfo with its icon, name and a remove
 * button. getView writes each row's position into the button tag. onClick decodes that tag and
 * posts the entry's id to the blacklist delete endpoint. When the reply arrives,
 * AppBlacklistRemoveHandler drops that same AppInfo from the shared apps list and refreshes the
 * rows.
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
import com.mimelio.jia.model.AppInfo;

import app.net.HttpClient;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.HashMap;
import java.util.List;

public class BlacklistAppAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Backing list, read by position here and edited by AppBlacklistRemoveHandler when a reply
     * arrives.
     */
    public List<AppInfo> apps;
    public LayoutInflater inflater;
    public Context context;

    public BlacklistAppAdapter(Context context, List<AppInfo> apps) {
        this.apps = apps;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null){
            convertView = inflater.inflate(R.layout.item_add_app, null);
        }
        AppInfo info = apps.get(position);
        ImageView icon = convertView.findViewById(R.id.icon);
        TextView name = convertView.findViewById(R.id.title);
        TextView add = convertView.findViewById(R.id.add);
        // Icon URL is the server base followed by the app's image path; NO_STORE keeps Picasso
        // from putting the decoded bitmap in its memory cache.
        StringBuilder builder = new StringBuilder("http://server.example");
        builder.append(info.getAppImage());
        RequestCreator load = Picasso.get().load(builder.toString());
        load.memoryPolicy(MemoryPolicy.NO_STORE);
        load.into(icon, null);
        // A recycled row still holds its previous row's listener and tag, so both are set again on
        // every call.
        add.setOnClickListener(this);
        name.setText(info.getAppName());
        // Tag is (position + 1) * 1000 + 1, so row 2 gives 3001.
        add.setTag("" + ((position + 1) * 1000 + 1));
        return convertView;
    }

    @Override
    public void onClick(View v) {
        int offset = Integer.parseInt(v.getTag().toString());
        // Strips the low three digits, then undoes the +1: 3001 gives (3001 - 1) / 1000 - 1 = 2.
        int position = (offset - offset % 1000) / 1000 - 1;
        AppInfo info = apps.get(position);
        HashMap<String, String> params = new HashMap<>();
        params.put("id", info.getId());
        new HttpClient().postAsync(context, "v1/appBlacklists/delete", params, new AppBlacklistRemoveHandler(this, info));
    }
}
