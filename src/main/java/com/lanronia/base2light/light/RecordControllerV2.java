/*
 * Captures microphone audio as 16-bit mono PCM at 44100 Hz and feeds it, frame by frame, through a
 * RhythmMatcherV2 to the current IMicModeV2. onStartRecord creates or reuses the AudioRecord,
 * starts it and submits a RecordAnalysisRunnable to a single-thread executor. That runnable loops
 * on blocking reads until the record stops or is replaced, then releases it. onStopRecord stops
 * and releases the record and cancels the running task. The audioRecord field is shared between
 * the caller thread and the worker thread, and the start and stop methods and the runnable's final
 * reset all synchronize on this controller.
 */
package com.lanronia.base2light.light;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class RecordControllerV2 implements IRecordV2 {
    private static final String TAG = RecordControllerV2.class.getSimpleName();

    /**
     * One worker thread, so a newly submitted analysis task only begins after any earlier task has
     * returned.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private Future<?> analysisFuture;
    private AudioRecord audioRecord;
    private IMicModeV2 micMode;
    private RhythmMatcherV2 rhythmMatcher;
    private boolean hasReceivedData;
    private int bufferSize;
    /**
     * Static, so pause affects every controller instance; the next onStartRecord clears it.
     */
    private static boolean paused;
    private int sensitivity = 100;

    public RecordControllerV2(IMicModeV2 mode) {
        micMode = mode;
        rhythmMatcher = new RhythmMatcherV2();
    }

    /**
     * Only suppresses micMode updates; reads, analysis and UI events continue, so the matcher's
     * history stays current.
     */
    public void pause() {
        paused = true;
    }

    public void setSensitivity(int sensitivity) {
        this.sensitivity = sensitivity;
    }

    @Override
    public synchronized void onStartRecord() {
        if (audioRecord == null) {
            // Returns a byte count or a negative error code, which the next check catches.
            bufferSize = AudioRecord.getMinBufferSize(44100,
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            boolean error = bufferSize == AudioRecord.ERROR_BAD_VALUE ||
                    bufferSize == AudioRecord.ERROR;
            if (error) {
                LogInfra.Log.e(TAG, "硬件不支持该配置record");
                return;
            }
            try {
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                        44100,
                        AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT,
                        bufferSize);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                LogInfra.Log.e(TAG, "无效参数");
                return;
            }
        }
        try {
            hasReceivedData = false;
            paused = false;

            // Releasing and nulling a record that failed to initialize makes the next call build a
            // fresh one.
            boolean success = AudioRecord.STATE_INITIALIZED == audioRecord.getState();
            if (!success) {
                Log.e(TAG, "初始化失败");
                audioRecord.release();
                audioRecord = null;
                return;
            }
            // Starts only from STOPPED, so calling this while already recording leaves the running
            // task untouched.
            success = AudioRecord.RECORDSTATE_STOPPED == audioRecord.getRecordingState();
            if (success) {
                audioRecord.startRecording();
                RecordAnalysisRunnable recordAnalysisRunnable = new RecordAnalysisRunnable(bufferSize);
                if (analysisFuture != null) {
                    // Interrupting a leftover task lets it finish before the new task runs on the
                    // single worker thread.
                    boolean cancel = analysisFuture.cancel(true);
                    if (cancel && LogInfra.openLog()) {
                        LogInfra.Log.i(TAG, "cancel = " + cancel);
                    }
                }
                analysisFuture = executor.submit(recordAnalysisRunnable);
                MicNotification.instance.show(BaseApplication.getContext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void onStopRecord() {
        try {
            if (audioRecord != null) {
                // stop() is only called on an initialized record; releasing and nulling the field
                // also make the runnable's loop condition fail, so it exits.
                if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                    audioRecord.stop();
                }
                audioRecord.release();
                audioRecord = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (analysisFuture != null) {
            analysisFuture.cancel(true);
        }
        MicNotification.instance.cancel(BaseApplication.getContext());
    }

    private class RecordAnalysisRunnable implements Runnable {
        short[] buffer;
        long lastAnalysisTime = 0;

        public RecordAnalysisRunnable(int bufferSize) {
            // At 44100 Hz, 2205 samples are 50 ms, so each read and analysis frame spans at most
            // 50 ms.
            buffer = new short[Math.min(bufferSize, 2205)];
        }

        boolean shouldUpdateUi() {
            long now = System.currentTimeMillis();
            // Allows one UI event per 100 ms, and abs also accepts a clock that moved backwards;
            // with 50 ms frames, roughly every second frame posts.
            if (Math.abs(now - lastAnalysisTime) >= 100) {
                lastAnalysisTime = now;
                return true;
            }
            return false;
        }

        @Override
        public void run() {
            // Keeps the record this task started with, so a later replacement of the field can be
            // detected.
            AudioRecord record = audioRecord;
            // Exits once recording stops or onStopRecord nulls or replaces the record.
            while (record != null && audioRecord == record && record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                hasReceivedData = true;
                int numberRead = record.read(buffer, 0, buffer.length);
                // A non-positive count, an error code or nothing read, ends the loop and keeps
                // analyze from dividing by zero.
                if (numberRead <= 0) {
                    break;
                }
                RhythmDataV2 data = rhythmMatcher.analyze(buffer, numberRead, sensitivity);
                if (!paused) {
                    micMode.update(data);
                }
                if (shouldUpdateUi()) {
                    AudioRecordUIEvent.post(buffer, numberRead, data.level);
                }
            }
            // If this task's record is still current and stopped and the loop body never ran, no
            // audio arrived, which is reported as the microphone being occupied.
            if (record != null && audioRecord == record) {
                boolean isOccupied = record.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED;
                if (!hasReceivedData && isOccupied) {
                    Log.i(TAG, "录音被占用--");
                    AutoRecordOccupiedEvent.post();
                }
            }
            try {
                if (record != null) {
                    record.release();
                    // Nulls the field only if no newer record has replaced it, under the same lock
                    // that start and stop use.
                    synchronized (RecordControllerV2.this) {
                        if (audioRecord == record) {
                            audioRecord = null;
                        }
                    }
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

            MicNotification.instance.cancel(BaseApplication.getContext());
        }
    }

    @Override
    public void updateMicMode(IMicModeV2 mode) {
        // The runnable reads micMode on every frame, so the new mode takes effect from the next
        // read.
        this.micMode = mode;
    }
}
