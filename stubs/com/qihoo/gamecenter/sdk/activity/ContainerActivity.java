package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;

/**
 * Stand-in for the channel SDK's screen. The Matrix stand-in answers the intents addressed to it
 * without starting it.
 */
public class ContainerActivity extends Activity {
}
