/*
 * Checks two paths on the setup shared from GameTestBase. The first is that an exit request leaves
 * the game running with no dialog showing, and that AkSDK leaves the back action to the game once
 * the game takes over exit. The second is that customer service starts AkCustomerAct, whose
 * WebView loads the customer address from the test settings.
 */
package com.velrinor.throne;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import cc.sylerel.framework.extend.AkCustomerAct;
import cc.sylerel.openapi.AkSDK;

import com.xm.jswc.qihoo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class ExitAndCustomerServiceTest extends GameTestBase {
    @Test
    public void exitAnsweredContinueKeepsTheGameGoing() {
        MainActivity.hjsdk_exit_game(new String[0]);
        // Runs what the exit call posted to the main thread before the checks look at the result.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(game.get().isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        AkSDK.getInstance().setIsCpExitGame(true);
        // With isCpExitGame set, onBackPressed returns false without asking the channel.
        assertFalse(AkSDK.getInstance().onBackPressed());
    }

    @Test
    public void customerServiceOpensTheCustomerCentrePage() {
        MainActivity.openCustomerService();
        Intent started = shadowOf(game.get()).getNextStartedActivity();
        assertEquals(AkCustomerAct.class.getName(), started.getComponent().getClassName());
        // Building the activity from the started intent runs its onCreate, which loads the page.
        WebView page = Robolectric.buildActivity(AkCustomerAct.class, started).setup().get().findViewById(R.id.sylerel_customer_webview);
        assertEquals("http://127.0.0.1:18765/customer", shadowOf(page).getLastLoadedUrl());
    }
}
