/*
 * Receives WeChat SDK callbacks in an Activity: each intent, whether delivered at creation or on
 * reuse, goes to IWXAPI.handleIntent, which calls back onReq or onResp on this object. Requests
 * are ignored, while responses are logged with their error code.
 */
package com.mimelio.jia.wxpay.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.mimelio.jia.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.util.text.builder.TextBuilder;

public class WXPayEntryActivity extends Activity implements
		IWXAPIEventHandler {
	
	public IWXAPI wxApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		
    	// The API object must exist before handleIntent runs here and before onNewIntent, which
    	// uses the same field.
    	wxApi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        wxApi.handleIntent(getIntent(), this);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Replacing the stored intent keeps getIntent in step with the one just handled.
		setIntent(intent);
        wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	@SuppressLint("LongLogTag")
	public void onResp(BaseResp resp) {
		
	   	Log.d("MicroMsg.SDKSample.WXPayEntryActivity", TextBuilder.start("onPayFinish, errCode = ").append(resp.errCode).toString());
    	
    	// Only pay responses show a dialog; every other type is just logged.
    	if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.app_tip);
			// The numeric errCode is turned into text and passed as the format argument of
			// pay_result_callback_msg.
			builder.setMessage(getString(R.string.pay_result_callback_msg, String.valueOf(resp.errCode)));
			builder.show();
		}
    	
	}
}
