/*
 * Handles calls from the web payment page's script when it reports success or failure or returns
 * to the game. Success and both back actions finish the web payment page and the recharge picker
 * and clear their static references. Success and failure both end with checkOrderId.checkState().
 */
package cc.sylerel.framework.recharge.wap;

import android.webkit.JavascriptInterface;
import android.widget.Toast;

import cc.sylerel.framework.recharge.AkRechargeSelectActivity;
import cc.sylerel.framework.util.ProgressBarUtil;
import cc.sylerel.framework.util.checkOrderId;
import cc.sylerel.openapi.AkSDK;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("SpellCheckingInspection")
public class PayJsplugin {
    /**
     * Interface name constant for the page script.
     */
    public static final String ANDROIDJSPLUG = "androidPayJSPlug";
    private static final String TAG = PayJsplugin.class.getSimpleName();

    @JavascriptInterface
    public void paySuccess() {
        // Each page is finished and its static reference set to null, so a later call finds null
        // and skips it.
        if(wapPaymentActivity.getActiviy()!=null){
            wapPaymentActivity.getActiviy().finish();
            wapPaymentActivity.setActiviy(null);
        }
        if(AkRechargeSelectActivity.getActiviy()!=null){
            AkRechargeSelectActivity.getActiviy().finish();
            AkRechargeSelectActivity.setActiviy(null);
        }
        checkOrderId.checkState();
    }

    @JavascriptInterface
    public void payFail() {
        // The failure payload has state -1, an empty data object and an error message, and is sent
        // with result code 11.
        JSONObject js = new JSONObject();
        try {
            js.put("state", -1);
            js.put("data", new JSONObject());
            js.put("error_msg", "支付失败");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The game's activity outlives the pay page, so the toast has a context after the page has closed.
        Toast.makeText(AkSDK.getInstance().getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
        // Clears the selected pay type so that the next purchase starts without one.
        AkRechargeSelectActivity.sPayType = "";
        AkSDK.getInstance().getResultCallback().onResult(11, js);
        checkOrderId.checkState();
    }

    @JavascriptInterface
    public static void backGame() {
        if(wapPaymentActivity.getActiviy()!=null){
            wapPaymentActivity.getActiviy().finish();
            wapPaymentActivity.setActiviy(null);
        }

        if(AkRechargeSelectActivity.getActiviy()!=null){
            AkRechargeSelectActivity.getActiviy().finish();
            AkRechargeSelectActivity.setActiviy(null);
        }
    }

    @JavascriptInterface
    public void errorBackGame() {
        // Hides the progress bar on the game activity before closing the pages, which backGame
        // does not do.
        ProgressBarUtil.hideProgressBar(AkSDK.getInstance().getActivity());
        if(wapPaymentActivity.getActiviy()!=null){
            wapPaymentActivity.getActiviy().finish();
            wapPaymentActivity.setActiviy(null);
        }
        if(AkRechargeSelectActivity.getActiviy()!=null){
            AkRechargeSelectActivity.getActiviy().finish();
            AkRechargeSelectActivity.setActiviy(null);
        }
    }
}
