/*
 * Loads the server's H5 pay page for the order held by AkRechargeSelectActivity and the channel
 * picked there. The page answers through a JavaScript bridge named by PayJsplugin.ANDROIDJSPLUG. A
 * waiting dialog covers the screen from the start of loading until a page finishes; later finishes
 * find no dialog and change nothing.
 */
package cc.sylerel.framework.recharge.wap;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cc.sylerel.framework.recharge.AkRechargeSelectActivity;
import cc.sylerel.framework.util.PlatformConfig;
import cc.sylerel.framework.util.ProgressBarUtil;

import com.xm.jswc.qihoo.R;

/**
 * The server's H5 pay page for the order in hand and the picked channel; the page answers through
 * PayJsplugin.
 */
@SuppressWarnings("SpellCheckingInspection")
public class wapPaymentActivity extends Activity {
    private static Activity sActivity;

    public static Activity getActiviy() {
        return sActivity;
    }

    public static void setActiviy(Activity activity) {
        sActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActiviy(this);
        setContentView(R.layout.sylerel_pay_website);
        WebView webView = findViewById(R.id.sylerel_pay_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Registered before loadUrl so the bridge exists when the page's scripts first run.
        webView.addJavascriptInterface(new PayJsplugin(), PayJsplugin.ANDROIDJSPLUG);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                ProgressBarUtil.hideProgressBar(wapPaymentActivity.this);
            }
        });
        ProgressBarUtil.showProgressBar(this);
        String payPage = PlatformConfig.getInstance().getData("AK_SERVER_URL", "") + "/h5pay?order_id="
                + Uri.encode(AkRechargeSelectActivity.getAkPayParam().getOrderID())
                + "&channel=" + Uri.encode(AkRechargeSelectActivity.sPayType);
        webView.loadUrl(payPage);
    }
}
