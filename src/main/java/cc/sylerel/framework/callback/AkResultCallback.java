package cc.sylerel.framework.callback;

import org.json.JSONObject;

/**
 * Receives every SDK result; code tells which one (1 init, 3 login, 4 login failed, 7 logout,
 * 9 paid, 10 payment pending, 11 payment failed).
 */
public interface AkResultCallback {
    /**
     * data is null for results 9 and 10 when the server's answer carries no order object.
     */
    void onResult(int code, JSONObject data);
}
