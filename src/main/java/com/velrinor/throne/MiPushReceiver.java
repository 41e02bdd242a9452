/*
 * Push receiver that logs each push event and keeps the latest registration id, alias, account,
 * topic and accept-time window in instance fields. The three message callbacks record the topic,
 * or the alias when there is no topic. Command results update the matching field only when the
 * result code is zero, and a failure picks up the failure reason instead.
 */
package com.velrinor.throne;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MiPushReceiver extends PushMessageReceiver{
    /**
     * Last values reported to this receiver object; each one stays null until a matching message
     * or a successful command sets it.
     */
    private String mRegId;
    private String mStartTime;
    private String mEndTime;
    private String mAlias;
    private String mAccount;
    private String mTopic;


    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Log.v("Unity", "onReceivePassThroughMessage is called. " + message.toString());
        // The topic wins: when a message has both a topic and an alias, only mTopic changes, and
        // TextUtils.isEmpty treats an empty string the same as null.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Log.v("Unity", "onNotificationMessageClicked is called. " + message.toString());
        // Same topic-before-alias rule as for pass-through messages.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        Log.v("Unity", "onNotificationMessageArrived is called. " + message.toString());
        // Same topic-before-alias rule again.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        Log.v("Unity", "onCommandResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The argument list may be null or short, and a missing position gives null; e.g. a
        // one-element list sets cmdArg1 and leaves cmdArg2 null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        final String log;
        if ("register".equals(command)) {
            // A result code of zero means success; a failed registration leaves mRegId unchanged.
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
                log = "set_alias_success. " + mAlias;
            } else {
                log = "set_alias_fail. " + message.getReason();
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
                log = "unset_alias_success. " + mAlias;
            } else {
                log = "unset_alias_fail. " + message.getReason();
            }
        } else if ("set-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAccount = cmdArg1;
                log = "set_account_success. " + mAccount;
            } else {
                log = "set_account_fail. " + message.getReason();
            }
        } else if ("unset-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAccount = cmdArg1;
                log = "unset_account_success. " + mAccount;
            } else {
                log = "unset_account_fail. " + message.getReason();
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
                log = "subscribe_topic_success. " + mTopic;
            } else {
                log = "subscribe_topic_fail. " + message.getReason();
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
                log = "unsubscribe_topic_success. " + mTopic;
            } else {
                log = "unsubscribe_topic_fail. " + message.getReason();
            }
        } else if ("accept-time".equals(command)) {
            // accept-time carries two arguments, start and then end, and both are stored as given.
            if (message.getResultCode() == 0L) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
                log = "set_accept_time_success. " + mStartTime + "  " + mEndTime;
            } else {
                log = "set_accept_time_fail. " + message.getReason();
            }
        } else {
            // Any other command only picks up the failure reason text.
            log = message.getReason();
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        Log.v("Unity", "onReceiveRegisterResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String log;
        // Same as the register branch of onCommandResult, so either callback can set mRegId.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
            }
        } else {
            log = message.getReason();
        }
    }

    @SuppressLint("SimpleDateFormat")
    private static String getSimpleDate() {
        // Formats the current time as month-day plus a 12-hour clock with no AM/PM and no year;
        // e.g. 14:05:09 on March 2 gives 03-02 02:05:09.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd hh:mm:ss");
        return format.format(new Date());
    }
}
