/*
 * Turns each payment stage into one debug line: the event name followed by its values as
 * Arrays.toString formats them. The SDK-side pair logs the order, channel, currency and price. The
 * game-side pair adds the role id, the pay parameters' server id, the virtual amount and the item.
 * Nothing is stored, and the single instance only routes to the static log.
 */
package cc.sylerel.framework.plugin;

import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.framework.bean.AkRoleParam;
import cc.sylerel.framework.util.AKLogUtil;

import java.util.Arrays;

/**
 * Payment statistics: the start and the completion of a payment, each for the SDK and for the
 * game, written to the SDK's log.
 */
public class AKStatistics {
    private static AKStatistics instance;

    /**
     * Created on first use, without locking.
     */
    public static AKStatistics getInstance() {
        if (instance == null)
            instance = new AKStatistics();
        return instance;
    }

    public void setPaymentStart(String orderId, String channel, String currency, float price) {
        log("paymentStart", orderId, channel, currency, price);
    }

    public void setPayment(String orderId, String channel, String currency, float price) {
        log("payment", orderId, channel, currency, price);
    }

    public void setGamePaymentStart(AkRoleParam role, AkPayParam param, String orderId, String channel, String currency,
                                    float price, int virtualAmount, String itemName, int itemCount) {
        log("gamePaymentStart", roleId(role), param.getServerId(), orderId, channel, currency, price, virtualAmount, itemName, itemCount);
    }

    public void setGamePayment(AkRoleParam role, AkPayParam param, String orderId, String channel, String currency,
                               float price, int virtualAmount, String itemName, int itemCount) {
        log("gamePayment", roleId(role), param.getServerId(), orderId, channel, currency, price, virtualAmount, itemName, itemCount);
    }

    /**
     * A null role logs an empty id instead of failing. param has no such guard, so the game-side
     * methods need a non-null param.
     */
    private static String roleId(AkRoleParam role) {
        return role == null ? "" : role.getRoleId();
    }

    /**
     * Example: log("payment", "o1", "ch", "CNY", 6.0f) writes the line "payment [o1, ch, CNY,
     * 6.0]".
     */
    private static void log(String event, Object... values) {
        AKLogUtil.d(event + " " + Arrays.toString(values));
    }
}
