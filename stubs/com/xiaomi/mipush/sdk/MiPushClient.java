package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.Collections;
import java.util.UUID;

/**
 * Stand-in for the MiPush client; no push service is behind it. Registering yields a registration
 * id; each command's result and each message reach the app's receiver by a broadcast to its own
 * package, under its MIPUSH_RECEIVE permission.
 */
public class MiPushClient {
    private static String regId;
    private static boolean pushEnabled = true;

    public static void registerPush(Context context, String appId, String appKey) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            deliver(context, PushMessageReceiver.KIND_REGISTER,
                    new MiPushCommandMessage("register", Collections.<String>emptyList(), 1, "no app id or key"));
            return;
        }
        regId = UUID.randomUUID().toString();
        deliver(context, PushMessageReceiver.KIND_REGISTER,
                new MiPushCommandMessage("register", Collections.singletonList(regId), 0, null));
    }

    public static String getRegId(Context context) {
        return regId;
    }

    public static void setAlias(Context context, String alias, String category) {
        boolean registered = regId != null;
        deliver(context, PushMessageReceiver.KIND_COMMAND, new MiPushCommandMessage("set-alias",
                Collections.singletonList(alias), registered ? 0 : 1, registered ? null : "not registered"));
    }

    public static void enablePush(Context context) {
        pushEnabled = true;
    }

    public static void disablePush(Context context) {
        pushEnabled = false;
    }

    /** Whether push is on; for a test's own check. */
    public static boolean isPushEnabled() {
        return pushEnabled;
    }

    /** Sends a command result or a message of the given kind to the app's receiver. */
    public static void deliver(Context context, String kind, Serializable message) {
        Intent intent = new Intent(PushMessageReceiver.ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra("kind", kind);
        intent.putExtra("message", message);
        context.sendBroadcast(intent, context.getPackageName() + ".permission.MIPUSH_RECEIVE");
    }
}
