/*
 * Handles the result of a photo pick for Unity: it writes the picked image to a file in the app's
 * files folder and sends that file's path, or an empty string, to a fixed Unity object and method.
 * Exactly one message goes to Unity per call, whatever the outcome.
 */
package com.torvilia.unityplugin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class PhotoPicker {

    // 接收图片路径的Unity对象和方法
    public static final String UNITY_OBJECT_NAME = "PhotoPicker";
    public static final String UNITY_METHOD_NAME = "OnPickedResult";

    // 保存选中的图片(data中的URI，或相机返回的"data"图片)到files文件夹，把路径交给Unity；取消或失败时交给空字符串
    public static void onPickedResult(int requestCode, int resultCode, Intent data) {
        String strPath = "";
        if (resultCode == Activity.RESULT_OK && data != null) {
            Activity activity = UnityPlayer.currentActivity;
            // The name depends only on the request code, so each pick with the same code
            // overwrites the previous file.
            File file = new File(activity.getFilesDir(), "picked_photo_" + requestCode);
            // The file is created before anything is copied, so a pick that fails can still leave
            // a file behind while the path sent stays empty.
            try (OutputStream out = new FileOutputStream(file)) {
                if (data.getData() != null) {
                    InputStream in = activity.getContentResolver().openInputStream(data.getData());
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    in.close();
                    // The path is set only after the whole stream has been copied, so a read error
                    // sends an empty string.
                    strPath = file.getAbsolutePath();
                } else {
                    Bitmap bmp = data.getParcelableExtra("data");
                    // compress returns false when it fails, which also leaves the path empty.
                    if (bmp != null && bmp.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                        strPath = file.getAbsolutePath();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        UnityPlayer.UnitySendMessage(UNITY_OBJECT_NAME, UNITY_METHOD_NAME, strPath);
    }
}
