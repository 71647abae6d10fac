/*
 * Callback for the install-params request: on success the error is null, and on failure the data
 * is null.
 */
package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;
import com.fm.openinstall.model.Error;

public interface AppInstallListener {
    /**
     * Called on the main thread, with the data or with the error.
     */
    void onInstallFinish(AppData appData, Error error);
}
