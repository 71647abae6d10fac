/*
 * Records and plays short voice clips for a Unity activity, storing them as AMR-WB files in one
 * directory. init must run first, since every path is built from the directory it sets.
 * startRecord tests microphone access with a probe and sends the user to permission prompts or
 * settings when that fails. It registers the clip name, and playAudio only plays registered names
 * through a rotating pool of players.
 */
package com.torvilia.unityplugin;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class GameAudioManager {

    // 语音存放的文件夹路径
    private String _strAudioStorageDirectory = "";
    /**
     * At most one recorder is held at a time; stopRecord releases it and resets it to null.
     */
    private MediaRecorder _mediaRd = null;
    // 缓存语音文件名
    ArrayList<String> _listAudios = new ArrayList<String>();
    ArrayList<MediaPlayer> _listMediaPlayer = new ArrayList<MediaPlayer>();
    private int countMediaPlayer = 0;
    File _tempAudioFile = null;

    // 初始化存放的文件夹路径
    public void init(String strStorageDir) {
        // strStorageDir is appended with no separator, so it should start with one: "/voice" gives
        // <external files dir>/voice.
        _strAudioStorageDirectory = UnityPlayer.currentActivity.getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + strStorageDir;
        File dir = new File(_strAudioStorageDirectory);
        if(!dir.exists()) dir.mkdirs();
    }

    // 清理语音
    public void clear() {
        // The loop walks backwards because deleteAudio also removes the name from this list, which
        // would shift later entries under a forward index.
        for (int i = _listAudios.size() - 1; i >= 0; i--) {
            deleteAudio(_listAudios.get(i));
        }
        _listAudios.clear();
    }

    /**
     * 删除语音
     */
    public void deleteAudio(String strAudioName) {
        String strAudioPath = _strAudioStorageDirectory + File.separator + strAudioName;
        File fileAudio = new File(strAudioPath);
        if (fileAudio.exists())
        {
            fileAudio.delete();
        }

        _listAudios.remove(strAudioName);
    }

    // 添加音频
    public void addAudioName(String strAudioName) {
        if (!_listAudios.contains(strAudioName)) {
            _listAudios.add(strAudioName);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestRecorderPermission() {
        // The system prompt is raised again, with request code 1234, only when the platform says a
        // rationale should be shown; otherwise the settings dialog appears.
        if (ActivityCompat.shouldShowRequestPermissionRationale(UnityPlayer.currentActivity, Manifest.permission.RECORD_AUDIO))
        {
            ActivityCompat.requestPermissions(UnityPlayer.currentActivity, new String[]{Manifest.permission.RECORD_AUDIO}, 1234);
        }
        else
        {
            gotoAppDetailAct();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void gotoAppDetailAct() {
        AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayer.currentActivity);
        builder.setMessage("您需要在设置中手动打开录音权限，才能使用语音聊天功能");
        builder.setTitle("提示");
        builder.setPositiveButton("打开权限", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", UnityPlayer.currentActivity.getPackageName(), null);
                intent.setData(uri);
                // Opens the app's details page in settings with request code 123 and also asks for
                // the permission directly; Activity.requestPermissions needs API 23.
                UnityPlayer.currentActivity.startActivityForResult(intent, 123);
                UnityPlayer.currentActivity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 123);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    public boolean isHasPermission() {
        int audioSource = MediaRecorder.AudioSource.MIC;
        int sampleRateInHz = 44100;
        int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
        int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        int bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
        // A throwaway 44100 Hz, stereo, 16-bit PCM recorder tests whether the microphone can
        // really be opened. The answer comes from its recording state, not from a permission
        // query.
        AudioRecord audioRecord = new AudioRecord(audioSource, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes);
        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            // The probe is stopped (when it was set up) and released on both paths so the mic is
            // free for MediaRecorder.
            if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) audioRecord.stop();
            audioRecord.release();
            return false;
        } else {
            audioRecord.stop();
            audioRecord.release();
        }
        return true;
    }
    
    // 开始录制
    public boolean startRecord(String strAudioName) throws IllegalStateException,IOException {
        boolean bStart = false;
        String strAudioPath = _strAudioStorageDirectory + File.separator + strAudioName;
        try {
            // Any earlier recording is finished first, which also releases a recorder left behind
            // by a failed start.
            stopRecord();

            // 判断是否有mic权限
            if (!isHasPermission()) {
                requestRecorderPermission();
                return false;
            }

            _tempAudioFile = new File(strAudioPath);
            if (_tempAudioFile != null) {
                // The name is registered before recording begins, so it stays listed even if
                // prepare or start throws.
                addAudioName(strAudioName);

                _mediaRd = new MediaRecorder();
                // The calls follow the order MediaRecorder requires: source, output format,
                // encoder, output file, then prepare and start.
                _mediaRd.reset();
                _mediaRd.setAudioSource(MediaRecorder.AudioSource.MIC);
                _mediaRd.setOutputFormat(MediaRecorder.OutputFormat.AMR_WB);
                _mediaRd.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_WB);
                _mediaRd.setOutputFile(strAudioPath);
                _mediaRd.prepare();
                _mediaRd.start();
                bStart = true;
            }
        }
        catch (Exception e){
            // Any setup failure is handled as a permission problem: the settings dialog is shown
            // and false is returned.
            gotoAppDetailAct();
        }

        return bStart;
    }

    public void stopRecord() {
        if (_mediaRd != null) {
            try {
                // stop() throws when nothing has been recorded yet; the exception is swallowed so
                // release still runs.
                _mediaRd.stop();
            }
            catch(Exception e) {

            }
            _mediaRd.release();
            _mediaRd = null;
        }
    }

    MediaPlayer GetOneMediaPlayer() {
        // Rotates over 15 slots. Calls 1 to 15 create players 0 to 14, and call 16 wraps back to
        // player 0, whose current clip is cut off by the reset in playAudio. A player is appended
        // only when the index equals the list size, which holds because the index rises by one
        // from 0.
        if (countMediaPlayer == 15) {
           countMediaPlayer = 0;
        }
        int ind = countMediaPlayer%15;
        countMediaPlayer++;

        if (_listMediaPlayer.size() <= ind) {
            MediaPlayer mediaPlayer = new MediaPlayer();
            _listMediaPlayer.add(mediaPlayer);
            return mediaPlayer;
        }
        return _listMediaPlayer.get(ind);
    }

    // 播放声音
    public void playAudio(String strAudioName)
                    throws IllegalArgumentException,IllegalStateException, IOException {

        // Unregistered names and missing files are skipped silently.
        if (_listAudios.contains(strAudioName)) {
            String strAudioPath = _strAudioStorageDirectory + File.separator + strAudioName;
            File fileAudio = new File(strAudioPath);
            if (fileAudio.exists())
            {
                MediaPlayer mediaPlay = GetOneMediaPlayer();
                // reset puts a reused player back in the idle state that setDataSource needs;
                // prepare blocks and may throw IOException to the caller.
                mediaPlay.reset();
                mediaPlay.setDataSource(fileAudio.getAbsolutePath());
                mediaPlay.prepare();
                mediaPlay.start();
            }
        }
    }
}
