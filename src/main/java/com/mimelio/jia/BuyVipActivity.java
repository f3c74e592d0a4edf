/*
 * Lets a parent choose a payment channel and a VIP package for one of the listed students, then
 * submit an order. onCreate wires the two channel rows and starts two asynchronous requests, one
 * for packages and one for students. Each request gets a callback that receives this activity.
 * updateComboViews and updateStudentViews draw the combos and students lists into views found by
 * numeric string tags. One onClick tells package clicks from buy clicks by the size of the view's
 * tag, and a buy click posts payChannel, comboId and the chosen student's id. startWeChatPay turns
 * a JSON object into a WeChat PayReq, and payHandler shows a toast for a payment result map.
 */
package com.mimelio.jia;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimelio.jia.model.CombosInfo;
import com.mimelio.jia.model.StudentInfo;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.callback.BuyVipCombosCallback;
import app.callback.BuyVipPayCallback;
import app.callback.BuyVipStudentCallback;
import app.net.HttpClient;
import app.net.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BuyVipActivity extends BaseActivity implements View.OnClickListener {
    public LinearLayout rootLayout;
    
    public List<StudentInfo> students = new ArrayList<>();
    
    /**
     * Sent as the payChannel order parameter; it is 1 or 2, set by the two channel rows, and row 1
     * is selected by default.
     */
    public int payChannel = 1;// 支付通道
    public ImageView selectIcon1;
    public ImageView selectIcon2;
    
    public List<CombosInfo> combos = new ArrayList<>();
    
    /**
     * A 1-based package number: 1, 2 or 3 matches slot i + 1 in updateComboViews and is sent as
     * payComboId.
     */
    public int comboId = 1;
    
    /**
     * Created in onCreate; startWeChatPay sends through it, so it can only be used after onCreate
     * has run.
     */
    public IWXAPI wxApi;
    
    public String orderId;
    
    /**
     * 处理支付接口返回的结果
     */
    @SuppressLint("HandlerLeak")
    public Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 is handled; any other message is ignored.
            switch (msg.what) {
                case 1: {
                    Map<String, String> map = (Map<String, String>) msg.obj;
                    String resultStatus = null;
                    if (map != null) {
                        // Every key is scanned, so resultStatus is found whatever the map order; a
                        // null map leaves resultStatus null, which takes the failure branch.
                        for (String key : map.keySet()) {
                            if (TextUtils.equals(key, "resultStatus")) {
                                resultStatus = map.get(key);
                            } else if (TextUtils.equals(key, "result")) {
                                String result = map.get(key);
                            } else if (TextUtils.equals(key, "memo")) {
                                String memo = map.get(key);
                            }
                        }
                    }
                    
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.showToast(activity, "支付成功");
                        
                    } else {
                        ToastUtil.showToast(activity, "支付失败");
                    }
                    break;
                }
                
                default:
                    break;
            }
        }
    };
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_vip);
        setNavigationTitle("购买VIP");
        initNavigation();
        rootLayout = (LinearLayout) findViewById(R.id.root_layout);
        
		wxApi = WXAPIFactory.createWXAPI(BuyVipActivity.this, "YOUR_WECHAT_APP_ID");
        
        LinearLayout layoutPlan1 = (LinearLayout) findViewById(R.id.layout_plan_1);
        LinearLayout layoutPlan2 = (LinearLayout) findViewById(R.id.layout_plan_2);
        
        selectIcon1 = (ImageView) findViewById(R.id.select_icon_1);
        selectIcon2 = (ImageView) findViewById(R.id.select_icon_2);
        
        // The two rows act as a radio pair: each sets payChannel and swaps the icons so that the
        // chosen row shows select_icon1.
        layoutPlan1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payChannel = 1;
                selectIcon1.setImageResource(R.drawable.select_icon1);
                selectIcon2.setImageResource(R.drawable.select_icon2);
            }
        });
        
        layoutPlan2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payChannel = 2;
                selectIcon1.setImageResource(R.drawable.select_icon2);
                selectIcon2.setImageResource(R.drawable.select_icon1);
            }
        });
        
        // Both lists load at once, with showLoading called once per request; the views are filled
        // from the callbacks, not here.
        HashMap<String, String> params = new HashMap<String, String>();
        showLoading();
        new HttpClient().getAsync(this, "v1/payCombos/list", params, new BuyVipCombosCallback(this));
        
        HashMap<String, String> params2 = new HashMap<String, String>();
        showLoading();
        new HttpClient().getAsync(this, "v1/parents/studentList", params2, new BuyVipStudentCallback(this));
    }
    
    /**
     * Fills five fixed student slots. Slot i has tag (i + 1) * 10000 and its children add 1 to 4,
     * so the second slot is "20000" and its buy button "20004". Slots past students.size() are
     * hidden, and students beyond the fifth are not shown. The layout must hold all five slots,
     * since findViewWithTag returns null for a missing tag.
     */
    public void updateStudentViews() {
        for (int i = 0; i < 5; i++) {
            LinearLayout layoutStudent = (LinearLayout) rootLayout.findViewWithTag((i + 1) * 10000 + "");
            if (i < students.size()) {
                layoutStudent.setVisibility(View.VISIBLE);
                StudentInfo student = students.get(i);
                ImageView imageStudent = (ImageView) layoutStudent.findViewWithTag((i + 1) * 10000 + 1 + "");
                TextView textStudenName = (TextView) layoutStudent.findViewWithTag((i + 1) * 10000 + 2 + "");
                TextView textStudent = (TextView) layoutStudent.findViewWithTag((i + 1) * 10000 + 3 + "");
                TextView textBuy = (TextView) layoutStudent.findViewWithTag((i + 1) * 10000 + 4 + "");
                
                // The buy button's tag, e.g. "20004", is what onClick decodes to pick the student.
                textBuy.setOnClickListener(this);
                textStudenName.setText(student.getName());
                
                // The expiry stamp is compared with System.currentTimeMillis(), so it is read as
                // epoch milliseconds; an expired student shows red text, others show the date in
                // gray.
                long currentTimeStamp = System.currentTimeMillis();
                if (student.getExpireTimeStamp() < currentTimeStamp) {
                    textStudent.setText("VIP已经到期");
                    textStudent.setTextColor(Color.RED);
                } else {
                    textStudent.setText("VIP到期时间：" + student.getExpireDate());
                    textStudent.setTextColor(Color.GRAY);
                }
            } else {
                layoutStudent.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Needs at least three entries in combos, because get(i) runs for i = 0 to 2 whatever the list
     * size. Slot tags are (i + 1) * 1000, plus 1 for the name and 2 for the price, e.g. "2000",
     * "2001" and "2002". The slot whose number equals comboId gets the selected background, and
     * each package click reruns this method to move that highlight.
     */
    public void updateComboViews() {
        for (int i = 0; i < 3; i++) {
            CombosInfo combo = combos.get(i);
            RelativeLayout layoutCombo = (RelativeLayout) rootLayout.findViewWithTag((i + 1) * 1000 + "");
            layoutCombo.setOnClickListener(this);
            if (comboId == i + 1) {
                layoutCombo.setBackground(getResources().getDrawable(R.drawable.selector_combo_bg1));
            } else {
                layoutCombo.setBackground(getResources().getDrawable(R.drawable.selector_combo_bg2));
            }
            
            TextView textName = (TextView) rootLayout.findViewWithTag((i + 1) * 1000 + 1 + "");
            TextView textPrice = (TextView) rootLayout.findViewWithTag((i + 1) * 1000 + 2 + "");
            
            textName.setText(combo.getName());
            textPrice.setText("￥" + combo.getPrice());
        }
    }
    
    @Override
    public void onClick(View v) {
        // Every view routed here must carry a numeric tag. Buy buttons have tags of 10000 or more,
        // package slots 1000 to 3000. For "20004", 20004 % 10000 = 4 and (20004 - 4) / 10000 - 1 =
        // 1, so the second student is used.
        int index = Integer.parseInt(v.getTag().toString());
        if (index >= 10000) {
            index = (index - index % 10000) / 10000 - 1;
            String studentId = students.get(index).getId();
            
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("orderSource", "app");
            params.put("orderType", "0");
            params.put("payChannel", new StringBuilder().append(payChannel).toString());
            params.put("payComboId", comboId + "");
            params.put("studentId", studentId);
            params.put("tradeType", "APP");
            
            showLoading();
            // The response goes to BuyVipPayCallback, which receives this activity.
            new HttpClient().postAsync(this, "v1/payOrders/submitOrder", params, new BuyVipPayCallback(this));
        } else {
            // A package tag such as "3000" gives comboId 3.
            comboId = index / 1000;
            
            updateComboViews();
        }
    }
    
    /**
     * 发起微信支付请求
     */
    public void startWeChatPay(JSONObject data) {
        // Reads the seven fields for the request from data's lower-case keys; if any key is
        // missing, getString throws, the trace is printed and no request is sent.
        try {
			PayReq request = new PayReq();
            request.appId = data.getString("appid");
            request.partnerId = data.getString("partnerid");
            request.prepayId= data.getString("prepayid");
            request.nonceStr= data.getString("noncestr");
            request.timeStamp= data.getString("timestamp");
            request.packageValue = data.getString("package");
            request.sign= data.getString("sign");
            request.extData = "app data";
			
			wxApi.sendReq(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
}
