// Stand-in for the WeChat open SDK's ConstantsAPI: the request and response type the app checks.
package com.tencent.mm.opensdk.constants;

public final class ConstantsAPI {
    public static final int COMMAND_PAY_BY_WX = 5;
}
