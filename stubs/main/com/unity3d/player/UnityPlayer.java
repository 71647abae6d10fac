// Stand-in for the Unity engine's UnityPlayer (the engine itself is not rebuilt here).
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    public static Activity currentActivity;

    /** Each message sent to Unity, as {object, method, message}, for the start and the tests. */
    public static final List<String[]> messages = new ArrayList<String[]>();

    public static void UnitySendMessage(String object, String method, String message) {
        messages.add(new String[]{object, method, message});
        System.out.println("UnitySendMessage(" + object + ", " + method + ", " + message + ")");
    }
}
