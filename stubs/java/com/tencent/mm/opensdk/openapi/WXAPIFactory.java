// Stand-in for the WeChat open SDK's WXAPIFactory (billing): there is no WeChat app, so nothing ever
// pays. sendReq records the request and answers a PayReq as WeChat does when no payment was made: it
// starts the app's WXPayEntryActivity (the one its manifest declares under .wxapi) with a pay
// response of errCode -2 (cancelled). handleIntent reads a response written by BaseResp.toIntent.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.constants.ConstantsAPI;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WXAPIFactory {
    /** For tests: every request sent through any IWXAPI, oldest first. */
    public static final List<BaseReq> sentRequests = Collections.synchronizedList(new ArrayList<BaseReq>());

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(BaseResp.EXTRA_TYPE)) {
                    return false;
                }
                final int type = intent.getIntExtra(BaseResp.EXTRA_TYPE, 0);
                BaseResp resp = type == ConstantsAPI.COMMAND_PAY_BY_WX ? new PayResp() : new BaseResp() {
                    @Override
                    public int getType() {
                        return type;
                    }
                };
                resp.errCode = intent.getIntExtra(BaseResp.EXTRA_ERR_CODE, 0);
                resp.errStr = intent.getStringExtra(BaseResp.EXTRA_ERR_STR);
                handler.onResp(resp);
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                sentRequests.add(req);
                if (!(req instanceof PayReq)) {
                    return true;
                }
                PayResp resp = new PayResp();
                resp.errCode = -2;
                Intent intent = new Intent().setClassName(context, entryActivity(context)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BaseResp.toIntent(resp, intent);
                context.startActivity(intent);
                return true;
            }
        };
    }

    private static String entryActivity(Context context) {
        try {
            for (ActivityInfo a : context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
                if (a.name.endsWith(".wxapi.WXPayEntryActivity")) {
                    return a.name;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("no .wxapi.WXPayEntryActivity in the manifest");
    }
}
