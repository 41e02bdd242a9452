/*
 * Tests purchases against SdkServer, in both of its modes. Started with no pay channels, the
 * server makes an order paid through the channel; Matrix then settles it, and it is unpaid by
 * default. Started with pay channels, the server makes an order paid through H5, and the test
 * drives the select screen, the wap page and its JavaScript plugin by hand. The tests also cover a
 * purchase made while logged out, and an expired channel token.
 */
package com.velrinor.throne;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListView;

import cc.sylerel.framework.recharge.AkRechargeSelectActivity;
import cc.sylerel.framework.recharge.wap.PayJsplugin;
import cc.sylerel.framework.recharge.wap.wapPaymentActivity;

import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.xm.jswc.qihoo.R;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

public class PurchaseTest extends GameTestBase {
    /**
     * The argument array for hjsdk_purchase. Index 2 is the CP order number and index 10 the
     * price.
     */
    private static final String[] PURCHASE = {"", "", "cp-1", "Gems", "60 gems", "s1", "Server 1", "r1", "Ann", "3", "6.0", "ext"};
    /**
     * A failed purchase carries empty order fields and amount 0.
     */
    private static final String FAILED = "PurchaseResponse[failed, pay failed, , , 0, payway, paywayName]";

    @Test
    public void channelPayIsUnpaidUntilTheChannelSaysPaid() throws Exception {
        login();
        // Cloned so the shared PURCHASE constant stays unchanged.
        String[] purchase = PURCHASE.clone();
        purchase[10] = "4.2";
        MainActivity.hjsdk_purchase(purchase);
        // Two responses: the login, then the purchase.
        awaitResponses(2);
        assertEquals(FAILED, responses.get(1));
        // For a price of 4.2, the channel request's amount is "420", the price times 100.
        assertEquals("420", Matrix.getLastRequest().getStringExtra("amount"));

        // error_code 0 makes the channel report the order paid.
        Matrix.answerNext("{\"error_code\":0}");
        MainActivity.hjsdk_purchase(PURCHASE);
        awaitResponses(3);
        assertEquals("PurchaseResponse[success, pay success, , , , payway, paywayName]", responses.get(2));
    }

    /** Logs in, buys with the H5 channel picked from the server's list and gives its pay page. */
    private ShadowWebView openPayPage() throws Exception {
        // Restarting with two pay channels stops the first server and makes orders use H5 pay
        // (payType 2).
        server = startServer("alipay", "wechat");
        login();
        MainActivity.hjsdk_purchase(PURCHASE);
        // A one-element array lets the lambda hand the intent out.
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(game.get()).getNextStartedActivity()) != null);
        AkRechargeSelectActivity select = Robolectric.buildActivity(AkRechargeSelectActivity.class, started[0]).setup().get();
        ListView channels = select.findViewById(R.id.raltato_id_channel_list);
        // One row per pay channel the server listed.
        assertEquals(2, channels.getAdapter().getCount());
        // Position 1 is "wechat", as the URL check later confirms.
        channels.performItemClick(null, 1, 1);

        Intent wap = shadowOf(select).getNextStartedActivity();
        WebView page = Robolectric.buildActivity(wapPaymentActivity.class, wap).setup().get().findViewById(R.id.sylerel_pay_webview);
        return shadowOf(page);
    }

    @Test
    public void h5PaySuccessOnAPaidOrderClosesThePayScreens() throws Exception {
        ShadowWebView page = openPayPage();
        Uri url = Uri.parse(page.getLastLoadedUrl());
        assertEquals("http://127.0.0.1:18765/h5pay", url.getScheme() + "://" + url.getAuthority() + url.getPath());
        assertEquals("wechat", url.getQueryParameter("channel"));
        String orderId = url.getQueryParameter("order_id");

        // The order must be marked paid before paySuccess, so that the state check finds it paid.
        server.markPaid(orderId);
        ((PayJsplugin) page.getJavascriptInterface(PayJsplugin.ANDROIDJSPLUG)).paySuccess();
        awaitResponses(2);
        // The success response carries the CP order, the server's order id and the price.
        assertEquals("PurchaseResponse[success, pay success, cp-1, " + orderId + ", 6.0, payway, paywayName]", responses.get(1));
        // Both pay screens have closed, so their static accessors give null.
        assertNull(wapPaymentActivity.getActiviy());
        assertNull(AkRechargeSelectActivity.getActiviy());
    }

    @Test
    public void h5UnpaidSuccessWaitsAndPayFailFails() throws Exception {
        PayJsplugin plugin = (PayJsplugin) openPayPage().getJavascriptInterface(PayJsplugin.ANDROIDJSPLUG);
        plugin.payFail();
        // payFail answers at once, with no wait.
        assertEquals(Arrays.asList(FAILED), responses.subList(1, responses.size()));
        assertEquals("", AkRechargeSelectActivity.sPayType);

        // Waits for result 10 to be logged once. paySuccess on this never-paid order must log it a
        // second time and add no response.
        await(() -> pendingResults() == 1);
        plugin.paySuccess();
        await(() -> pendingResults() == 2);
        assertEquals(2, responses.size());

        // A later payFail still reports a failure.
        plugin.payFail();
        assertEquals(FAILED, responses.get(2));
    }

    /** How often MainActivity logged result 10, the payment waiting for confirmation. */
    private static long pendingResults() {
        // Counts only Unity-tagged messages equal to that exact text.
        return ShadowLog.getLogsForTag("Unity").stream().filter(log -> log.msg.equals("已支付，等待确认")).count();
    }

    @Test
    public void purchaseWhenLoggedOutLogsInAndAnExpiredTokenLogsOut() throws Exception {
        // Logged out here, so the purchase first signs in. The test only waits for that login
        // response.
        MainActivity.hjsdk_purchase(PURCHASE);
        awaitResponses(1);
        assertTrue(responses.get(0), responses.get(0).startsWith("LoginResponse[success"));

        // This channel error code makes the game log the player out instead of reporting a
        // purchase.
        Matrix.answerNext("{\"error_code\":4010201}");
        MainActivity.hjsdk_purchase(PURCHASE);
        awaitResponses(2);
        assertEquals("LogoutResponse[success, logout success]", responses.get(1));
    }
}
