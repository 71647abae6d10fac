/*
 * Test helpers shared by the app's tests: launching MainActivity through its launcher intent,
 * waiting on conditions while driving the main looper, reading the messages recorded for Unity,
 * and adding a package to the shadow package manager.
 */
package com.pelrovel.defendprincess.huawei;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts the app as Android does and reads what reaches Unity. */
public final class AppRun {

    /** MainActivity through the launcher intent, with the given data URI (or none), resumed. */
    public static ActivityController<MainActivity> launch(String uri) {
        // statics outlive each test's Android environment
        UnityPlayer.messages.clear();
        MainActivity._progress = null;
        Application app = RuntimeEnvironment.getApplication();
        // The launcher intent comes from the package manager, so the activity starts as it would
        // from the launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        launch.setData(uri == null ? null : Uri.parse(uri));
        // setup() takes the activity through create, start and resume, so onCreate and onResume
        // effects are visible on return.
        return Robolectric.buildActivity(MainActivity.class, launch).setup();
    }

    /** MainActivity launched, with Unity's receiver GameRoot registered. */
    public static MainActivity started() {
        MainActivity activity = launch(null).get();
        activity.setUnityGameObjectName("GameRoot");
        return activity;
    }

    /** Runs the main thread until the condition holds, while the app's background work goes on. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Allows 10 seconds. The looper is idled before every check so main-thread posts run, and
        // the 10 ms sleep gives background threads time to make progress.
        long end = System.currentTimeMillis() + 10000;
        for (shadowOf(Looper.getMainLooper()).idle(); !condition.getAsBoolean(); shadowOf(Looper.getMainLooper()).idle()) {
            // Fails the test with "timed out" rather than waiting forever.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** The messages that reached Unity's receiver GameRoot through this method, in order. */
    public static List<String> sent(String method) {
        List<String> found = new ArrayList<String>();
        for (String[] message : UnityPlayer.messages) {
            // Each recorded message holds object name, method and argument; only GameRoot messages
            // for the given method are kept, in the order they were sent.
            if (message[0].equals("GameRoot") && message[1].equals(method)) {
                found.add(message[2]);
            }
        }
        return found;
    }

    public static void installWeChat() {
        // A minimal package info with matching package names is enough for the shadow package
        // manager to list the package.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }
}
