/*
 * Lists guarded location scopes with their distance, title and guarding status. Each row has two
 * buttons: one toggles guarding on or off, the other deletes the scope. Both share this adapter as
 * listener. getView encodes action and row in each tag, and onClick splits on it to post either an
 * update or a delete. A non-null reply changes the cached item or drops it from the items list,
 * then the list redraws.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mimelio.jia.R;
import com.mimelio.jia.model.SaveLocModel;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import app.callback2.JsonCallback;
import app.net.HttpClient;
import app.net.ToastUtil;

public class ScopeAdapter extends BaseAdapter implements View.OnClickListener {
    public LayoutInflater inflater;
    public List<SaveLocModel> items;
    public Context context;

    public ScopeAdapter(Context context, List<SaveLocModel> items) {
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
            convertView = inflater.inflate(R.layout.list_item_location, null);
        }

        SaveLocModel saveLocModel = items.get(position);

        TextView textDistance = (TextView) convertView.findViewById(R.id.item_txt_distance);
        TextView textStatus = (TextView) convertView.findViewById(R.id.item_txt_status);
        TextView textTitle = (TextView) convertView.findViewById(R.id.item_txt_title);
        TextView textCondition = (TextView) convertView.findViewById(R.id.item_txt_condition);
        TextView textBtn0 = (TextView) convertView.findViewById(R.id.item_txt_btn0);
        TextView textBtn1 = (TextView) convertView.findViewById(R.id.item_txt_btn1);

        textBtn0.setOnClickListener(this);
        textBtn1.setOnClickListener(this);

        textDistance.setText("范围" + saveLocModel.getWarnDistance() + "米");
        // Address and name are joined with no separator as the title.
        textTitle.setText(saveLocModel.getAddress() + saveLocModel.getName());

        // A missing status is written into the model as OFF, so later checks, including the one in
        // onClick, see a non-null value.
        if (saveLocModel.getStatus() == null) {
            saveLocModel.setStatus("OFF");
        }

        // Only the exact string ON counts as guarding and gets a red stop label. Any other status
        // gets a green start label.
        if (saveLocModel.getStatus().equals("ON")) {
            textBtn0.setText("停止守护");
            textBtn0.setTextColor(Color.RED);

            textStatus.setText("守护中");

        } else {
            textBtn0.setText("开始守护");
            textBtn0.setTextColor(Color.GREEN);

            textStatus.setText("停止守护");
        }

        // Toggle tags are 1000 plus the position and delete tags are 10000 plus the position, so
        // position 3 gives 1003 and 10003. onClick tells them apart by n < 10000, which holds for
        // toggle tags while the position is below 9000.
        textBtn0.setTag("" + (1000 + position));
        textBtn1.setTag("" + (10000 + position));

        return convertView;
    }


    @Override
    public void onClick(View v) {
        int n = Integer.parseInt(v.getTag().toString());
        if (n < 10000) {
            n -= 1000;

            final SaveLocModel scope = this.items.get(n);


            // The map is final because the callback reads back the status it sent.
            final HashMap<String, String> map = new HashMap<String, String>();

            map.put("id", scope.getId());

            // The request asks for the opposite of the current status. The model itself is set
            // only after the server replies.
            if (scope.getStatus().equals("ON")) {
                map.put("status", "OFF");
            } else {
                map.put("status", "ON");
            }

            HttpClient httpClient = new HttpClient();
            httpClient.postAsync(context, "v2/traceScopes/update", map, new JsonCallback() {
                @Override
                public void onResponse(JSONObject object) {
                    if (object != null) {
                        ToastUtil.showToast(context, "修改成功");

                        // Sets the tapped scope's cached status to the one this request asked for, so
                        // the row redraws without reloading the list, whatever was tapped since.
                        scope.setStatus(map.get("status"));
                        notifyDataSetChanged();
                    }
                }
            });

        } else {
            // The delete branch sends only the scope id and, after a non-null reply, removes that
            // scope object from the list.
            n = n - 10000;

            final SaveLocModel scope = this.items.get(n);


            HashMap<String, String> map = new HashMap<String, String>();

            map.put("id", scope.getId());

            HttpClient httpClient = new HttpClient();
            httpClient.postAsync(context, "v2/traceScopes/delete", map, new JsonCallback() {
                @Override
                public void onResponse(JSONObject object) {
                    if (object != null) {
                        ToastUtil.showToast(context, "删除成功");

                        items.remove(scope);

                        notifyDataSetChanged();
                    }
                }
            });
        }
    }


}
