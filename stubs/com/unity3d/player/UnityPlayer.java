package com.unity3d.player;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Unity's player class, which ships only inside the Unity editor. It holds the
 * current activity and hands each message the Java side sends to the game to whoever listens (the
 * example prints them, the tests record them); no game runs behind it.
 */
public class UnityPlayer {

    /** Receives what the Java side sends to the game's objects. */
    public interface MessageListener {
        void onMessage(String gameObject, String method, String message);
    }

    public static Activity currentActivity;

    public static final List<MessageListener> listeners = new CopyOnWriteArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        for (MessageListener listener : listeners) {
            listener.onMessage(gameObject, method, message);
        }
    }
}
