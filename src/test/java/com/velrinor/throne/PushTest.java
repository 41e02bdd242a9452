/*
 * Tests MiPush handling. The game registers an MiPushReceiver at start and stores its registration
 * id and alias. Push is turned off while the game is in front and back on when it stops. A second
 * test feeds the receiver command results directly and checks that it keeps only values from
 * successful results.
 */
package com.velrinor.throne;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class PushTest extends GameTestBase {
    /**
     * Code 0 gets a null reason; any other code gets "refused".
     */
    private static MiPushCommandMessage result(String command, long code, String... arguments) {
        return new MiPushCommandMessage(command, List.of(arguments), code, code == 0 ? null : "refused");
    }

    @Test
    public void registrationAliasAndThePushSwitch() {
        // Finds the receiver the game registered at runtime. get() fails the test if there is
        // none.
        MiPushReceiver receiver = (MiPushReceiver) shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()
                .stream().map(wrapper -> wrapper.broadcastReceiver).filter(r -> r instanceof MiPushReceiver)
                .findFirst().get();
        assertNotNull(MainActivity.remotepushGetRegistrationId());
        // The id the game reports matches the one the broadcast stored in the receiver.
        assertEquals(MainActivity.remotepushGetRegistrationId(), ReflectionHelpers.getField(receiver, "mRegId"));

        MainActivity.remotepushSetAliasWithTags(new String[]{"player-7", "tag"});
        // Idling delivers the set-alias result broadcast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("player-7", ReflectionHelpers.getField(receiver, "mAlias"));

        // Push starts enabled in the client, so this shows the running game has disabled it.
        assertFalse(MiPushClient.isPushEnabled());
        game.pause().stop();
        assertTrue(MiPushClient.isPushEnabled());
    }

    @Test
    public void receiverKeepsWhatSucceeded() {
        // Built directly with a null context, so these handlers must not need one.
        MiPushReceiver receiver = new MiPushReceiver();
        receiver.onCommandResult(null, result("set-alias", 0, "a"));
        // The failed alias "b" must not replace "a".
        receiver.onCommandResult(null, result("set-alias", 1, "b"));
        receiver.onReceiveRegisterResult(null, result("register", 0, "reg-1"));
        // Likewise, the failed "reg-2" must not replace "reg-1".
        receiver.onReceiveRegisterResult(null, result("register", 1, "reg-2"));
        // The two arguments become the start and end of the accept time.
        receiver.onCommandResult(null, result("accept-time", 0, "08:00", "22:00"));
        // The message's topic "news" is what mTopic should hold.
        receiver.onReceivePassThroughMessage(null, new MiPushMessage("hi", "c", "news"));
        assertEquals("a", ReflectionHelpers.getField(receiver, "mAlias"));
        assertEquals("reg-1", ReflectionHelpers.getField(receiver, "mRegId"));
        assertEquals("08:00", ReflectionHelpers.getField(receiver, "mStartTime"));
        assertEquals("22:00", ReflectionHelpers.getField(receiver, "mEndTime"));
        assertEquals("news", ReflectionHelpers.getField(receiver, "mTopic"));
    }
}
