/*
 * Shows the pay channels from AkPayChannelList as a plain list. Tapping one stores its name in
 * sPayType and opens wapPaymentActivity, which builds its page address from that name and the
 * order held here. The two screens share state only through static fields, so setAkPayParam must
 * run before this screen starts, and each pick overwrites the channel picked before.
 */
package cc.sylerel.framework.recharge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.framework.recharge.wap.wapPaymentActivity;

import com.xm.jswc.qihoo.R;

import java.util.ArrayList;

/**
 * Lists the server's pay channels for the order in hand; the one picked opens the H5 pay page.
 */
@SuppressWarnings("SpellCheckingInspection")
public class AkRechargeSelectActivity extends Activity {
    /** The pay channel picked for the order in hand. */
    public static String sPayType = "";
    /**
     * Set to the newest instance in onCreate and kept after that screen closes.
     */
    private static Activity sActivity;
    /**
     * The order in hand. The pay page and the order-state check both read its order id.
     */
    private static AkPayParam sPayParam;

    public static Activity getActiviy() {
        return sActivity;
    }

    public static void setActiviy(Activity activity) {
        sActivity = activity;
    }

    public static void setAkPayParam(AkPayParam param) {
        sPayParam = param;
    }

    public static AkPayParam getAkPayParam() {
        return sPayParam;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActiviy(this);
        setContentView(R.layout.raltato_d_dialog_qudao_select);
        // The list is read once, at creation. A later setServerPayList replaces the list rather
        // than changing it, so it does not alter the rows shown here.
        final ArrayList<String> channels = AkPayChannelList.getServerPayList();
        ListView channelList = findViewById(R.id.raltato_id_channel_list);
        channelList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, channels));
        channelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list the adapter shows, so the stored name matches the
                // tapped row.
                sPayType = channels.get(position);
                startActivity(new Intent(AkRechargeSelectActivity.this, wapPaymentActivity.class));
            }
        });
    }
}
