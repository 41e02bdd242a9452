package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the Qihoo channel SDK (sign-in, billing, quit dialog, statistics); no channel is
 * behind it. Answers come on the main thread, as the channel's screens give them. By default:
 * setActivity reports ready (2091); a login or switch (257, 258) gives a fresh access token; a pay
 * (1025) stays unpaid (error_code 1); logout (265) gives errno 0; the quit dialog (2050) which 0.
 * A test's own call to answerNext replaces the next answer.
 */
public class Matrix {
    private static final ArrayDeque<String> nextAnswers = new ArrayDeque<>();
    private static final List<HashMap<String, String>> statEvents = new ArrayList<>();
    private static CPCallBackMgr.MatrixCallBack gameCallback;
    private static Activity gameActivity;
    private static Intent lastRequest;

    public static void initInApplication(Context context) {
    }

    public static void setActivity(final Activity activity, final CPCallBackMgr.MatrixCallBack callback) {
        gameActivity = activity;
        gameCallback = callback;
        callGame(2091);
    }

    public static void execute(Activity activity, Intent intent, IDispatcherCallback callback) {
        answer(intent, callback);
    }

    public static void invokeActivity(Activity activity, Intent intent, IDispatcherCallback callback) {
        answer(intent, callback);
    }

    public static void statEventInfo(Context context, HashMap<String, String> event) {
        statEvents.add(event);
    }

    public static void onStart(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onNewIntent(Activity activity, Intent intent) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onRestart(Activity activity) {
    }

    public static void destroy(Activity activity) {
    }

    /** A test's call: the next answer, as JSON text, whatever the request. */
    public static void answerNext(String json) {
        nextAnswers.add(json);
    }

    /** A test's call: the channel calls the game, as with 258 when the user switches account. */
    public static void callGame(final int functionCode) {
        post(new Runnable() {
            @Override
            public void run() {
                gameCallback.execute(gameActivity, functionCode, "");
            }
        });
    }

    /** The last request that the game sent, with its extras. */
    public static Intent getLastRequest() {
        return lastRequest;
    }

    /** The statistics events received so far. */
    public static List<HashMap<String, String>> getStatEvents() {
        return statEvents;
    }

    private static void answer(Intent intent, final IDispatcherCallback callback) {
        lastRequest = intent;
        int functionCode = intent.getIntExtra("function_code", 0);
        final String data;
        if (!nextAnswers.isEmpty())
            data = nextAnswers.poll();
        else if (functionCode == 257 || functionCode == 258)
            data = "{\"errno\":0,\"data\":{\"access_token\":\"" + UUID.randomUUID() + "\"}}";
        else if (functionCode == 1025)
            data = "{\"error_code\":1,\"error_msg\":\"unpaid\"}";
        else if (functionCode == 2050)
            data = "{\"which\":0,\"label\":\"continue\"}";
        else
            data = "{\"errno\":0}";
        post(new Runnable() {
            @Override
            public void run() {
                callback.onFinished(data);
            }
        });
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
