/*
 * Writes SDK debug and error lines to the Android log under one tag.
 */
package cc.sylerel.framework.util;

import android.util.Log;

public class AKLogUtil {
    private static final String TAG = "AKSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
