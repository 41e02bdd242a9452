/*
 * Tests sign-in through MainActivity's static Unity entry points, with the channel played by
 * Matrix and the session by SdkServer. The tests cover logout, a channel account switch, and
 * logins that are cancelled, lack a token or are refused.
 */
package com.velrinor.throne;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.qihoo.gamecenter.sdk.matrix.Matrix;

import java.util.Arrays;

import org.junit.Test;

public class LoginTest extends GameTestBase {
    @Test
    public void loginThenLogout() throws Exception {
        login();
        // The fourth field is digits from the server's serial. The fifth is "sdk-" plus the
        // channel's access token, which the Matrix shown here makes as a random UUID.
        assertTrue(responses.get(0), responses.get(0).matches("LoginResponse\\[success, login success, 360, \\d+, sdk-[-0-9a-f]+, appid, ext]"));

        MainActivity.hjsdk_logout(new String[0]);
        // A single idle is expected to deliver the logout, with no wait.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("LogoutResponse[success, logout success]", responses.get(1));
    }

    @Test
    public void channelSwitchLogsOutThenLogsInTheNewAccount() throws Exception {
        login();
        // 258 is the channel's account-switch call to the game.
        Matrix.callGame(258);
        // Three responses: the first login, the logout and the new login.
        awaitResponses(3);
        assertEquals("LogoutResponse[success, logout success]", responses.get(1));
        assertTrue(responses.get(2), responses.get(2).startsWith("LoginResponse[success, login success, 360, "));
        // The new login carries another random token, so its response differs from the first.
        assertNotEquals(responses.get(0), responses.get(2));
    }

    @Test
    public void cancelIsSilentAndMissingOrRefusedTokensFail() throws Exception {
        // errno -1 must give no response at all, so login(), which waits for one, cannot be used
        // here.
        Matrix.answerNext("{\"errno\":-1}");
        MainActivity.hjsdk_login(new String[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(), responses);

        String failed = "LoginResponse[failed, login failed, , , , , ]";
        // errno 0 with an empty data object has no access_token.
        Matrix.answerNext("{\"errno\":0,\"data\":{}}");
        login();
        assertEquals(Arrays.asList(failed), responses);

        // A refused token makes the server's /login answer code 1.
        server.refuseToken("stolen");
        Matrix.answerNext("{\"errno\":0,\"data\":{\"access_token\":\"stolen\"}}");
        login();
        assertEquals(Arrays.asList(failed, failed), responses);
    }
}
