/*
 * Tests how WXPayEntryActivity handles WeChat SDK responses packed into its starting intent. A
 * PayResp shows an alert with its error code, both at start and when a later intent arrives. A
 * response of another type shows no dialog.
 */
package com.mimelio.jia.wxpay.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    /**
     * Sets the code, then writes the response into an intent aimed at the screen with
     * BaseResp.toIntent, the form the screen reads.
     */
    private static Intent response(BaseResp resp, int errCode) {
        resp.errCode = errCode;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class);
        BaseResp.toIntent(resp, intent);
        return intent;
    }

    private static String shown() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Joins title and message with a space so one assertion checks both.
        return shadowOf(dialog).getTitle() + " " + shadowOf(dialog).getMessage();
    }

    @Test
    public void payResponseShowsDialogWithErrorCode() {
        ActivityController<WXPayEntryActivity> c = Robolectric.buildActivity(WXPayEntryActivity.class, response(new PayResp(), -2)).setup();
        assertEquals("提示 微信支付结果：-2", shown());
        // singleTop: a later response arrives through onNewIntent.
        c.newIntent(response(new PayResp(), 0));
        assertEquals("提示 微信支付结果：0", shown());
    }

    @Test
    public void otherResponseTypeShowsNothing() {
        BaseResp auth = new BaseResp() {
            @Override
            public int getType() {
                // Returns a type different from PayResp's, so the screen should not show the pay
                // result.
                return 1;
            }
        };
        Robolectric.buildActivity(WXPayEntryActivity.class, response(auth, 0)).setup();
        // No alert dialog was created at all during setup.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
