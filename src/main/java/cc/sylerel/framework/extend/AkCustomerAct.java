/*
 * Opens the customer-centre page in a WebView with JavaScript on, at the address that
 * AK_CUSTOMER_URL gives in the settings.
 */
package cc.sylerel.framework.extend;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import cc.sylerel.framework.util.PlatformConfig;

import com.xm.jswc.qihoo.R;

/**
 * The customer-centre page, at the address that the settings give.
 */
public class AkCustomerAct extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.raltato_website_customer);
        WebView webView = findViewById(R.id.sylerel_customer_webview);
        // JavaScript is enabled before loadUrl so the page's scripts can run on the first load.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(PlatformConfig.getInstance().getData("AK_CUSTOMER_URL", ""));
    }
}
