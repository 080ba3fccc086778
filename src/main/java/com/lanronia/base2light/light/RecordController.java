/*
 * Captures mono 16-bit PCM from the microphone at 44100 Hz and feeds each read through
 * RhythmMatcher into the current IMicMode, posting UI updates at a throttled rate. onStartRecord
 * creates or reuses the AudioRecord, starts it and submits an analysis loop to a single-thread
 * executor. onStopRecord stops and releases the recorder and cancels the loop. Both are
 * synchronized on this object, and the loop takes the same lock when it ends so it only releases
 * the recorder it was given. A notification is shown while recording.
 */
package com.lanronia.base2light.light;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder.AudioSource;
import android.util.Log;

import com.lanronia.base2home.util.CaughtRunnable;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class RecordController implements IRecord {
    private static final String tag = RecordController.class.getSimpleName();
    /**
     * A single thread means a newly submitted loop waits until the previous one has returned.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Replaced by updateMicMode; the loop reads the field again for each buffer, so a swap takes
     * effect on the next read.
     */
    private IMicMode micMode;
    private RhythmMatcher rhythmMatcher;
    private AudioRecord audioRecord;
    /**
     * Future of the last submitted loop; it is cancelled before a new one is submitted and again
     * on stop.
     */
    private Future<?> analysisFuture;
    private int bufferSize;
    /**
     * Set false before each start and true by the loop once it sees the recorder recording. At
     * loop exit it tells a recorder that never started apart from one that ran and then stopped.
     */
    private boolean recordStarted;

    public RecordController(IMicMode micMode) {
        this.micMode = micMode;
        rhythmMatcher = new RhythmMatcher();
    }

    @Override
    public synchronized void onStartRecord() {
        // A recorder left over from an earlier start is reused; a new one is built only when none
        // exists.
        if (null == audioRecord) {
            bufferSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            LogInfra.Log.d(tag, "bufferSize = " + bufferSize);
            // getMinBufferSize returns ERROR_BAD_VALUE or ERROR when the hardware cannot record in
            // this format, and then no recorder is created.
            boolean isNotSupport = bufferSize == AudioRecord.ERROR_BAD_VALUE || bufferSize == AudioRecord.ERROR;
            LogInfra.Log.d(tag, "isNotSupport = " + isNotSupport);
            if (isNotSupport) {
                LogInfra.Log.e(tag, "硬件不支持该配置record");
                return;
            }
            try {
                // The constructor throws IllegalArgumentException for bad parameters, and the
                // method then returns with audioRecord still null.
                audioRecord = new AudioRecord(AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                LogInfra.Log.e(tag, "无效参数");
                return;
            }
        }
        try {
            recordStarted = false;
            // A recorder that failed to initialise is released and dropped so that the next call
            // builds a fresh one.
            boolean isInitSuccess = AudioRecord.STATE_INITIALIZED == audioRecord.getState();
            if (!isInitSuccess) {
                Log.e(tag, "初始化失败");
                audioRecord.release();
                audioRecord = null;
                return;
            }
            boolean isRecordStop = AudioRecord.RECORDSTATE_STOPPED == audioRecord.getRecordingState();
            LogInfra.Log.i(tag, "isRecordStop = " + isRecordStop);
            // Only a stopped recorder is started; if it is already recording, nothing new is
            // submitted and the running loop carries on.
            if (isRecordStop) {
                audioRecord.startRecording();
                // The runnable captures the current audioRecord in its constructor, so it must be
                // built after the recorder exists.
                RecordAnalysisRunnable runnable = new RecordAnalysisRunnable(bufferSize);
                if (null != analysisFuture) {
                    // Cancels the previous loop with interruption; the executor runs the newly
                    // submitted one only after the old one returns.
                    boolean cancel = analysisFuture.cancel(true);
                    Log.i(tag, "cancel = " + cancel);
                }
                analysisFuture = executor.submit(runnable);
                MicNotification.instance.show(BaseApplication.getContext());
            }
        } catch (Exception e) {
            // Any exception from starting or submitting is only printed, and show is skipped if
            // the failure came before it.
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void onStopRecord() {
        try {
            if (audioRecord != null) {
                // stop is called only on an initialised recorder, since AudioRecord.stop throws
                // IllegalStateException otherwise; release follows in both cases.
                if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                    audioRecord.stop();
                }
                audioRecord.release();
                audioRecord = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When the loop later takes the lock it finds audioRecord null, so it neither posts the
        // occupied event nor releases anything again.
        if (null != analysisFuture) {
            analysisFuture.cancel(true);
        }
        // Runs even when no recorder existed.
        MicNotification.instance.cancel(BaseApplication.getContext());
    }

    @Override
    public void updateMicMode(IMicMode micMode) {
        // Not synchronized; the running loop uses the new receiver from its next buffer.
        this.micMode = micMode;
    }

    private class RecordAnalysisRunnable extends CaughtRunnable {
        RhythmData rhythmData;
        AudioRecord record;
        short[] buffer;
        long lastUpdateTime = 0L;

        public RecordAnalysisRunnable(int bufferSize) {
            // Reads are capped at 2205 samples, so a larger minimum size is read in smaller
            // chunks: a minimum of 3584 gives 2205-sample reads, and a minimum of 1024 gives
            // 1024-sample reads.
            int readBufferSize = Math.min(bufferSize, 2205);
            buffer = new short[readBufferSize];
            // Binds to the recorder current at construction, which lets the exit block tell
            // whether audioRecord has since been replaced or released.
            record = audioRecord;
            LogInfra.Log.w(tag, "buffers.length = " + buffer.length);
        }

        @Override
        public void execute() {
            // Loops only while this recorder reports RECORDING; if startRecording left it stopped,
            // for example because the microphone is held elsewhere, the body never runs.
            while (record != null && AudioRecord.RECORDSTATE_RECORDING == record.getRecordingState()) {
                recordStarted = true;
                int readSize = record.read(buffer, 0, buffer.length);
                // A negative result is an AudioRecord error code and ends the loop, while zero
                // samples just retries.
                if (readSize < 0) {
                    break;
                }
                if (readSize == 0) {
                    continue;
                }
                // Only the first readSize samples are valid, so the analyser is given that count
                // rather than buffer.length.
                rhythmData = rhythmMatcher.analyze(buffer, readSize);
                micMode.update(rhythmData.volume, rhythmData.timeAverage, rhythmData.highPoint);
                // UI events are throttled to at most one per 100 ms, while micMode receives every
                // buffer.
                if (shouldSendUpdate()) {
                    AudioRecordUIEvent.post(buffer, readSize, rhythmData.volume);
                }

            }

            // Takes the controller lock so this cleanup cannot interleave with onStartRecord or
            // onStopRecord.
            synchronized (RecordController.this) {
                // Acts only if audioRecord is still this loop's recorder; after onStopRecord or a
                // start with a new recorder it leaves the state alone.
                if (audioRecord != null && audioRecord == record) {
                    boolean isCannotRecording = AudioRecord.RECORDSTATE_STOPPED == audioRecord.getRecordingState();
                    LogInfra.Log.i(tag, "isCannotRecording = " + isCannotRecording);
                    // A recorder that never reached RECORDING and is now stopped is reported as
                    // occupied through AutoRecordOccupiedEvent.
                    if (!recordStarted && isCannotRecording) {
                        Log.i(tag, "录音被占用--");
                        AutoRecordOccupiedEvent.post();
                    }
                }
                try {
                    // Releases the recorder here when the loop ends on its own, so that the next
                    // onStartRecord creates a new one.
                    if (audioRecord != null && audioRecord == record) {
                        audioRecord.release();
                        audioRecord = null;
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
            MicNotification.instance.cancel(BaseApplication.getContext());
        }


        boolean shouldSendUpdate() {
            boolean need = false;
            final long current = System.currentTimeMillis();
            // abs also fires when the clock moves backwards by 100 ms or more. Example: calls at
            // 0, 40 and 120 ms return true at 0 and 120 only.
            if (Math.abs(current - lastUpdateTime) >= 100L) {
                lastUpdateTime = current;
                need = true;
            }
            return need;
        }
    }


}
