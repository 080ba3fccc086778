package com.android.webrtc.audio;

import com.solritor.base2app.KeepNoProguard;

/**
 * Mobile acoustic echo canceller over the native webrtc_aecm library: the far-end (played) samples
 * are buffered first, then each near-end (recorded) frame is cleaned of their echo.
 */
@KeepNoProguard
public class MobileAEC {

    static {
        // If the library cannot be loaded, the class fails with UnsatisfiedLinkError.
        System.loadLibrary("webrtc_aecm");
    }

    /**
     * Sampling rates that the echo canceller accepts.
     */
    public enum SamplingFrequency {
        FS_8000Hz(8000), FS_16000Hz(16000);

        private final int value;

        SamplingFrequency(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * How hard the echo is suppressed, from 0 (mild) to 4 (most aggressive).
     */
    public enum AggressiveMode {
        MILD(0), MEDIUM(1), HIGH(2), AGGRESSIVE(3), MOST_AGGRESSIVE(4);

        private final int value;

        AggressiveMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * -1 after close().
     */
    private long aecmHandle = -1;
    private final SamplingFrequency samplingFrequency;
    private AggressiveMode aecmMode = AggressiveMode.AGGRESSIVE;
    private boolean prepared = false;

    public MobileAEC(SamplingFrequency samplingFrequency) {
        this.samplingFrequency = samplingFrequency == null ? SamplingFrequency.FS_16000Hz : samplingFrequency;
        aecmHandle = nativeCreate();
    }

    /**
     * Takes effect at the next prepare().
     */
    public MobileAEC setAecmMode(AggressiveMode mode) {
        if (mode != null) {
            aecmMode = mode;
        }
        return this;
    }

    /**
     * Initialises the native instance for the rate and mode; a second call starts a fresh one.
     */
    public MobileAEC prepare() {
        if (prepared) {
            close();
        }
        if (aecmHandle == -1) {
            aecmHandle = nativeCreate();
        }
        nativeInit(aecmHandle, samplingFrequency.getValue());
        nativeSetMode(aecmHandle, aecmMode.getValue());
        prepared = true;
        return this;
    }

    /**
     * Buffers nrOfSamples far-end samples (the sound that will come back as echo).
     */
    public void farendBuffer(short[] farend, int nrOfSamples) {
        checkPrepared();
        nativeBufferFarend(aecmHandle, farend, nrOfSamples);
    }

    /**
     * Writes nrOfSamples echo-cancelled samples of nearendNoisy (nearendClean may be null) into
     * out; msInSndCardBuf is the delay between playing and recording in ms.
     */
    public void echoCancellation(short[] nearendNoisy, short[] nearendClean, short[] out,
                                 short nrOfSamples, short msInSndCardBuf) {
        checkPrepared();
        nativeProcess(aecmHandle, nearendNoisy, nearendClean, out, nrOfSamples, msInSndCardBuf);
    }

    public void close() {
        if (aecmHandle != -1) {
            nativeFree(aecmHandle);
            aecmHandle = -1;
        }
        prepared = false;
    }

    private void checkPrepared() {
        if (!prepared || aecmHandle == -1) {
            throw new IllegalStateException("MobileAEC not prepared");
        }
    }

    private static native long nativeCreate();

    private static native int nativeInit(long handle, int sampFreq);

    private static native int nativeSetMode(long handle, int mode);

    private static native int nativeBufferFarend(long handle, short[] farend, int nrOfSamples);

    private static native int nativeProcess(long handle, short[] nearendNoisy, short[] nearendClean,
                                            short[] out, short nrOfSamples, short msInSndCardBuf);

    private static native int nativeFree(long handle);
}
