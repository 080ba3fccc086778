/*
 * Captures 44.1 kHz mono 16-bit microphone audio and analyses it on one background thread.
 * startRecording creates the AudioRecord on first use, starts it if it is stopped and submits a
 * RecordAnalysisRunnable. That runnable passes each buffer through RhythmMatcher to the current
 * IMicMode and posts a waveform event at most every 100 ms. When reading ends, the runnable
 * releases the record it captured and, if no audio ever arrived, posts an occupied event;
 * startRecording, stopRecording and that cleanup all lock the controller because they share
 * audioRecord.
 */
package com.solritor.lightbelt.adjust.submode.mic;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.lightbelt.adjust.event.AudioRecordUIEvent;
import com.solritor.lightbelt.adjust.event.AutoRecordOccupiedEvent;
import com.solritor.lightbelt.adjust.submode.mic.mode.IMicMode;
import com.solritor.lightbelt.util.NotificationUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class RecordController implements IRecord {
    private static final String logTag = "RecordController";

    private AudioRecord audioRecord;
    private int bufferSize;
    private RhythmMatcher rhythmMatcher;
    /**
     * Reset by startRecording and set on every loop iteration; if it is still false when the loop
     * ends, the run is reported as the microphone being occupied.
     */
    private boolean audioDataReceived;
    /**
     * A single thread, so at most one analysis runnable runs at a time, and a newly submitted one
     * waits for the previous one to finish.
     */
    private ExecutorService executor;
    private Future<?> analysisFuture;
    /**
     * Replaced by setMicMode on the UI thread and read by the analysis thread for every buffer.
     */
    private IMicMode micMode;

    public RecordController(IMicMode micMode) {
        this.executor = Executors.newSingleThreadExecutor();
        this.micMode = micMode;
        this.rhythmMatcher = new RhythmMatcher();
    }

    public synchronized void startRecording() {
        // The record is built once and reused; if the state check below fails, it is released and
        // set to null, so the next call builds it again.
        if (audioRecord == null) {
            // 获得缓冲区字节大小
            bufferSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            LogInfra.Log.d(logTag, "bufferSize = " + bufferSize);
            // getMinBufferSize returns a negative error code rather than throwing when the device
            // rejects this format.
            boolean isNotSupport = (bufferSize == AudioRecord.ERROR) || (bufferSize == AudioRecord.ERROR_BAD_VALUE);
            LogInfra.Log.d(logTag, "isNotSupport = " + isNotSupport);
            if (isNotSupport) {
                LogInfra.Log.e(logTag, "硬件不支持该配置record");
                return;
            }
            try {
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                LogInfra.Log.e(logTag, "无效参数");
                return;
            }

        }
        try {
            audioDataReceived = false;
            // A record whose configuration was rejected reports an uninitialized state instead of
            // throwing, so it is released here and rebuilt on the next call.
            boolean success = (AudioRecord.STATE_INITIALIZED == audioRecord.getState());
            if (!success) {
                Log.e(logTag, "初始化失败");
                audioRecord.release();
                audioRecord = null;
                return;
            }
            // Only a stopped record is started, so a call while already recording does nothing and
            // submits no second runnable.
            boolean isRecordStop = AudioRecord.RECORDSTATE_STOPPED == audioRecord.getRecordingState();
            LogInfra.Log.i(logTag, "isRecordStop = " + isRecordStop);
            if (isRecordStop) {
                audioRecord.startRecording();
                // Built after startRecording so its loop sees the recording state at once; it
                // keeps the audioRecord reference current at construction.
                RecordAnalysisRunnable analysisR = new RecordAnalysisRunnable(bufferSize);
                // Any earlier analysis task is interrupted before the new one is queued; its loop
                // also exits once its own record stops recording.
                if (analysisFuture != null) {
                    boolean cancel = analysisFuture.cancel(true);
                    Log.i(logTag, "cancel = " + cancel);
                }
                analysisFuture = executor.submit(analysisR);
                //创建通知
                NotificationUtil.getInstance().createNotification(BaseApplication.getContext());
                //展示通知
                NotificationUtil.getInstance().showNotification(BaseApplication.getContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Releasing the record makes the next read in the loop fail, and the loop's cleanup then finds
     * audioRecord null and skips both the occupied check and the release; cancelling the future
     * also interrupts the thread.
     */
    public synchronized void stopRecording() {
        try {
            if (audioRecord != null) {
                // stop() throws IllegalStateException on an uninitialized record, hence the state
                // check; release runs in either case.
                if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) audioRecord.stop();
                audioRecord.release();
                audioRecord = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (analysisFuture != null) {
            analysisFuture.cancel(true);
        }
        NotificationUtil.getInstance().cancelNotification(BaseApplication.getContext());
    }

    private class RecordAnalysisRunnable implements Runnable {
        short[] buffer;
        AudioRecord record;
        long lastUiUpdateTime = 0;

        public RecordAnalysisRunnable(int bufferSize) {
            // Reads at most 2205 samples per call, 50 ms at 44,100 samples per second, or fewer
            // when the minimum buffer size is smaller.
            buffer = new short[bufferSize < 2205 ? bufferSize : 2205];
            // Keeping this instance lets the loop and cleanup act only on it, even if
            // stopRecording or a later start replaces audioRecord.
            record = audioRecord;
            LogInfra.Log.w(logTag, "buffers.length = " + buffer.length);
        }

        RhythmData currentData;

        /**
         * Allows at most one UI event per 100 ms, e.g. last update 1000: 1050 returns false, 1100
         * returns true and stores 1100. abs() also lets a backward clock jump of 100 ms or more
         * count as due.
         */
        boolean shouldRefreshUi() {
            long currentTime = System.currentTimeMillis();
            if (Math.abs(currentTime -lastUiUpdateTime) >= 100) {
                lastUiUpdateTime = currentTime;
                return true;
            }
            return false;
        }

        @Override
        public void run() {
            // Runs while this record is recording; a negative read, such as on a released record,
            // ends the loop, and a zero read tries again.
            while (record != null && record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                audioDataReceived = true;
                int readSize = record.read(buffer, 0, buffer.length);
                if (readSize < 0) {
                    break;
                }
                if (readSize == 0) {
                    continue;
                }
                currentData = rhythmMatcher.matchRhythm(buffer, readSize);
                // Called on this worker thread for every non-empty buffer, with the buffer
                // average, the running mean of recent averages and the beat flag.
                micMode.update(currentData.amplitude, currentData.intervalAvg, currentData.isHighPoint);
                if (shouldRefreshUi()) {
                    AudioRecordUIEvent.sendAudioRecordUIEvent(buffer, readSize, currentData.amplitude);
                }
            }
            // Cleanup holds the controller lock so it cannot overlap startRecording or
            // stopRecording; the identity check skips a record that has already been replaced or
            // released elsewhere.
            synchronized (RecordController.this) {
                if (audioRecord != null && audioRecord == record) {
                    final boolean isCannotRecording = audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED;
                    LogInfra.Log.i(logTag, "isCannotRecording = " + isCannotRecording);
                    // The loop never ran and the record reports stopped, which the fragment shows
                    // as the microphone being in use.
                    if (!audioDataReceived && isCannotRecording) {
                        Log.i(logTag, "录音被占用--");
                        AutoRecordOccupiedEvent.sendAutoRecordOccupiedEvent();
                    }
                }

                try {
                    if (audioRecord != null && audioRecord == record) {
                        audioRecord.release();
                        audioRecord = null;
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
            //取消通知
            NotificationUtil.getInstance().cancelNotification(BaseApplication.getContext());
        }
    }

    /**
     * Takes effect from the next buffer the analysis loop processes.
     */
    public void setMicMode(IMicMode micMode) {
        this.micMode = micMode;
    }
}
