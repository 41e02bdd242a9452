/*
 * Each test in the subclasses starts with a fresh SDK server, a recording Unity callback and a
 * started MainActivity. The callback is a dynamic proxy of IUnityHJCallback. It appends each
 * method it receives, with its arguments, to responses, so tests compare plain strings. Answers
 * come back from the server thread and through tasks posted to the main looper. For that reason
 * await idles the main looper and sleeps in a loop until its condition holds. The callback is set
 * before the activity is built so that any response sent during start is recorded.
 */
package com.velrinor.throne;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.util.PlatformConfig;
import cc.sylerel.server.SdkServer;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the SDK server and the game as Android does, with a Unity callback that records each
 * response as "Name[arg, ...]".
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    /**
     * Filled in call order, so index 0 is the first response since startGame.
     */
    protected final List<String> responses = new ArrayList<>();
    /**
     * Replaced when a subclass calls startServer again.
     */
    protected SdkServer server;
    protected ActivityController<MainActivity> game;

    @Before
    public void startGame() throws Exception {
        server = startServer();
        // Resets the shared login flag so each test starts logged out; purchaseWhenLoggedOutLogsIn
        // relies on this.
        AkSDKConfig.getInstance().setIsLogin(false);
        MainActivity.hjsdk_SetCallback((IUnityHJCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IUnityHJCallback.class}, (proxy, method, args) -> {
                    // For example, LogoutResponse("success", "logout success") is recorded as
                    // "LogoutResponse[success, logout success]", because List.toString joins the
                    // items with a comma and a space.
                    responses.add(method.getName() + Arrays.asList(args));
                    return null;
                }));
        // setup runs create, start and resume, so whatever the game does on start has already
        // happened.
        game = Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Only the port of the configured address is used; SdkServer always binds to 127.0.0.1.
     */
    protected SdkServer startServer(String... payChannels) throws Exception {
        return SdkServer.start(PlatformConfig.getInstance().getData("AK_SERVER_URL", ""), payChannels);
    }

    /** Runs the main thread until the condition holds, waiting for the server's answers. */
    protected void await(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked first, so a condition that already holds returns without
        // idling.
        boolean met = condition.getAsBoolean();
        // With 500 rounds of 10 ms each, a test waits at least about 5 seconds before it fails.
        for (int i = 0; i < 500 && !met; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            met = condition.getAsBoolean();
        }
        assertTrue("responses: " + responses, met);
    }

    /**
     * count is the total number of responses, not the number still to come.
     */
    protected void awaitResponses(int count) throws InterruptedException {
        await(() -> responses.size() >= count);
    }

    protected void login() throws InterruptedException {
        MainActivity.hjsdk_login(new String[0]);
        // Waits for one more response than before the call. A cancelled login gives none, so tests
        // of a cancel call hjsdk_login directly.
        awaitResponses(responses.size() + 1);
    }
}
