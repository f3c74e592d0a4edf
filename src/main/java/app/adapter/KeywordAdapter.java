/*
 * Lists a student's sensitive keywords, each with a delete button. A tap posts the keyword id
 * together with the student id, and after a non-null reply that keyword is removed from the items
 * list and the list redraws. Rows find their item through a tag set in getView, and the adapter is
 * the single click listener for every delete button.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mimelio.jia.R;
import com.mimelio.jia.model.SenWordInfo;
import com.mimelio.jia.model.StudentInfo;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import app.callback2.JsonCallback;
import app.net.HttpClient;
import app.net.ToastUtil;

public class KeywordAdapter extends BaseAdapter implements View.OnClickListener {
    public LayoutInflater inflater;
    public List<SenWordInfo> items;
    public Context context;
    /**
     * Supplies the studentId added to each delete request.
     */
    public StudentInfo student;

    public KeywordAdapter(Context context, List<SenWordInfo> items, StudentInfo student) {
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
            convertView = inflater.inflate(R.layout.list_item_keyword, null);
        }

        SenWordInfo senWordInfo = items.get(position);
        TextView textName = (TextView) convertView.findViewById(R.id.item_txt_name);
        TextView textDel = (TextView) convertView.findViewById(R.id.item_txt_del);
        textDel.setOnClickListener(this);

        textName.setText(senWordInfo.getKeyword());

        // The tag is 1000 plus the position, so position 0 gives "1000" and onClick subtracts 1000
        // to get the index back. It is rewritten on each bind, so a recycled button points at its
        // current row.
        textDel.setTag("" + (1000 + position));

        return convertView;
    }

    @Override
    public void onClick(View v) {
        int position = Integer.parseInt(v.getTag().toString()) - 1000;
        // The keyword is taken from the list at tap time and captured as final, so the later
        // callback removes that same object.
        final SenWordInfo senWordInfo = this.items.get(position);


        HashMap<String, String> map = new HashMap<String, String>();

        map.put("id", senWordInfo.getId());
        map.put("studentId", student.getId());

        HttpClient httpClient = new HttpClient();

        // This is the same path BlackListAdapter posts to for sites; this request also adds the
        // studentId.
        httpClient.postAsync(context, "v1/sensitiveBlacklists/delete", map, new JsonCallback() {
            @Override
            public void onResponse(JSONObject object) {
                if (object != null) {
                    ToastUtil.showToast(context, "删除成功");

                    // The callback runs after onClick has returned, and other rows may have been
                    // tapped since, so it removes this keyword itself rather than an index.
                    items.remove(senWordInfo);
                    notifyDataSetChanged();
                }
            }
        });
    }
}
