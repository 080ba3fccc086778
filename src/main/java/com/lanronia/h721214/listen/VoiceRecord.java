/*
 * Captures microphone audio at 16 kHz mono 16-bit while the state is SPEAK and hands the encoded
 * data to a RecordListener. RecordRunnable reads one processor frame at a time, posts its level,
 * runs gain control, noise suppression and encoding under the processor's lock, and queues the
 * result. SendRunnable joins every three queued frames into one onData call. onStateChange starts
 * both threads on SPEAK and stops them on LISTEN or DISCONNECT, and onRelease also frees the
 * recorder and the processor.
 */
package com.lanronia.h721214.listen;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.lanronia.audio_process.process.AudioProcessUtils;
import com.lanronia.audio_process.util.AudioUtil;
import com.solritor.base2app.infra.LogInfra;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class VoiceRecord implements IListen {
    private static final String TAG = VoiceRecord.class.getSimpleName();
    private AudioRecord audioRecord;
    private ExecutorService executor;
    /**
     * Volatile loop flag shared by both worker threads and the calling thread; clearing it ends
     * both loops.
     */
    private volatile boolean recording = false;
    private RecordListener listener;
    private LinkedBlockingQueue<byte[]> dataQueue = new LinkedBlockingQueue<>();
    private AudioProcessUtils processor;
    private ListenState state = ListenState.DISCONNECT;

    VoiceRecord(AudioProcessUtils processUtils) {
        processor = processUtils;
        int bufferSize = AudioRecord.getMinBufferSize(16000, 16, AudioFormat.ENCODING_PCM_16BIT);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, 16000, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize);
    }

    private void startRecord() {
        LogInfra.Log.w(TAG, "startRecord:" + state);
        try {
            // startRecording runs later on the worker thread, so the recorder can still report
            // stopped just after a start. This flag stops a second SPEAK in that window from
            // launching a second pair of threads.
            if (recording) {
                return;
            }
            recording = true;
            executor = Executors.newFixedThreadPool(2);
            executor.execute(new RecordRunnable());
            executor.execute(new SendRunnable());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopRecord() {
        LogInfra.Log.w(TAG, "stopRecord:" + state);
        try {
            recording = false;
            if (null != audioRecord && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                audioRecord.stop();
            }
            // Interrupts SendRunnable while it is blocked in take; any one or two frames it had
            // already taken are lost, along with the cleared queue.
            executor.shutdownNow();
            dataQueue.clear();
        } catch (Exception e) {
            e.printStackTrace();
            executor.shutdown();
        }

    }

    private void handleState(ListenState state) {
        switch (state) {
            case DISCONNECT:
            case LISTEN:
                if (null != audioRecord && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    stopRecord();
                }
                break;
            case SPEAK:
                if (null != audioRecord && audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                    startRecord();
                }
                break;
        }
    }

    private class SendRunnable implements Runnable {

        @Override
        public void run() {
            while (recording) {
                try {
                    // Blocks until three frames arrive, in arrival order; e.g. three frames of n
                    // bytes each give one 3n-byte message, and the listener gets that total as
                    // len.
                    byte[] concat = concat(dataQueue.take(), dataQueue.take());
                    byte[] temp = concat(concat, dataQueue.take());
                    if (listener != null) {
                        listener.onData(temp, temp.length);
                    }
                } catch (Exception e) {
                    LogInfra.Log.e(TAG, "take InterruptedException");
                }

            }
        }
    }

    private class RecordRunnable implements Runnable {
        @Override
        public void run() {
            try {
                audioRecord.startRecording();
                short[] buffer = new short[processor.getFrameSize()];
                while (recording) {
                    // If the recorder has left the recording state while the flag is still set,
                    // the whole session is stopped and EventRecordState is posted.
                    if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                        stopRecord();
                        EventRecordState.post();
                    }
                    int size = audioRecord.read(buffer, 0, processor.getFrameSize());
                    // Error codes are logged and the loop reads again; a short read of fewer than
                    // frameSize samples is skipped without processing.
                    if (size == AudioRecord.ERROR_BAD_VALUE || size == AudioRecord.ERROR_INVALID_OPERATION) {
                        LogInfra.Log.e(TAG, "invalid data:" + size);
                    } else if (size == processor.getFrameSize()) {
                        // The level in dB is taken from the raw frame, before gain control changes
                        // it.
                        EventVolume.post(AudioUtil.getPowerDb(buffer));
                        synchronized (processor) {
                            // Checked again under the lock, so a frame read just before a stop is
                            // not encoded and queued.
                            if (recording) {
                                short[] input = processor.processAgc(buffer, size);
                                short[] output = processor.processNoise(input);
                                if (output != null) {
                                    byte[] encode = processor.encode(output, output.length);
                                    dataQueue.offer(encode);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                stopRecord();
            }
        }
    }

    /**
     * Returns a new array holding a followed by b; e.g. lengths 2 and 3 give 5, with b starting at
     * index 2. A null argument throws NullPointerException.
     */
    byte[] concat(byte[] a, byte[] b) {
        int aLen = a.length;
        int bLen = b.length;
        byte[] c = new byte[aLen + bLen];
        System.arraycopy(a, 0, c, 0, aLen);
        System.arraycopy(b, 0, c, aLen, bLen);
        return c;
    }

    void setListener(RecordListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRelease() {
        try {
            // Clears the flag first so both loops end, then frees the processor and the recorder
            // and interrupts the threads.
            recording = false;
            if (null != processor) {
                processor.onDestory();
            }
            if (null != audioRecord) {
                audioRecord.stop();
                audioRecord.release();
            }
            if (null != executor) {
                executor.shutdownNow();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStateChange(ListenState state) {
        this.state = state;
        handleState(state);
    }

    int getSessionId() {
        return audioRecord == null ? 0 : audioRecord.getAudioSessionId();
    }

    public interface RecordListener {
        void onData(byte[] data, int len);
    }
}
