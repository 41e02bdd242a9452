/*
 * Reads device and network identifiers for the game host: a composite id joined with underscores,
 * the default locale's language, a device id, and the Wi-Fi MAC and IPv4 address. The methods that
 * take an activity look up the needed system service from it on every call, and the class keeps no
 * state between calls.
 */
package com.velrinor.throne;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Locale;

public class DeviceUtils {
    /**
     * Joins six build fields with underscores, then appends the telephony device id only when it
     * is non-null, so the result has six or seven parts; a null build field shows up as the text
     * null, as StringBuilder.append does.
     */
    public static String GetComposedUniqueDeviceId(Activity activity) {
        StringBuilder uniqueId = new StringBuilder();
        uniqueId.append(Build.MANUFACTURER).append("_")
                .append(Build.MODEL).append("_")
                .append(Build.VERSION.RELEASE).append("_")
                .append(Build.DISPLAY).append("_")
                .append(Build.SERIAL).append("_")
                .append(Build.ID);
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = tm.getDeviceId();
        if (deviceId != null) {
            uniqueId.append("_").append(deviceId);
        }
        return uniqueId.toString();
    }

    public static String GetSystemConfigLocale() {
        return Locale.getDefault().getLanguage();
    }

    public static String GetIMEI(Activity activity) {
        TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();
    }

    //deviceID优先取IMEI,取不到改成androidid
    public static String GetDeviceID(Activity activity) {
        String deviceID = GetIMEI(activity);
        // Both null and an empty string count as no IMEI, and either one switches to the secure
        // Android id.
        if (deviceID == null || deviceID.isEmpty()) {
            deviceID = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceID;
    }

    public static String GetMacAddress(Activity activity) {
        WifiManager wifiManager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wInfo = wifiManager.getConnectionInfo();
        return wInfo.getMacAddress();
    }

    public static String GetIpAddress(Activity activity) {
        WifiManager wifiManager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wInfo = wifiManager.getConnectionInfo();
        int ipAddress = wInfo.getIpAddress();
        // The code treats the lowest byte as the first octet and masks after each shift, so sign
        // extension cannot leak in; e.g. 0x0101A8C0 gives 192.168.1.1.
        return (ipAddress & 0xFF) + "." +
                ((ipAddress >> 8) & 0xFF) + "." +
                ((ipAddress >> 16) & 0xFF) + "." +
                (ipAddress >> 24 & 0xFF);
    }
}
