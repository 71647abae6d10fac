/*
 * Callback base for wake-up requests; it is called only after a successful answer.
 */
package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;

public abstract class AppWakeUpAdapter {
    /**
     * Called on the main thread when the server answered for the link.
     */
    public abstract void onWakeUp(AppData appData);
}
