/*
 * Lists one student's apps, each with an icon, a name and an add button; tapping add puts that app
 * on the student's blacklist. getView encodes each row's position in the button tag. onClick
 * decodes it and posts the app's id, name and package together with the student's id to the
 * blacklist add endpoint. When the reply arrives, AppBlacklistAddHandler removes the app from the
 * shared apps list.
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
import com.mimelio.jia.model.StudentInfo;

import app.net.HttpClient;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.HashMap;
import java.util.List;

public class StudentAppAdapter extends BaseAdapter implements View.OnClickListener {

    public List<AppInfo> apps;
    public LayoutInflater inflater;
    public Context context;
    /**
     * Student whose blacklist receives every added app; its id goes into each add request.
     */
    public StudentInfo student;

    public StudentAppAdapter(Context context, List<AppInfo> apps, StudentInfo student) {
        this.apps = apps;
        this.context = context;
        this.student = student;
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
            convertView = inflater.inflate(R.layout.item_student_app, null);
        }
        AppInfo info = apps.get(position);
        ImageView icon = convertView.findViewById(R.id.icon);
        TextView name = convertView.findViewById(R.id.title);
        TextView add = convertView.findViewById(R.id.add);
        // URL is the server base plus the app's image path; NO_STORE keeps the bitmap out of
        // Picasso's memory cache.
        StringBuilder builder = new StringBuilder("http://server.example");
        builder.append(info.getImage());
        RequestCreator load = Picasso.get().load(builder.toString());
        load.memoryPolicy(MemoryPolicy.NO_STORE);
        load.into(icon, null);
        // Listener and tag are reset on every call because a recycled row keeps those of its
        // previous row.
        add.setOnClickListener(this);
        name.setText(info.getName());
        // Tag is (position + 1) * 1000 + 1, so row 4 gives 5001.
        add.setTag("" + ((position + 1) * 1000 + 1));
        return convertView;
    }

    @Override
    public void onClick(View v) {
        int offset = Integer.parseInt(v.getTag().toString());
        // 5001 gives (5001 - 1) / 1000 - 1 = 4, the row index used below.
        int position = (offset - offset % 1000) / 1000 - 1;
        
        AppInfo info = apps.get(position);
        HashMap<String, String> params = new HashMap<>();
        params.put("id", info.getId());
        params.put("appName", info.getName());
        params.put("packageName", info.getPackageName());
        params.put("studentId", student.getId());
        new HttpClient().postAsync(context, "v1/appBlacklists/add", params, new AppBlacklistAddHandler(this, info));
    }
}
