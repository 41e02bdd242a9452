package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for MiPush's receiver base: each broadcast from MiPushClient carries a kind and a
 * message, and goes to the method for that kind.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String KIND_REGISTER = "register";
    public static final String KIND_COMMAND = "command";
    public static final String KIND_PASS_THROUGH = "pass-through";
    public static final String KIND_ARRIVED = "arrived";
    public static final String KIND_CLICKED = "clicked";

    @Override
    public void onReceive(Context context, Intent intent) {
        Object message = intent.getSerializableExtra("message");
        String kind = intent.getStringExtra("kind");
        if (KIND_REGISTER.equals(kind))
            onReceiveRegisterResult(context, (MiPushCommandMessage) message);
        else if (KIND_COMMAND.equals(kind))
            onCommandResult(context, (MiPushCommandMessage) message);
        else if (KIND_PASS_THROUGH.equals(kind))
            onReceivePassThroughMessage(context, (MiPushMessage) message);
        else if (KIND_ARRIVED.equals(kind))
            onNotificationMessageArrived(context, (MiPushMessage) message);
        else if (KIND_CLICKED.equals(kind))
            onNotificationMessageClicked(context, (MiPushMessage) message);
    }

    /**
     * These callbacks are abstract in this stub, so a subclass must override all five; the MiPush
     * SDK's receiver gives them empty bodies, so a subclass there overrides only those it needs.
     */
    public abstract void onReceivePassThroughMessage(Context context, MiPushMessage message);

    public abstract void onNotificationMessageClicked(Context context, MiPushMessage message);

    public abstract void onNotificationMessageArrived(Context context, MiPushMessage message);

    public abstract void onCommandResult(Context context, MiPushCommandMessage message);

    public abstract void onReceiveRegisterResult(Context context, MiPushCommandMessage message);
}
