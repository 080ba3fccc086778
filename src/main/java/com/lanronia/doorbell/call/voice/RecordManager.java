/*
 * Captures microphone audio on its own thread and delivers it encoded. start() launches a thread
 * that reads frames of the processor's frame size, noise-suppresses and encodes each one, and
 * passes the bytes to the listener. stop() clears the recording flag, which ends the loop, and
 * then stops and releases the AudioRecord, so the instance cannot record again after stop().
 * getAudioSessionId() exposes the capture session so that a player can share it.
 */
package com.lanronia.doorbell.call.voice;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.lanronia.audio_process.process.AudioProcessUtils;
import com.solritor.base2app.infra.LogInfra;

/**
 * Records the phone side of a doorbell call: mono 16-bit PCM at the given rate, frame by frame
 * (the processor's frame size), noise-suppressed and encoded by the processor, each encoded frame
 * handed to the listener from the recording thread.
 */
public class RecordManager {
    private static final String TAG = "RecordManager";
    private final AudioProcessUtils processor;
    private final AudioRecord audioRecord;
    private RecordListener listener;
    /**
     * Volatile because start() and stop() run on the caller's thread while record() polls this
     * flag on the recording thread.
     */
    private volatile boolean recording;
    private Thread thread;

    public RecordManager(int sampleRate, AudioProcessUtils processor) {
        this.processor = processor;
        // The buffer is the larger of the platform minimum and one frame in bytes; at two bytes
        // per 16-bit sample, a 160-sample frame needs 320 bytes.
        int bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, sampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(bufferSize, processor.getFrameSize() * 2));
    }

    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    public int getAudioSessionId() {
        return audioRecord.getAudioSessionId();
    }

    public void start() {
        // The flag is set before the thread starts, so a second start() while recording does
        // nothing.
        if (recording) return;
        recording = true;
        thread = new Thread(this::record, TAG);
        thread.start();
    }

    public void stop() {
        recording = false;
        try {
            if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                audioRecord.stop();
            }
            audioRecord.release();
        } catch (Exception e) {
            LogInfra.Log.e(TAG, "stop: " + e);
        }
    }

    private void record() {
        try {
            audioRecord.startRecording();
            short[] frame = new short[processor.getFrameSize()];
            while (recording) {
                int size = audioRecord.read(frame, 0, frame.length);
                // Short reads and negative error codes from read() are skipped, so only complete
                // frames reach the processor.
                if (size != frame.length) continue;
                short[] clean = processor.processNoise(frame);
                // Falls back to the raw frame when noise suppression returns null.
                byte[] encoded = processor.encode(clean != null ? clean : frame, frame.length);
                RecordListener l = listener;
                // The listener is read once into l, so a concurrent setListener(null) cannot null
                // it between the check and the call. Rechecking recording drops a frame that
                // finished after stop().
                if (l != null && encoded != null && recording) {
                    l.onData(encoded, encoded.length);
                }
            }
        } catch (Exception e) {
            LogInfra.Log.e(TAG, "record: " + e);
        }
    }

    /**
     * A new array of a followed by b.
     */
    public byte[] concat(byte[] a, byte[] b) {
        // For example, an a of length 2 and a b of length 3 give a length-5 array with b starting
        // at index 2; neither argument may be null.
        byte[] c = new byte[a.length + b.length];
        System.arraycopy(a, 0, c, 0, a.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }

    public interface RecordListener {
        void onData(byte[] data, int size);
    }
}
