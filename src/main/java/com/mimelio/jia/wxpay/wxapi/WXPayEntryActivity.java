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
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.util.text.builder.TextBuilder;

public class WXPayEntryActivity extends Activity implements
		IWXAPIEventHandler {
	
	public IWXAPI wxApi;

	/**
	 * handleIntent reads the SDK result from the launching intent and routes it to onReq or
	 * onResp, with this activity as the handler.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2131361920);
		
    	wxApi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        wxApi.handleIntent(getIntent(), this);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Storing the new intent first makes getIntent return the latest one; it is then
		// dispatched the same way as in onCreate.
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
    	
    	// Only responses whose type is 5 show a dialog; every other type is just logged.
    	if (resp.getType() == 5) {
    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(2131558442);
			builder.setMessage(getString(2131558493, String.valueOf(resp.errCode)));
			builder.show();
		}
    	
	}
}
