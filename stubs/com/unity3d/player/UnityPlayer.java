/*
 * Stand-in for Unity's player (the game engine that hosts the bridge): the activity that hosts the
 * game, and UnitySendMessage, which here prints each message that the game would receive.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    /**
     * Left null here; Unity sets it.
     */
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        System.out.println("UnitySendMessage(" + gameObject + ", " + methodName + ", " + message + ")");
    }
}
