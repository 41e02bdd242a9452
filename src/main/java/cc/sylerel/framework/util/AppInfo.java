package cc.sylerel.framework.util;

import android.app.Application;

import cc.sylerel.framework.utils.x;

public class AppInfo {
    /**
     * The label that the manifest gives the application.
     */
    public static String getAppName() {
        // Needs x.init to have run; before that, app is null.
        Application app = x.app();
        return app.getApplicationInfo().loadLabel(app.getPackageManager()).toString();
    }
}
