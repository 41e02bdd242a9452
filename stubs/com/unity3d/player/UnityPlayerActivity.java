package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the Unity engine's player activity: a plain Activity with no engine behind it. The
 * game's C# side is played by the example, which calls MainActivity's static methods.
 */
public class UnityPlayerActivity extends Activity {
}
