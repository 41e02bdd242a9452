/*
 * Tests what the started game reports to Unity and the device facts it hands out. The channel is
 * empty until init and "360" after it. Device ids are built from Build fields, the telephony id
 * and ANDROID_ID.
 */
package com.velrinor.throne;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class StartTest extends GameTestBase {
    @Test
    public void startReportsInitToTheGameAndGivesTheChannel() {
        MainActivity started = game.get();
        // A built but not created activity stands in as _instance, to show the channel before
        // init. The started one is restored afterwards.
        MainActivity._instance = Robolectric.buildActivity(MainActivity.class).get();
        assertEquals("", MainActivity.GetChannel());
        MainActivity._instance = started;

        // The init success log must carry game id 1001 and partner id 360.
        assertTrue(ShadowLog.getLogsForTag("Unity").stream()
                .anyMatch(log -> log.msg.startsWith("初始化成功") && log.msg.contains("\"game_id\":\"1001\"")
                        && log.msg.contains("\"partner_id\":\"360\"")));
        assertEquals("360", MainActivity.GetChannel());
        assertEquals("1.0.0", game.get().GetClientVersionName());
    }

    @Test
    public void deviceFactsComeFromTheDevice() {
        MainActivity activity = game.get();
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // Build fields joined with "_". The telephony id, when present, is appended after one more
        // "_".
        String prefix = Build.MANUFACTURER + "_" + Build.MODEL + "_" + Build.VERSION.RELEASE + "_" + Build.DISPLAY
                + "_" + Build.SERIAL + "_" + Build.ID;
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        // With no telephony id, the identifier is the prefix alone and the device id falls back to
        // ANDROID_ID.
        assertEquals(prefix, MainActivity.GetUniqueDeviceIdentifier());
        assertEquals("a1b2c3d4", MainActivity.GetDeviceId());

        // Once a telephony id is set, it is appended to the identifier and also serves as the
        // device id.
        shadowOf(tm).setDeviceId("860000000000001");
        assertEquals(prefix + "_860000000000001", MainActivity.GetUniqueDeviceIdentifier());
        assertEquals("860000000000001", MainActivity.GetDeviceId());

        WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        assertEquals(wifi.getConnectionInfo().getMacAddress(), MainActivity.GetMacAddress());
        assertEquals("0.0.0.0", MainActivity.GetIpAddress());
        assertEquals(Locale.getDefault().getLanguage(), MainActivity.GetSystemConfigLocale());
    }
}
