/*
 * Sets up the game process at startup. The HMS agent is initialised in every process that creates
 * this Application, while OpenInstall is initialised and asked for install data only in the main
 * process. When that data arrives without error and is non-empty, its channel and bind data are
 * stored in the static json field with errCode "0". In every other case json stays null.
 */
package com.pelrovel.defendprincess.huawei;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.util.Log;

import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallListener;
import com.fm.openinstall.model.AppData;
import com.huawei.android.hms.agent.HMSAgent;

import org.json.JSONObject;

import java.util.List;

public class GameApplication extends Application {

    /**
     * It is null until the install callback fills it, and that can happen after onCreate returns,
     * so readers must handle both null and a later value.
     */
    public static JSONObject json = null;

    @Override
    public void onCreate() {

        super.onCreate();
        // Placed before the process check, so it also runs in secondary processes.
        HMSAgent.init(this);
        // 只在主进程中初始化OpenInstall
        if (isMainProcess()) {
            OpenInstall.init(this);
            OpenInstall.getInstall(new AppInstallListener() {
                @Override
                public void onInstallFinish(AppData appData, com.fm.openinstall.model.Error error) {
                    if (error == null) {//安装数据返回
                        if (appData != null) {
                            if (!appData.isEmpty()) {
                                String channelCode = appData.getChannel();
                                String bindData = appData.getData();
                                json = new JSONObject();
                                try{
                                    Log.d("onCreate OpenInstall", "bindData : bindData = " + bindData);
                                    json.put("errCode", "0");
                                    json.put("bindData", bindData);
                                    json.put("channelCode", channelCode);
                                }catch (Exception ex)
                                {
                                }
                            }
                        }
                    } else {
                        //安装数据获取失败
                        Log.e("OpenInstall", "getInstall : errorMsg = " + error.toString());
                    }
                }
            });
        }
    }

    /**
     * Finds this process's entry by pid and compares its name with the package name. For a package
     * "com.x", a process named "com.x:push" gives false. If no entry has this pid, the result is
     * also false.
     */
    public boolean isMainProcess() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getApplicationInfo().packageName;
        int myPid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid) {
                return mainProcessName.equals(info.processName);
            }
        }
        return false;
    }
}
