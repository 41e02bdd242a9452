package cc.sylerel.framework.util;

import cc.sylerel.framework.recharge.AkRechargeSelectActivity;
import cc.sylerel.openapi.AkSDK;

import java.util.Collections;

import org.json.JSONObject;

@SuppressWarnings("SpellCheckingInspection")
public class checkOrderId {
    /**
     * Asks the server for the state of the order in hand: paid reports result 9 with the order,
     * not yet paid reports result 10.
     */
    public static void checkState() {
        // Needs the order in hand. The id is read once, so the log below names the order that was
        // asked about.
        String orderId = AkRechargeSelectActivity.getAkPayParam().getOrderID();
        AKHttpUtil.post("/order/state", Collections.singletonMap("order_id", orderId), new AKHttpUtil.SuccessCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                JSONObject order = data.optJSONObject("order");
                // A missing paid counts as false and gives 10.
                AkSDK.getInstance().getResultCallback().onResult(data.optBoolean("paid") ? 9 : 10, order);
            }

            @Override
            public void onFaile(String msg) {
                // A failed check reports no result to the game; it is only logged.
                AKLogUtil.e("order state of " + orderId + ": " + msg);
            }
        });
    }
}
