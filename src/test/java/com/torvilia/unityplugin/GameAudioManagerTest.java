/*
 * Tests GameAudioManager's recording, its permission handling and its bookkeeping of audio files
 * against Robolectric's media shadows. MainActivity is launched before init, because the
 * permission request, the dialog and the settings screen all go through it. Recordings go into a
 * voice folder under the app's external files, and only names held in _listAudios are played,
 * deleted or cleared. The Recorder shadow makes stop throw when no time has passed since start,
 * which covers the path where stopping fails.
 */
package com.torvilia.unityplugin;

import static com.pelrovel.defendprincess.huawei.AppRun.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.provider.Settings;

import com.pelrovel.defendprincess.huawei.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;

import stubs.Mic;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Mic.class, GameAudioManagerTest.Recorder.class})
public class GameAudioManagerTest {

    /** The device's recorder: like a device, it refuses to stop before any audio arrived after start. */
    @Implements(MediaRecorder.class)
    public static class Recorder extends ShadowMediaRecorder {
        /**
         * Robolectric's clock does not advance on its own, so a stop with no idling since start
         * reads this same value.
         */
        private long started;

        @Implementation
        protected void start() {
            started = SystemClock.uptimeMillis();
            super.start();
        }

        @Implementation
        protected void stop() {
            // Equal uptime means nothing could have been recorded yet, so stop fails with a
            // RuntimeException, as a device's MediaRecorder does.
            if (SystemClock.uptimeMillis() == started) {
                throw new RuntimeException("stop failed.");
            }
            super.stop();
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final GameAudioManager audio = new GameAudioManager();
    private MainActivity activity;
    private File dir;

    @Before
    public void startGame() {
        activity = launch(null).get();
        audio.init("/voice");
        // This is the folder that init's "/voice" resolves to; the output path checked below
        // confirms it.
        dir = new File(app.getExternalFilesDir(null), "voice");
    }

    @Test
    public void aRecordingGoesToTheNamedFile() throws Exception {
        assertTrue(dir.isDirectory());
        // The permission is granted before startRecord, so it records instead of asking.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertTrue(audio.startRecord("a.amr"));
        assertEquals(Arrays.asList("a.amr"), audio._listAudios);
        // _mediaRd is private, so reflection reaches the recorder in order to inspect its shadow.
        Field recorder = GameAudioManager.class.getDeclaredField("_mediaRd");
        recorder.setAccessible(true);
        ShadowMediaRecorder shadow = Shadow.extract(recorder.get(audio));
        assertEquals(new File(dir, "a.amr").getPath(), shadow.getOutputPath());
        assertEquals(MediaRecorder.AudioSource.MIC, shadow.getAudioSource());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadow.getState());
        // stopped at once, before any audio arrived: the device refuses stop; the recorder is released all the same
        audio.stopRecord();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadow.getState());
    }

    @Test
    public void withoutTheMicPermissionItAsksOrShowsTheSettingsDialog() throws Exception {
        // With a rationale to show, startRecord requests the permission with code 1234 and returns
        // false.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        assertFalse(audio.startRecord("a.amr"));
        assertEquals(1234, shadowOf(activity).getLastRequestedPermission().requestCode);
        // This drains any started activity, so the later check sees only the settings intent.
        shadowOf(activity).getNextStartedActivity();

        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, false);
        assertFalse(audio.startRecord("a.amr"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您需要在设置中手动打开录音权限，才能使用语音聊天功能", shadowOf(dialog).getMessage());
        // The button's click reaches its listener through the main looper, so idling the looper
        // lets the settings screen start.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // Neither refused start adds the name to the list.
        assertTrue(audio._listAudios.isEmpty());
    }

    @Test
    public void onlyListedFilesPlayAndDeleteAndClearRemoveThem() throws Exception {
        String[] names = {"a.amr", "b.amr", "c.amr"};
        for (String name : names) {
            assertTrue(new File(dir, name).createNewFile());
            // Each file is registered with MediaPlayer's shadow as media 100 ms long with no
            // preparation delay, so preparing it succeeds.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(dir, name).getAbsolutePath()),
                    new ShadowMediaPlayer.MediaInfo(100, 0));
        }
        // The file exists but its name is not listed yet, so nothing plays.
        audio.playAudio("a.amr");
        assertTrue(audio._listMediaPlayer.isEmpty());

        audio.addAudioName("a.amr");
        // After a.amr is deleted only gone.amr remains, so adding a.amr a second time leaves no
        // extra entry behind.
        audio.addAudioName("a.amr");
        audio.addAudioName("gone.amr");
        // The name is listed but no file exists, so nothing plays.
        audio.playAudio("gone.amr");
        assertTrue(audio._listMediaPlayer.isEmpty());
        audio.playAudio("a.amr");
        assertTrue(audio._listMediaPlayer.get(0).isPlaying());

        // Deleting removes both the file and its name from the list.
        audio.deleteAudio("a.amr");
        assertFalse(new File(dir, "a.amr").exists());
        assertEquals(Arrays.asList("gone.amr"), audio._listAudios);

        audio.addAudioName("b.amr");
        audio.addAudioName("c.amr");
        // clear deletes every listed file and empties the list.
        audio.clear();
        assertFalse(new File(dir, "b.amr").exists());
        assertFalse(new File(dir, "c.amr").exists());
        assertTrue(audio._listAudios.isEmpty());
    }
}
