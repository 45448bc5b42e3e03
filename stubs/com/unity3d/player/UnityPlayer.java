/*
 * Stand-in for the Unity engine's player (the host program, not rebuilt here): messages to the
 * game's objects are written to the log.
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("UnityPlayer", "UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
    }
}
