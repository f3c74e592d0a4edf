/*
 * Notification settings screen with four switches, each stored under its own key in the shared
 * settings JSON object. Tapping a switch writes its new state into settings and posts the whole
 * object to the switch endpoint, with a toast on a non-null reply. loadSettings fills settings and
 * the switches from the locally stored user info. The member-info request sent at start goes to
 * NoticeCallback.
 */
package com.mimelio.jia;

import android.os.Bundle;
import android.widget.CompoundButton;

import com.mimelio.jia.model.UserInfo;
import com.kyleduo.switchbutton.SwitchButton;

import app.callback.NoticeCallback;
import app.net.HttpClient;
import app.net.ToastUtil;
import app.callback2.JsonCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知
 * */

public class NoticeActivity extends BaseActivity {

    public SwitchButton ioSwitch;
    public SwitchButton insSwitch;
    public SwitchButton bwSwitch;
    public SwitchButton baSwitch;

    /**
     * One object holds all four flags, and every save posts the full object, not only the changed
     * key.
     */
    public JSONObject settings = new JSONObject();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);

        setNavigationTitle("通知");
        initNavigation();

        HashMap<String,String> params = new HashMap<String,String>();
        showLoading();
        new HttpClient().getAsync(this, "v1/members/getMemberInfo", params, new NoticeCallback(this));

        ioSwitch = (SwitchButton)findViewById(R.id.ioSwitch);
        insSwitch = (SwitchButton)findViewById(R.id.insSwitch);
        bwSwitch = (SwitchButton)findViewById(R.id.bwSwitch);
        baSwitch = (SwitchButton)findViewById(R.id.baSwitch);

        ioSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    // The key is a literal, so put does not throw here in practice; the catch only
                    // handles the checked exception.
                    settings.put("subIoSwitch",isChecked);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Each user toggle posts once, so flipping the same switch twice sends two
                // requests.
                saveSettings();
            }
        });

        insSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    settings.put("subInsSwitch",isChecked);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                saveSettings();
            }
        });

        bwSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    settings.put("subBwSwitch",isChecked);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                saveSettings();
            }
        });

        baSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    settings.put("subBaSwitch",isChecked);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                saveSettings();
            }
        });

        // Runs after the listeners are attached, but sets the switches without firing them, so
        // opening the screen posts nothing.
        loadSettings();
    }

    /**
     * Reads the user saved through ToastUtil, not the member-info response requested in onCreate.
     */
    public void loadSettings(){

        UserInfo user = ToastUtil.getUserInfo(activity);
        try {
            // All four keys hold the stored values, so a change posts the other switches as stored.
            settings.put("subBaSwitch",user.isSubBaSwitch());
            settings.put("subBwSwitch",user.isSubBwSwitch());
            settings.put("subInsSwitch",user.isSubInsSwitch());
            settings.put("subIoSwitch",user.isSubIoSwitch());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ioSwitch.setCheckedNoEvent(user.isSubIoSwitch());
        insSwitch.setCheckedNoEvent(user.isSubInsSwitch());
        bwSwitch.setCheckedNoEvent(user.isSubBwSwitch());
        baSwitch.setCheckedNoEvent(user.isSubBaSwitch());
    }

    public void saveSettings(){
        String jsonStr = settings.toString();

        // dismissLoading runs on every reply, including a null one; only a non-null reply gets the
        // success toast.
        new HttpClient().postJsonAsync(this, "v1/members/switch", settings, new JsonCallback() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                dismissLoading();
                if(jsonObject != null){
                    ToastUtil.showToast(NoticeActivity.this,"设置成功");
                }
            }
        });
    }




}
