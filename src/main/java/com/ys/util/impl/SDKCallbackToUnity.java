package com.ys.util.impl;

import com.unity3d.player.UnityPlayer;

/**
 * Sends the util module's results to the game's SDK object.
 */
public class SDKCallbackToUnity {
    /** The game object that receives SDK messages, as UAMain's default names it. */
    private static final String GAME_OBJECT = "GameToSDK";

    public static void unity3dSendMessage(String methodName, String message) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, methodName, message);
    }
}
