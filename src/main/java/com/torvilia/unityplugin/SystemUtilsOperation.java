/*
 * Looks up a resource id by name and type in the current Unity activity's own package, for example
 * the name icon with the type drawable.
 */
package com.torvilia.unityplugin;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

public class SystemUtilsOperation {

    // 取当前Activity中指定名字和类型的资源id，没有时为0
    public static int getResId(String name, String type) {
        Activity activity = UnityPlayer.currentActivity;
        return activity.getResources().getIdentifier(name, type, activity.getPackageName());
    }
}
