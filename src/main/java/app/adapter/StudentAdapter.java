/*
 * Lists the parent's bound students, each row showing an avatar, a name and the VIP expiry, with a
 * buy button and an unbind button. Both buttons share onClick. getView encodes the row position
 * and the button kind into each tag, and onClick decodes it to either open BuyVipActivity or post
 * the student's id to the unbind endpoint. On a reply, UnbindHandler removes that StudentInfo from
 * the students list and refreshes the rows.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimelio.jia.BuyVipActivity;
import com.mimelio.jia.R;
import com.mimelio.jia.model.StudentInfo;

import app.net.HttpClient;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.HashMap;
import java.util.List;

public class StudentAdapter extends BaseAdapter implements View.OnClickListener {

    public List<StudentInfo> students;
    public LayoutInflater inflater;
    public Context context;

    public StudentAdapter(Context context, List<StudentInfo> students) {
        this.students = students;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return students.size();
    }

    @Override
    public Object getItem(int position) {
        return students.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null){
            convertView = inflater.inflate(R.layout.item_student, null);
        }
        StudentInfo info = students.get(position);
        ImageView icon = convertView.findViewById(R.id.icon);
        TextView name = convertView.findViewById(R.id.title);
        TextView expired = convertView.findViewById(R.id.subtitle);
        TextView buy = convertView.findViewById(R.id.buy);
        TextView unbind = convertView.findViewById(R.id.unbind);
        // Avatar URL is used exactly as the model gives it; NO_STORE keeps the bitmap out of
        // Picasso's memory cache.
        RequestCreator load = Picasso.get().load(info.getImageUrl());
        load.memoryPolicy(MemoryPolicy.NO_STORE);
        load.into(icon, null);
        buy.setOnClickListener(this);
        unbind.setOnClickListener(this);
        // Tags are (position + 1) * 1000 + kind, with kind 1 for buy and 2 for unbind, so row 0
        // gives 1001 and 1002. They are rewritten on every call because a recycled row keeps its
        // old tags.
        buy.setTag("" + ((position + 1) * 1000 + 1));
        unbind.setTag("" + ((position + 1) * 1000 + 2));

        name.setText(info.getName());
        // Expiry is compared in epoch milliseconds; a timestamp equal to now still counts as valid
        // and shows the expiry date.
        long current = System.currentTimeMillis();
        if (info.getExpireTimeStamp() < current){
            expired.setText("VIP已经到期");
            expired.setTextColor(Color.RED);
        }else {
            expired.setText("VIP到期时间：" + info.getExpireDate());
            expired.setTextColor(Color.GRAY);
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        int offset = Integer.parseInt(v.getTag().toString());
        // The low three digits give the kind and the rest give the row: 2002 gives operation 2 and
        // position (2002 - 2) / 1000 - 1 = 1.
        int operation = offset % 1000;
        int position = (offset - operation) / 1000 - 1;
        StudentInfo info = students.get(position);
        // Any kind other than 1 is treated as unbind; the buy path does not use info and starts
        // BuyVipActivity without extras.
        if (operation == 1){
            Intent intent = new Intent(context, BuyVipActivity.class);
            context.startActivity(intent);
        }else {
            HashMap<String, String> params = new HashMap<>();
            params.put("studentId", info.getId());
            new HttpClient().postAsync(context, "v1/parents/unBind", params, new UnbindHandler(this, info));
        }
    }
}
