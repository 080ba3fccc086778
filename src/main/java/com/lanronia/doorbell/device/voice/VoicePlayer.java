/*
 * Plays downloaded voice files through one AudioTrack set up for 8 kHz mono 16-bit speech,
 * decoding each file with AudioProcessUtils on a private worker thread. Play and stop events
 * arrive on the main thread, update the playing and stopRequested flags under the object lock and
 * post work to that thread, where a running decode loop sees the cleared flag and exits before the
 * next task runs. While a file plays, the sensor manager and headset receiver are active and their
 * callbacks switch the speakerphone on or off. release() restores the audio mode saved at
 * construction and frees the track on the worker thread.
 */
package com.lanronia.doorbell.device.voice;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.lanronia.audio_process.process.AudioProcessUtils;
import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.doorbell.call.FocusManager;
import com.lanronia.doorbell.call.HeadsetPlugReceiver;
import com.lanronia.doorbell.call.SensorManager;
import com.lanronia.doorbell.device.event.FocusChangeEvent;
import com.lanronia.doorbell.device.event.PlayCompleteEvent;
import com.lanronia.doorbell.device.event.SensorChangeEvent;
import com.lanronia.doorbell.device.event.VoicePlayEvent;
import com.lanronia.doorbell.device.event.VoiceStopEvent;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.StreamUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VoicePlayer implements HeadsetPlugReceiver.OnHeadsetPlugChange {

    private static final String TAG = "VoicePlayer";
    private AudioProcessUtils audioProcessor;
    private AudioTrack audioTrack;
    /**
     * Written on the main thread and read by the worker's decode loop before each chunk; clearing
     * it ends playback within one chunk.
     */
    private volatile boolean playing = false;
    /**
     * Set by a stop event or release() and cleared by a play event; playFile checks it under the
     * lock before starting, so a play already dequeued when a stop arrives does nothing.
     */
    private volatile boolean stopRequested = false;
    private Context context;
    private SensorManager sensorManager;
    private HeadsetPlugReceiver headsetReceiver;

    private HandlerThread workerThread;
    private Handler handler;
    /**
     * One reusable instance each, so handler.removeCallbacks(playRunnable) can cancel a queued
     * play that a newer event replaces.
     */
    private PlayVoiceRunnable playRunnable = new PlayVoiceRunnable();
    private StopVoiceRunnable stopRunnable = new StopVoiceRunnable();
    /**
     * Mode seen at construction and restored only by release(); playFile itself resets the mode to
     * MODE_NORMAL after every attempt.
     */
    private int previousAudioMode;
    private AudioManager audioManager;

    public VoicePlayer(Context context, SensorManager manager) {
        this.context = context;
        initPlayer();
        this.sensorManager = manager;
    }

    private void initPlayer() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        headsetReceiver = new HeadsetPlugReceiver(context);

        workerThread = new HandlerThread("VoicePlayer", Process.THREAD_PRIORITY_BACKGROUND);
        workerThread.start();
        handler = new Handler(workerThread.getLooper());

        int bufferSizeInBytes = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);

        AudioProcessUtils.Builder builder = new AudioProcessUtils.Builder();
        builder.setDecodeEnabled(true);
        audioProcessor = builder.build();

        // API 23 and later build the track from voice-communication speech attributes; older
        // versions use the STREAM_VOICE_CALL constructor with the same format and buffer size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AudioFormat audioFormat = new AudioFormat.Builder()
                    .setSampleRate(8000)
                    .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                    .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                    .build();
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                    .build();
            audioTrack = new AudioTrack.Builder()
                    .setAudioFormat(audioFormat)
                    .setTransferMode(AudioTrack.MODE_STREAM)
                    .setBufferSizeInBytes(bufferSizeInBytes)
                    .setAudioAttributes(attributes)
                    .build();
        } else {
            audioTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL, 8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                    bufferSizeInBytes, AudioTrack.MODE_STREAM, AudioManager.AUDIO_SESSION_ID_GENERATE);
        }

        audioManager = (AudioManager) BaseApplication.getBaseApplication().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            previousAudioMode = audioManager.getMode();
        }
    }

    /**
     * Switches to communication mode and rewrites the voice-call volume with its current value and
     * no flags. With receiver true the speakerphone goes on unless a wired headset is in; with
     * false it goes off. Errors are printed and ignored.
     */
    private void applyAudioRoute(boolean receiver) {
        try {
            if (audioManager == null) {
                return;
            }
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL), 0);
            if (receiver) {
                boolean wiredHeadsetPlugged = audioManager.isWiredHeadsetOn();
                audioManager.setSpeakerphoneOn(!wiredHeadsetPlugged);
            } else {
                audioManager.setSpeakerphoneOn(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void playFile(File voiceFile) {
        synchronized (this) {
            if (stopRequested) {
                return;
            }
            playing = true;
        }
        FileInputStream in = null;
        ByteArrayOutputStream baos = null;
        try {
            // If focus is refused, a PlayCompleteEvent is posted and nothing plays; the finally
            // block still resets the mode, the sensor and the headset receiver.
            if (!FocusManager.getInstance().requestFocus(AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)) {
                LogInfra.Log.e(TAG, "requestFocus fail in play message");
                EventBus.getDefault().post(new PlayCompleteEvent());
                playing = false;
                return;
            }
            // Sensor and headset callbacks act only from here until the finally block, since
            // sensorChange checks isEnabled() and onHeadsetPlugChange checks isRegistered().
            sensorManager.enable();
            headsetReceiver.register(this);
            in = new FileInputStream(voiceFile);
            baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = -1;
            while ((len = in.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }

            byte[] wavData = baos.toByteArray();

            // The data is split into 20-byte chunks; each chunk's first 19 bytes are decoded
            int remainder = wavData.length % 20;
            // For 45 bytes: remainder 5 and count 3; the chunks decode bytes 0–18, 20–38 and
            // 40–43, skipping bytes 19, 39 and 44, because the last chunk takes remainder − 1
            // bytes. An empty file gives count 0, so completion is posted without writing
            // anything.
            int count = wavData.length / 20 + (remainder == 0 ? 0 : 1);
            audioTrack.play();
            int offset = 0;
            for (int i = 0; i < count; i++) {
                // Checked before each chunk, so a stop, a new play or release() interrupts
                // playback within one chunk.
                if (playing) {
                    int end;
                    if (i == count - 1) {
                        end = offset + ((remainder == 0 ? 19 : remainder - 1));
                    } else {
                        end = offset + 19;
                    }

                    byte[] audioData = Arrays.copyOfRange(wavData, offset, end);
                    offset = end + 1;
                    short[] shorts = audioProcessor.decode(audioData, audioData.length);
                    if (shorts != null) {
                        audioTrack.write(shorts, 0, shorts.length);
                    }
                } else {
                    break;
                }
            }
            // Completion is posted only when the loop ran to the end; an interrupted play posts
            // nothing here.
            if (playing) {
                EventBus.getDefault().post(new PlayCompleteEvent());
            }
            playing = false;
        } catch (Exception e) {
            e.printStackTrace();
            if (playing) {
                EventBus.getDefault().post(new PlayCompleteEvent());
            }
            playing = false;
        } finally {
            StreamUtil.closeStream(in);
            StreamUtil.closeStream(baos);
            audioManager.setMode(AudioManager.MODE_NORMAL);
            sensorManager.disable();
            headsetReceiver.unregister();
        }
    }

    /**
     * Runs on the worker thread only after any current playFile has returned, so stop() never
     * overlaps the write loop.
     */
    private void stopPlaying() {
        playing = false;
        audioTrack.stop();
    }

    public void release() {
        // Queued plays and stops are dropped; the cleanup below is posted afterwards, so it runs
        // once a playFile in progress has seen playing false and returned.
        handler.removeCallbacksAndMessages(null);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (audioManager != null) {
            audioManager.setMode(previousAudioMode);
        }
        synchronized (this) {
            stopRequested = true;
            playing = false;
        }
        handler.post(new CaughtRunnable() {
            @Override
            protected void execute() {
                if (audioProcessor != null) {
                    audioProcessor.onDestory();
                }
                audioTrack.stop();
                audioTrack.release();
                workerThread.quit();
            }
        });
        // Released on the calling thread, without waiting for the posted cleanup.
        sensorManager.release();
    }

    /**
     * Any focus change stops playback and reports completion; the event's contents are not
     * inspected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void focusChange(FocusChangeEvent event) {
        LogInfra.Log.e(TAG, "focusChange in Messages Play");
        VoiceStopEvent.send();

        EventBus.getDefault().post(new PlayCompleteEvent());
    }

    @Override
    public void onHeadsetPlugChange(boolean plugged) {
        // Unplugging follows the sensor manager's speaker mode; plugging in turns the speakerphone
        // off.
        if (headsetReceiver.isRegistered()) {
            if (!plugged) {
                if (sensorManager.isSpeakerMode()) {
                    applyAudioRoute(true);
                } else {
                    applyAudioRoute(false);
                }
            } else {
                applyAudioRoute(false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoicePlayEvent(VoicePlayEvent event) {
        LogInfra.Log.i(TAG, "onVoicePlayEvent()");
        synchronized (this) {
            stopRequested = false;
            playing = false;
        }
        File file = event.getVoiceFile();
        // A queued play is replaced: the stop runs first on the worker, then the same runnable
        // with the new file.
        handler.removeCallbacks(playRunnable);
        handler.post(stopRunnable);
        playRunnable.setFile(file);
        handler.post(playRunnable);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoiceStopEvent(VoiceStopEvent event) {
        LogInfra.Log.i(TAG, "onVoiceStopEvent()");
        synchronized (this) {
            stopRequested = true;
            playing = false;
        }
        handler.removeCallbacks(playRunnable);
        handler.post(stopRunnable);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sensorChange(SensorChangeEvent event) {
        // Routes only while playFile has the sensor enabled; event.detected is passed as the
        // receiver flag.
        if (sensorManager.isEnabled()) {
            applyAudioRoute(event.detected);
        }
    }

    private class StopVoiceRunnable extends CaughtRunnable {

        @Override
        protected void execute() {
            stopPlaying();
        }
    }

    private class PlayVoiceRunnable extends CaughtRunnable {
        private File file;

        void setFile(File file) {
            this.file = file;
        }

        @Override
        protected void execute() {
            playFile(file);
        }
    }
}
