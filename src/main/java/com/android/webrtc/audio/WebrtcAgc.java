package com.android.webrtc.audio;

import com.solritor.base2app.KeepNoProguard;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@KeepNoProguard
public class WebrtcAgc {

    static {
        // Runs once when the class is initialized. If the library cannot be loaded, the class
        // fails with UnsatisfiedLinkError.
        System.loadLibrary("webrtc_agc");
    }

    /**
     * -1 is the value after close(). The constructor replaces it with the handle from create().
     */
    private long agcInstance = -1;
    private WebRtcAgcConfig config = null;
    private boolean mIsInit = false;

    @KeepNoProguard
    private static class WebRtcAgcConfig {

        private int targetLevelDbfs;
        private int compressionGaindB;
        private int limiterEnable;

    }


    /**
     * Creates the native instance but does not initialize it. mIsInit stays false until prepare()
     * runs.
     */
    public WebrtcAgc() {

        config = new WebRtcAgcConfig();
        this.agcInstance = create();

    }

    /**
     * agc
     *
     * @param inNear input samples
     * @param offset__near
     * @param size_
     * @param outMicLevel output samples
     * @param offset__mic_level
     * @param outVoiceLevel
     * @param inMicLevel
     * @param echo
     * @return native result
     */
    public int agcProcess(short[] inNear, int offset__near, int size_, short[] outMicLevel, int offset__mic_level,
                          int outVoiceLevel, int inMicLevel, int echo) {
        return process(agcInstance, inNear, offset__near, size_, outMicLevel, offset__mic_level,
                outVoiceLevel, inMicLevel, echo);
    }

    /**
     * destroy
     */
    public void close() {
        // Frees the handle whenever one exists. A repeated call does nothing because agcInstance
        // is reset to -1.
        if (agcInstance != -1) {
            free(agcInstance);
            agcInstance = -1;
            mIsInit = false;
        }

    }

    /**
     * init
     */
    public void init() {
        // Fixed settings are applied before prepare(), overwriting any values set earlier through
        // setAgcConfig.
        this.setAgcConfig(10, 10, 1).prepare();

    }

    public WebrtcAgc prepare() {
        // A second prepare() frees the handle and creates a new one, so native init always runs on
        // a fresh instance.
        if (mIsInit) {
            close();
            agcInstance = create();
        }
        // The level range is 0 to 100, the mode is 2, and samples are treated as 16000 Hz.
        init(agcInstance, 0, 100, 2, 16000);
        mIsInit = true;
        setConfig(agcInstance, config);
        return this;
    }

    /**
     * agc
     *
     * @param inNear param
     * @param size
     * @return short
     */
    public short[] processAgc(short[] inNear, int size) {
        // Null input or zero size returns null, not an empty array.
        if (inNear == null || size == 0)
            return null;
        // init() runs only when the instance is not yet prepared, so state and config carry over
        // between calls.
        if (!mIsInit)
            init();
        short[] out = new short[size];
        agcProcess(inNear, 0, size, out, 0, 0, 0, 0);
        setConfig(agcInstance, config);
        return out;
    }

    /**
     * config
     *
     * @param targetLevelDbfs
     * @param compressionGaindB
     * @param limiterEnable
     */
    public WebrtcAgc setAgcConfig(int targetLevelDbfs, int compressionGaindB, int limiterEnable) {

        config.targetLevelDbfs = targetLevelDbfs;
        config.compressionGaindB = compressionGaindB;
        config.limiterEnable = limiterEnable;
        return this;
    }

    /**
     * agc on little-endian 16-bit samples, written back into inNear
     *
     * @param inNear
     * @param size
     * @return inNear
     */
    public byte[] processAgc(byte[] inNear, int size) {
        if (inNear == null || size == 0)
            return null;
        // An odd length rounds up. For example, 5 bytes give 3 samples: two are read little-endian
        // and the third comes from the last byte.
        short[] in = new short[inNear.length / 2 + (inNear.length % 2 == 1 ? 1 : 0)];
        ByteBuffer.wrap(inNear).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(in, 0, inNear.length / 2);
        // a trailing odd byte becomes the low byte of the last sample
        if (inNear.length % 2 == 1)
            in[in.length - 1] = (short) (inNear[inNear.length - 1] & 0xff);
        short[] out = processAgc(in, in.length);
        for (int i = 0; i < in.length; i++) {
            // These bounds checks drop the high byte of the final sample when the length is odd.
            // With 5 bytes, i = 2 writes only index 4.
            if (i * 2 < inNear.length)
                inNear[i * 2] = (byte) (out[i] & 0xff);
            if (i * 2 + 1 < inNear.length)
                inNear[i * 2 + 1] = (byte) (out[i] >> 8 & 0xff);
        }
        // This is the same array that was passed in, now overwritten with the processed samples.
        return inNear;
    }

    public native long create();

    public native int free(long handle);

    public native int init(long handle, int minLevel, int maxLevel, int agcMode, int fsInHz);

    public native int process(long handle, short[] inNear, int offset__near, int size_, short[] outMicLevel,
                              int offset__mic_level, int outVoiceLevel, int inMicLevel, int echo);

    public native int setConfig(long handle, WebRtcAgcConfig config);
}
