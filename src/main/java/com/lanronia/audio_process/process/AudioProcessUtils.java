/*
 * Public entry point that turns processing steps on or off through a Builder and forwards every
 * call to a single AudioProcessImp. The constructor copies the Builder's flags and runs only the
 * matching init methods, so only enabled steps allocate native resources. Builder defaults are
 * Speex DEFAULT_COMPRESSION, 8000 Hz echo sampling and 8000 Hz noise sampling. Each processing
 * method is synchronized on this instance and checks its flag before forwarding, throwing
 * IllegalStateException with a hint when the step was not enabled; onDestory tears all steps down.
 */
package com.lanronia.audio_process.process;

import com.android.webrtc.audio.MobileAEC;
import com.lanronia.audio_process.decode.SpeexCoder;
import com.solritor.base2app.infra.LogInfra;

/**
 * 语音处理转换类
 * 可以开启或关闭各种类型
 */
public final class AudioProcessUtils implements IAudioProcess {
    private static final String TAG = AudioProcessUtils.class.getSimpleName();
    /**
     * Flags are fixed at construction; decodeEnabled gates encode, decode and getFrameSize, since
     * a single coder serves all three.
     */
    private boolean decodeEnabled = false;
    private boolean agcEnabled = false;
    private boolean aecmEnabled = false;
    private boolean nsEnabled = false;

    /**
     * 开启音频后处理
     * 目前有回音消除，噪声抑制，自动增益三种功能
     *
     * @param audioSessionId
     */
    public void enableEffects(int audioSessionId) {
        // Attaches platform effects regardless of the Builder flags; they act on the audio
        // session, not on the arrays passed to the other methods.
        if (impl != null) {
            impl.enableEffects(audioSessionId);
        }
    }

    @Override
    public synchronized short[] decode(byte[] data, int len) {
        if (!decodeEnabled || impl == null) {
            throw new IllegalStateException("you should init Decode first");
        }
        return impl.decode(data, len);
    }

    @Override
    public synchronized short[] doAecm(byte[] audioSamples, int sampleRate) {
        if (!aecmEnabled || impl == null) {
            throw new IllegalStateException("you should init AECM first");
        }
        return impl.doAecm(audioSamples, sampleRate);
    }

    @Override
    public synchronized byte[] encode(short[] pcm, int len) {
        if (!decodeEnabled || impl == null) {
            throw new IllegalStateException("you should init Decode first");
        }
        return impl.encode(pcm, len);
    }

    /**
     * Throws when decoding is disabled, whereas AudioProcessImp alone would return 0.
     */
    @Override
    public synchronized int getFrameSize() {
        if (!decodeEnabled || impl == null) {
            throw new IllegalStateException("you should init Decode first");
        }
        return impl.getFrameSize();
    }

    @Override
    public synchronized void onDestory() {
        if (impl != null) {
            impl.onDestory();
        }
    }

    /**
     * The AGC sample rate is supplied on each call, while the noise suppressor's rate is fixed by
     * the Builder at construction.
     */
    @Override
    public synchronized short[] processAgc(short[] audioSamples, int sampleRate) {
        if (!agcEnabled || impl == null) {
            throw new IllegalStateException("you should AGC first");
        }
        return impl.processAgc(audioSamples, sampleRate);
    }

    @Override
    public synchronized short[] processNoise(short[] audioSamples) {
        if (!nsEnabled || impl == null) {
            throw new IllegalStateException("you should NS first");
        }
        return impl.processNoise(audioSamples);
    }

    /**
     * Initialised at its declaration, which Java runs before the constructor body, so the init
     * calls below always find an instance.
     */
    private AudioProcessImp impl = new AudioProcessImp();

    private AudioProcessUtils(Builder builder) {
        this.decodeEnabled = builder.decodeEnabled;
        this.agcEnabled = builder.agcEnabled;
        this.aecmEnabled = builder.aecmEnabled;
        this.nsEnabled = builder.nsEnabled;
        LogInfra.Log.w(TAG, "openDecode:" + this.decodeEnabled + "---"
                + "openAgc:" + this.agcEnabled + "---"
                + "openAecm:" + this.aecmEnabled + "---"
                + "openNs:" + this.nsEnabled);
        // Only enabled steps are initialised; a disabled step's field in impl stays null, and the
        // flag checks above throw before impl is ever reached.
        if (this.decodeEnabled) {
            impl.initCoder(builder.compression);
        }
        if (this.aecmEnabled) {
            impl.initAecm(builder.samplingFrequency);
        }
        if (this.nsEnabled) {
            impl.initNs(builder.nsSampleRate);
        }
        if (this.agcEnabled) {
            impl.initAgc();
        }
    }

    /**
     * Every setter returns the Builder for chaining; each build call creates an independent
     * instance with its own components.
     */
    public static class Builder {
        private boolean decodeEnabled = false;
        private SpeexCoder.Compression compression = SpeexCoder.Compression.DEFAULT_COMPRESSION;
        private boolean agcEnabled = false;
        private boolean aecmEnabled = false;
        private MobileAEC.SamplingFrequency samplingFrequency = MobileAEC.SamplingFrequency.FS_8000Hz;
        private boolean nsEnabled = false;
        private int nsSampleRate = 8000;

        public AudioProcessUtils build() {
            return new AudioProcessUtils(this);
        }

        /**
         * 编解码压缩
         *
         * @param compression
         * @return
         */
        public Builder setCompression(SpeexCoder.Compression compression) {
            this.compression = compression;
            return this;
        }

        /**
         * 自动增益
         *
         * @param agcEnabled
         * @return
         */
        public Builder setAgcEnabled(boolean agcEnabled) {
            this.agcEnabled = agcEnabled;
            return this;
        }

        /**
         * 设置是否解码
         *
         * @param decodeEnabled
         * @return
         */
        public Builder setDecodeEnabled(boolean decodeEnabled) {
            this.decodeEnabled = decodeEnabled;
            return this;
        }

        /**
         * Ns噪声抑制，请正确的设置采样率
         *
         * @param nsEnabled
         * @param nsSampleRate
         * @return
         */
        public Builder setNsEnabled(boolean nsEnabled, int nsSampleRate) {
            // The rate is stored even when nsEnabled is false, but it is used only if the
            // suppressor is created.
            this.nsEnabled = nsEnabled;
            this.nsSampleRate = nsSampleRate;
            return this;
        }
    }
}
