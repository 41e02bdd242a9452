/*
 * Drives the game end to end the way the engine would. It starts the SDK server at the configured
 * address and installs a proxy callback that prints each response. It then builds MainActivity
 * under Robolectric and runs login, role events, a purchase, customer service, device queries, a
 * push alias and logout in that order. Each call that waits on the server is followed by settle,
 * so answers posted from request threads reach the callback before the next step.
 */
package com.velrinor.throne;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cc.sylerel.framework.util.PlatformConfig;
import cc.sylerel.server.SdkServer;

import com.qihoo.gamecenter.sdk.matrix.Matrix;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays the Unity engine's part: starts the game on Robolectric's Android, hands in a callback that
 * prints every response and calls the static methods as the game's C# code does.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    @Test
    public void play() throws Exception {
        SdkServer.start(PlatformConfig.getInstance().getData("AK_SERVER_URL", ""));
        // Every method of the interface lands in this one handler, which prints the method name
        // and its arguments and returns null.
        MainActivity.hjsdk_SetCallback((IUnityHJCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IUnityHJCallback.class}, (proxy, method, args) -> {
                    System.out.println("Unity <- " + method.getName() + Arrays.toString(args));
                    return null;
                }));
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("channel " + MainActivity.GetChannel() + ", version " + game.GetClientVersionName());

        MainActivity.hjsdk_login(new String[0]);
        settle();
        // Entry 0 holds the call name and is overwritten on each pass. The other six entries go
        // unchanged to all three calls.
        String[] role = {"", "r1", "Ann", "3", "s1", "Server 1", "1700000000"};
        for (String call : new String[]{"player_create", "player_login", "set_level"}) {
            role[0] = call;
            MainActivity.gaeasdk_Caller(role);
        }
        System.out.println("channel statistics: " + Matrix.getStatEvents());

        MainActivity.hjsdk_purchase(new String[]{"", "", "cp-1", "Gems", "60 gems", "s1", "Server 1", "r1", "Ann", "3", "6.0", "ext"});
        settle();
        MainActivity.openCustomerService();
        // getNextStartedActivity returns the intent that openCustomerService started, so this
        // prints the short name of the screen it opened.
        System.out.println("opened " + shadowOf(game).getNextStartedActivity().getComponent().getShortClassName());

        System.out.println("device " + MainActivity.GetUniqueDeviceIdentifier() + ", id " + MainActivity.GetDeviceId()
                + ", locale " + MainActivity.GetSystemConfigLocale() + ", mac " + MainActivity.GetMacAddress()
                + ", ip " + MainActivity.GetIpAddress());
        System.out.println("push registration id " + MainActivity.remotepushGetRegistrationId());
        MainActivity.remotepushSetAliasWithTags(new String[]{"player-7", "tag"});
        settle();

        MainActivity.hjsdk_logout(new String[0]);
        settle();
    }

    /** Lets the main thread run what the SDK server's answers brought. */
    private static void settle() throws InterruptedException {
        // Fifty rounds of idle followed by a 20 ms sleep give the request threads about a second
        // to answer. Each idle runs whatever those threads have posted to the main looper so far,
        // and an answer slower than that is still pending when the next step starts.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
