/*
 * Lists a student's apps, each row with an icon, name and package plus two text buttons that post
 * an OFF or ON status for that app. getView tags both buttons with a number that encodes row and
 * button, and this adapter is the click listener for all of them. onClick decodes the tag back to
 * an item and hands the button number to setAppStatus. After a non-null reply, that app is dropped
 * from the shared items list and the list redraws.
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

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.callback2.JsonCallback;
import app.net.HttpClient;
import app.net.ToastUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class AppListAdapter extends BaseAdapter implements View.OnClickListener {
    public LayoutInflater inflater;
    public List<AppInfo> items;
    public Context context;
    /**
     * Supplies the studentId sent with each status request.
     */
    public StudentInfo student;

    public AppListAdapter(Context context, List<AppInfo> items, StudentInfo student) {
        this.items = items;
        this.context = context;
        this.student = student;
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
            convertView = inflater.inflate(R.layout.list_item_app, null);
        }

        AppInfo appInfo = items.get(position);

        ImageView imgIcon = (ImageView) convertView.findViewById(R.id.item_img_icon);
        TextView textName = (TextView) convertView.findViewById(R.id.item_txt_name);
        TextView textPackage = (TextView) convertView.findViewById(R.id.item_txt_time);

        // The icon URL is the item's image path appended to a fixed host. NO_STORE keeps the
        // decoded bitmap out of Picasso's memory cache, so later binds are not served from it.
        RequestCreator creator = Picasso.get().load("http://host.example" + appInfo.getImage());
        creator.memoryPolicy(MemoryPolicy.NO_STORE);
        creator.into(imgIcon, null);

        TextView textBtn0 = (TextView) convertView.findViewById(R.id.item_txt_disable);
        TextView textBtn1 = (TextView) convertView.findViewById(R.id.item_txt_enable);
        textBtn0.setOnClickListener(this);
        textBtn1.setOnClickListener(this);

        textName.setText(appInfo.getName());
        textPackage.setText(appInfo.getPackageName());

        // The tag packs row and button as 1000 times the one-based row plus the button number. Row
        // index 2 gives 3001 for the disable button and 3002 for the enable one.
        textBtn0.setTag("" + (1000 * (position + 1) + 1));
        textBtn1.setTag("" + (1000 * (position + 1) + 2));

        return convertView;
    }

    @Override
    public void onClick(View v) {

        // Decoding reverses getView. For tag 3002, button is 3002 % 1000 = 2 and rowNumber is
        // (3002 - 2) / 1000 = 3, which maps back to index 2. This works while the button number
        // stays below 1000.
        int tag = Integer.parseInt(v.getTag().toString());
        int button = tag % 1000;
        int rowNumber = (tag - button) / 1000;

        AppInfo appInfo = this.items.get(rowNumber - 1);

        // Both branches pass button unchanged, and setAppStatus chooses the status from it.
        if (button == 1) {
            setAppStatus(appInfo, button);

        } else {
            setAppStatus(appInfo, button);
        }
    }


    /**
     * 设置app状态
     */
    public void setAppStatus(final AppInfo appInfo, final int button) {


        // The form body carries the app id, the requested status and the student id. Button 1 asks
        // for OFF and any other value asks for ON.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("appId", appInfo.getId());
        if (button == 1) {
            map.put("status", "OFF");
        } else {
            map.put("status", "ON");
        }
        map.put("studentId", this.student.getId());
        HttpClient httpClient = new HttpClient();

        // Only a non-null JSON reply counts as success; a null reply leaves the list unchanged.
        httpClient.postAsync(context, "v1/apps/on-off-app", map, new JsonCallback() {
            @Override
            public void onResponse(JSONObject object) {
                if (object != null) {
                    ToastUtil.showToast(context, "处理成功");

                    // The app is removed after either action, so a toggled app leaves this list. It
                    // goes by itself, not by index, as other rows may be tapped before this reply.
                    items.remove(appInfo);
                    notifyDataSetChanged();
                }
            }
        });
    }
}
