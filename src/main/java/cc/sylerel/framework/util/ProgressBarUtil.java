package cc.sylerel.framework.util;

import android.app.Activity;
import android.app.ProgressDialog;

import com.xm.jswc.qihoo.R;

/**
 * One waiting dialog at a time, shown over a screen that is loading.
 */
public class ProgressBarUtil {
    private static ProgressDialog sDialog;

    public static void showProgressBar(Activity activity) {
        // Closes any earlier dialog first, so at most one is ever open.
        hideProgressBar(activity);
        sDialog = ProgressDialog.show(activity, null, activity.getString(R.string.raltato_wait));
    }

    /**
     * Hides the dialog, whichever screen showed it.
     */
    public static void hideProgressBar(Activity activity) {
        // With no dialog open this does nothing, so repeated calls are harmless.
        if (sDialog != null) {
            sDialog.dismiss();
            sDialog = null;
        }
    }
}
