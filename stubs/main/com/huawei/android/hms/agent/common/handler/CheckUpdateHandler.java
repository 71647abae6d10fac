// Stand-in for Huawei HMS (sign-in and billing services are not rebuilt here): a result callback.
package com.huawei.android.hms.agent.common.handler;

public interface CheckUpdateHandler {
    void onResult(int rst);
}
