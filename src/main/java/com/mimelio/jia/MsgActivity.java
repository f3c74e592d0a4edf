/*
 * Message centre screen: binds pushInfos to a PushAdapter, shows the loading indicator and
 * requests the first page of push records, which MsgListHandler receives together with this
 * activity.
 */
package com.mimelio.jia;

import android.os.Bundle;
import android.widget.ListView;

import com.mimelio.jia.model.PushInfo;

import app.adapter.PushAdapter;
import app.net.HttpClient;
import app.callback.MsgListHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 消息中心
 *
 * */

public class MsgActivity extends BaseActivity {

    public PushAdapter adapter;
    public ListView listView;
    public List<PushInfo> pushInfos = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg);

        setNavigationTitle("消息");
        initNavigation();

        listView = (ListView)findViewById(R.id.listView);
        adapter = new PushAdapter(this, pushInfos);
        listView.setAdapter(adapter);


        HashMap<String,String> params = new HashMap<>();
        // Page 1 with size 100 is the only request made, so at most 100 push records are asked
        // for.
        params.put("page","1");
        params.put("size","100");

        showLoading();
        new HttpClient().getAsync(this, "v1/pushRecords/findPage", params, new MsgListHandler(this));
    }




}
