package com.velrinor.throne;

import android.app.Application;
import android.content.Context;

import cc.raltato.qh.ProxyPluginSDK;
import cc.sylerel.framework.util.PlatformConfig;
import cc.sylerel.framework.utils.x;

import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * Sets up the SDK and the channel for the whole process, and registers the app for push.
 */
public class GameApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The channel gets the base context before onCreate.
        ProxyPluginSDK.getInstance().attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // PlatformConfig reads its file through x.app(), so x.init must come before it.
        x.init(this);
        ProxyPluginSDK.getInstance().applicationOnCreate(this);
        PlatformConfig config = PlatformConfig.getInstance();
        // If the settings lack the push ids, empty ones are registered.
        MiPushClient.registerPush(this, config.getData("MIPUSH_APP_ID", ""), config.getData("MIPUSH_APP_KEY", ""));
    }
}
