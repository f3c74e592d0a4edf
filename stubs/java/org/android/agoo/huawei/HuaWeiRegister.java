// Stand-in for Umeng's Huawei push channel registrar (not served): there is no Huawei push service.
package org.android.agoo.huawei;

import android.app.Application;

public class HuaWeiRegister {

    public static void register(Application application) {
    }
}
