package cc.sylerel.framework.utils;

import android.app.Application;

/**
 * Holds the Application, set once at its start, for code that has no Context of its own.
 */
public final class x {
    private static Application app;

    private x() {
    }

    public static void init(Application application) {
        // GameApplication.onCreate calls this first; app() returns null before then.
        app = application;
    }

    public static Application app() {
        return app;
    }
}
