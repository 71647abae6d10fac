/*
 * Static entry point that holds one client, created by init and used by the two request methods,
 * so init must run before getInstall or getWakeUp.
 */
package com.fm.openinstall;

import android.content.Context;
import android.content.Intent;

import com.fm.openinstall.b.d;
import com.fm.openinstall.listener.AppInstallListener;
import com.fm.openinstall.listener.AppWakeUpAdapter;

public final class OpenInstall {

    /**
     * The client behind every call; null until init, and each init replaces it with a new client
     * that queues its own reports.
     */
    private static d a;

    /**
     * Reads the app key and the server from the manifest's meta-data and starts the stats reports.
     */
    public static void init(Context context) {
        // getApplicationContext means the client holds the application rather than whatever
        // context was passed, such as an activity.
        a = new d(context.getApplicationContext());
    }

    /**
     * Asks the server for the params that it matched to this device's install.
     */
    public static void getInstall(AppInstallListener listener) {
        a.a(listener);
    }

    /**
     * Asks the server for the params of the link that woke the app; an intent without a data URI
     * is ignored.
     */
    public static void getWakeUp(Intent intent, AppWakeUpAdapter adapter) {
        a.a(intent, adapter);
    }
}
