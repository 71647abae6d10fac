// Stand-in for the device's microphone (not part of the app), for the start and the tests. As on a device,
// AudioRecord's minimum buffer holds whole 16-bit frames, and a recorder is set up only for an app that holds
// RECORD_AUDIO; without it the AudioRecord stays uninitialized.
package stubs;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.AudioRecord;
import android.os.Parcel;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AudioRecord.class)
public class Mic {
    @Implementation
    protected static int native_get_min_buff_size(int sampleRate, int channels, int format) {
        return 4096;
    }

    @Implementation
    protected int native_setup(Object audioRecord, Object attributes, int[] sampleRate, int channelMask,
            int channelIndexMask, int audioFormat, int bufferSize, int[] session, Parcel attributionSource,
            long nativeRecord, int maxSharedAudioHistoryMs, int halInputFlags) {
        return RuntimeEnvironment.getApplication().checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED ? AudioRecord.SUCCESS : AudioRecord.ERROR;
    }
}
