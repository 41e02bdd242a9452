/*
 * Sends form posts to the SDK server and turns each JSON answer into a success or failure call on
 * the main thread. post starts a named thread, and request writes the parameters as a URL-encoded
 * body and reads the whole reply. An answer with code 0 calls onSuccess with the full object.
 * Anything else, including a missing code or a network or parse error, calls onFaile with msg.
 * login and payOrderId build on post and also report results through AkSDK's callback; login
 * writes the user, account and token into AkSDKConfig's static session.
 */
package cc.sylerel.framework.util;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.openapi.AkSDK;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Calls to the SDK server. Each request runs on its own thread; the answer is handled on the main
 * thread. The server answers JSON with code 0 for success, or another code and a msg.
 */
public class AKHttpUtil {

    /**
     * The two outcomes of a call. For each post exactly one of them runs, on the main thread.
     */
    public interface SuccessCallback {
        void onSuccess(JSONObject data);

        void onFaile(String msg);
    }

    /**
     * Verifies the channel's access token. On success the session is filled before onSuccess runs,
     * then result 3 reports it; a refused token reports result 4.
     */
    public static void login(Activity activity, String token, final SuccessCallback callback) {
        // A LinkedHashMap keeps the form fields in the order they are put here.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("token", token);
        // The ids come from AkSDKConfig, which AkSDK.init fills from the settings; before init
        // they hold their initial values.
        params.put("game_id", AkSDKConfig.AK_GAMEID);
        params.put("partner_id", AkSDKConfig.AK_PARTNERID);
        post("/login", params, new SuccessCallback() {
            @Override
            public void onSuccess(JSONObject answer) {
                // A code-0 answer must carry a data object. optString gives empty text for any of
                // its fields that are missing.
                JSONObject data = answer.optJSONObject("data");
                AkSDKConfig.sUid = data.optString("uid");
                AkSDKConfig.sAccount = data.optString("account");
                AkSDKConfig.sToken = data.optString("token");
                // The caller's onSuccess runs after the session is filled and before result 3 goes
                // out, so it already sees sUid, sAccount and sToken.
                callback.onSuccess(answer);
                Map<String, String> result = new LinkedHashMap<>();
                result.put("userid", AkSDKConfig.sUid);
                result.put("account", AkSDKConfig.sAccount);
                result.put("token", AkSDKConfig.sToken);
                AkSDK.getInstance().getResultCallback().onResult(3, new JSONObject(result));
            }

            @Override
            public void onFaile(String msg) {
                // On failure, result 4 reaches the game before the caller's onFaile runs.
                AkSDK.getInstance().getResultCallback().onResult(4, message(msg));
                callback.onFaile(msg);
            }
        });
    }

    /**
     * Asks the server for an order; onSuccess gets orderId, payType and payChannel. A refused order
     * reports result 11.
     */
    public static void payOrderId(Activity activity, String uid, AkPayParam param, final SuccessCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("uid", uid);
        // The token comes from the session, not from a parameter, so an order expects a prior
        // login. After logout it is null, and request sends it as an empty value.
        params.put("token", AkSDKConfig.sToken);
        params.put("game_id", AkSDKConfig.AK_GAMEID);
        params.put("cp_bill", param.getCpBill());
        params.put("product_id", param.getProductId());
        params.put("product_name", param.getProductName());
        params.put("product_desc", param.getProductDesc());
        // Example: a price of 6.0f is sent as price=6.0.
        params.put("price", String.valueOf(param.getPrice()));
        params.put("server_id", param.getServerId());
        params.put("server_name", param.getServerName());
        params.put("role_id", param.getRoleId());
        params.put("role_name", param.getRoleName());
        params.put("role_level", String.valueOf(param.getRoleLevel()));
        params.put("extension", param.getExtension());
        post("/order", params, new SuccessCallback() {
            @Override
            public void onSuccess(JSONObject answer) {
                // No result code is reported on success here; the caller decides what follows.
                callback.onSuccess(answer);
            }

            @Override
            public void onFaile(String msg) {
                AkSDK.getInstance().getResultCallback().onResult(11, message(msg));
                callback.onFaile(msg);
            }
        });
    }

    static JSONObject message(String msg) {
        return new JSONObject(Collections.singletonMap("msg", msg));
    }

    static void post(final String path, final Map<String, String> params, final SuccessCallback callback) {
        // The Handler is created on the calling thread but bound to the main looper, so answers
        // land on the main thread whichever thread called post.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject answer;
                try {
                    // Any failure ends here as a failure answer: connection, timeout, an HTTP
                    // error status thrown by getInputStream, or a reply that is not JSON.
                    answer = new JSONObject(request(path, params));
                } catch (Exception e) {
                    AKLogUtil.e(path + " failed: " + e);
                    // String.valueOf turns a missing exception message into the text "null", so
                    // onFaile always receives non-null text from this path.
                    answer = message(String.valueOf(e.getMessage()));
                }
                final JSONObject result = answer;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // optInt with a default of -1 treats a missing or non-numeric code as
                        // failure. Only a code that reads as 0 counts as success.
                        if (result.optInt("code", -1) == 0)
                            callback.onSuccess(result);
                        else
                            callback.onFaile(result.optString("msg"));
                    }
                });
            }
        }, "AKHttpUtil" + path).start();
    }

    private static String request(String path, Map<String, String> params) throws Exception {
        Uri.Builder form = new Uri.Builder();
        // A null value is sent as an empty value rather than left out, so the server sees every
        // key.
        for (Map.Entry<String, String> param : params.entrySet())
            form.appendQueryParameter(param.getKey(), param.getValue() == null ? "" : param.getValue());
        // Example: token "a b" and game_id "g" become the body token=a%20b&game_id=g, encoded as
        // UTF-8.
        byte[] body = form.build().getEncodedQuery().getBytes(StandardCharsets.UTF_8);

        String server = PlatformConfig.getInstance().getData("AK_SERVER_URL", "");
        HttpURLConnection connection = (HttpURLConnection) new URL(server + path).openConnection();
        try {
            // Ten seconds each for connecting and for reading. A timeout throws, and post turns it
            // into a failure answer.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // setDoOutput makes the connection a POST carrying the form body.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream text = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Reads in 4 KB chunks until read signals the end of the body, then decodes the
                // whole reply as UTF-8.
                for (int n; (n = in.read(buffer)) > 0; )
                    text.write(buffer, 0, n);
                return text.toString("UTF-8");
            }
        } finally {
            // disconnect runs on success and on failure alike.
            connection.disconnect();
        }
    }
}
