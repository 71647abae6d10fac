/*
 * Sends debug messages to Android's log under the tag OpenInstall.
 */
package com.fm.openinstall.e;

import android.util.Log;

public final class b {
    public static void a(String message) {
        Log.d("OpenInstall", message);
    }
}
