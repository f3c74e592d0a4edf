/*
 * Drives the VIP purchase screen opened from the My page's buy button, for two parent accounts.
 * Views are found by numeric string tags. Card i has tag i*1000, with its name at +1 and its price
 * at +2; child k's row has tag 10000*k, with name at +2, expiry at +3 and pay button at +4.
 * Alipay's result status and WeChat's sent requests are static fields, reset after each test.
 */
package com.mimelio.jia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mimelio.jia.wxpay.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BuyVipTest extends TestSupport {

    @After
    public void resetStandIns() {
        // Both fields are static, so leaving them set would carry a paid result or old requests
        // into the next test.
        PayTask.setResultStatus(null);
        WXAPIFactory.sentRequests.clear();
    }

    /**
     * Each test assigns the My screen before calling open, which starts from that screen's buy
     * button.
     */
    private MyActivity my;

    /** The VIP screen from the My page's button. */
    private BuyVipActivity open() {
        BuyVipActivity a = open(my, my.findViewById(R.id.buyBtn), BuyVipActivity.class).get();
        // Waits for three combos and at least one child, so that tagged lookups find their views.
        await(() -> a.combos.size() == 3 && !a.students.isEmpty());
        return a;
    }

    private static <T extends View> T tagged(BuyVipActivity a, int tag) {
        return a.rootLayout.findViewWithTag(tag + "");
    }

    private static String text(BuyVipActivity a, int tag) {
        return ((TextView) tagged(a, tag)).getText().toString();
    }

    private static int highlighted(BuyVipActivity a) {
        // Returns the number of the card with the highlighted background, failing if two cards
        // have it and returning 0 if none does.
        int card = 0;
        for (int i = 1; i <= 3; i++) {
            if (shadowOf(tagged(a, i * 1000).getBackground()).getCreatedFromResId() == R.drawable.selector_combo_bg1) {
                assertEquals(0, card);
                card = i;
            }
        }
        return card;
    }

    private static int icon(BuyVipActivity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private JsonObject order() {
        return JsonParser.parseString(last("v1/payOrders/submitOrder").body()).getAsJsonObject();
    }

    @Test
    public void showsCombosAndChildrenAndMovesSelections() throws Exception {
        my = my("13800000000");
        BuyVipActivity a = open();
        assertEquals("月卡 ￥30 季卡 ￥80 年卡 ￥298", text(a, 1001) + " " + text(a, 1002) + " " + text(a, 2001) + " "
                + text(a, 2002) + " " + text(a, 3001) + " " + text(a, 3002));
        assertEquals(1, highlighted(a));
        assertEquals("小明", text(a, 10002));
        assertEquals("VIP到期时间：2030-12-31", text(a, 10003));
        assertEquals(Color.GRAY, ((TextView) tagged(a, 10003)).getCurrentTextColor());
        assertEquals("小红", text(a, 20002));
        assertEquals(View.GONE, tagged(a, 30000).getVisibility());

        // Selecting a card or a plan moves the highlight or the select_icon1 mark, and the others
        // show as unselected.
        click(tagged(a, 3000));
        assertEquals(3, highlighted(a));
        click(a.findViewById(R.id.layout_plan_2));
        assertEquals(R.drawable.select_icon1, icon(a, R.id.select_icon_2));
        assertEquals(R.drawable.select_icon2, icon(a, R.id.select_icon_1));
        click(a.findViewById(R.id.layout_plan_1));
        assertEquals(R.drawable.select_icon1, icon(a, R.id.select_icon_1));
        assertEquals(R.drawable.select_icon2, icon(a, R.id.select_icon_2));
    }

    @Test
    public void alipayUnpaidFailsAndLeavesVipUntilTestPays() throws Exception {
        // This account's child 203 has an expired VIP, shown in red. Card 2 with plan 2 submits
        // combo 2 on channel 2. With no result status set, Alipay reports failure and the VIP is
        // still expired on reopening; once a status is set, the same button reports success.
        my = my("13900000000");
        BuyVipActivity a = open();
        assertEquals("VIP已经到期", text(a, 10003));
        assertEquals(Color.RED, ((TextView) tagged(a, 10003)).getCurrentTextColor());
        click(tagged(a, 2000));
        click(a.findViewById(R.id.layout_plan_2));
        click(tagged(a, 10004));
        awaitToast("支付失败");
        JsonObject order = order();
        assertEquals("2", order.get("payComboId").getAsString());
        assertEquals("203", order.get("studentId").getAsString());
        assertEquals("2", order.get("payChannel").getAsString());
        String orderId = server.orders.get(0).get("orderId").getAsString();
        // The Alipay order string must carry the server's order id as out_trade_no, followed by
        // '&' so that a longer id cannot match.
        assertTrue(PayTask.lastOrderInfo, PayTask.lastOrderInfo.contains("out_trade_no=" + orderId + "&"));
        assertEquals("VIP已经到期", text(open(), 10003));

        PayTask.setResultStatus("9000");
        click(tagged(a, 10004));
        awaitToast("支付成功");
    }

    @Test
    public void wechatPayReqFromServerReachesWeChatWhichAnswersUnpaid() throws Exception {
        // With the default first card and plan, child 202's pay button submits combo 1 on channel
        // 1 and sends exactly one PayReq built from the server's reply.
        my = my("13800000000");
        BuyVipActivity a = open();
        click(tagged(a, 20004));
        await(() -> !WXAPIFactory.sentRequests.isEmpty());
        JsonObject order = order();
        assertEquals("1", order.get("payComboId").getAsString());
        assertEquals("202", order.get("studentId").getAsString());
        assertEquals("1", order.get("payChannel").getAsString());
        PayReq req = (PayReq) WXAPIFactory.sentRequests.get(0);
        assertEquals("prepay" + server.orders.get(0).get("orderId").getAsString(), req.prepayId);
        assertEquals("standin standin Sign=WXPay", req.appId + " " + req.partnerId + " " + req.packageValue);
        assertEquals(32, req.sign.length());
        assertEquals(1, WXAPIFactory.sentRequests.size());

        // Starting the WeChat result screen shows the reported code in a dialog; the order stays
        // UNPAID and the VIP date is unchanged.
        started(a, WXPayEntryActivity.class);
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提示 微信支付结果：-2", shadowOf(shown).getTitle() + " " + shadowOf(shown).getMessage());
        assertEquals("UNPAID", server.orders.get(0).get("status").getAsString());
        assertEquals("VIP到期时间：2030-12-31", text(open(), 20003));
    }
}
