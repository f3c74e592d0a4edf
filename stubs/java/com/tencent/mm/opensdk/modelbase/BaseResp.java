// Stand-in for the WeChat open SDK's BaseResp: WeChat's answer, delivered to the app's entry activity
// in the extras of an Intent.
package com.tencent.mm.opensdk.modelbase;

import android.content.Intent;

public abstract class BaseResp {
    public static final String EXTRA_TYPE = "_wxapi_command_type";
    public static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    public static final String EXTRA_ERR_STR = "_wxapi_baseresp_errstr";

    public int errCode;
    public String errStr;

    public abstract int getType();

    /** Writes resp into intent's extras, as IWXAPI.handleIntent reads them. */
    public static void toIntent(BaseResp resp, Intent intent) {
        intent.putExtra(EXTRA_TYPE, resp.getType());
        intent.putExtra(EXTRA_ERR_CODE, resp.errCode);
        intent.putExtra(EXTRA_ERR_STR, resp.errStr);
    }
}
