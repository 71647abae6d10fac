/*
 * Drives PhotoPicker through MainActivity's onActivityResult and checks the path it hands to
 * Unity, then checks SystemUtilsOperation's lookup of resource ids by name. Each check reads the
 * newest entry of UnityPlayer.messages, so it has to follow right after the call that should have
 * produced that entry.
 */
package com.pelrovel.defendprincess.huawei;

import static com.pelrovel.defendprincess.huawei.AppRun.launch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.torvilia.unityplugin.PhotoPicker;
import com.torvilia.unityplugin.SystemUtilsOperation;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UnityPluginTest {

    /** The last path that PhotoPicker handed to Unity. */
    private static String picked() {
        // Each entry holds the object name, the method name and the argument, in that order; an
        // empty list would throw here.
        String[] last = UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
        assertEquals(PhotoPicker.UNITY_OBJECT_NAME, last[0]);
        assertEquals(PhotoPicker.UNITY_METHOD_NAME, last[1]);
        return last[2];
    }

    @Test
    public void aPickedImageIsSavedAndItsPathGoesToUnity() throws Exception {
        MainActivity activity = launch(null).get();
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The content resolver serves exactly these seven bytes for the uri, so the file whose
        // path is sent must hold the same bytes.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(image));
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(uri));
        assertArrayEquals(image, Files.readAllBytes(new File(picked()).toPath()));

        // A camera answer carries its picture as a Bitmap in the data extra rather than as a uri;
        // the test checks only that a non-empty file results.
        Intent camera = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        activity.onActivityResult(2, Activity.RESULT_OK, camera);
        assertTrue(new File(picked()).length() > 0);

        // A cancelled result still sends one message, with an empty path.
        activity.onActivityResult(3, Activity.RESULT_CANCELED, null);
        assertEquals("", picked());

        // Request code 4 must send nothing. The test compares the count, because the last entry
        // would still be the empty path from the cancel.
        int count = UnityPlayer.messages.size();
        activity.onActivityResult(4, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals(count, UnityPlayer.messages.size());
    }

    @Test
    public void resourceIdsAreLookedUpByName() {
        launch(null);
        // An unknown name gives 0, the value Android uses for no resource.
        assertEquals(R.drawable.ic_launcher, SystemUtilsOperation.getResId("ic_launcher", "drawable"));
        assertEquals(0, SystemUtilsOperation.getResId("no_such_icon", "drawable"));
    }
}
