/*
 * Holds one optional instance of each processing step (Speex coding, WebRTC echo cancellation,
 * gain control and noise suppression), plus the platform audio effects attached to an audio
 * session. Each step exists only after its init method runs, and each processing call throws
 * IllegalStateException when its step was never initialised or has been torn down. The
 * package-private constructor and init methods leave it to a caller in the same package to create
 * the instance and run the inits it needs. onDestory closes every step that exists and then
 * releases the platform effects.
 */
package com.lanronia.audio_process.process;

import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;

import com.android.webrtc.audio.MobileAEC;
import com.lanronia.audio_process.aecm.IAecm;
import com.lanronia.audio_process.aecm.WebrtcAecm;
import com.lanronia.audio_process.agc.IAgc;
import com.lanronia.audio_process.agc.WebrtcAgcImp;
import com.lanronia.audio_process.decode.ICoder;
import com.lanronia.audio_process.decode.SpeexCoder;
import com.lanronia.audio_process.ns.INs;
import com.lanronia.audio_process.ns.WebrtcNs;
import com.solritor.base2app.infra.LogInfra;

/**
 * 语音数据后期处理
 * 语音解码，状态处理，AGC
 */
public final class AudioProcessImp implements IAudioProcess {
    private static final String TAG = AudioProcessImp.class.getSimpleName();
    /**
     * Platform effects bound to the session in enableEffects; each stays null when the device
     * lacks it or create returns no instance.
     */
    private AcousticEchoCanceler echoCanceler;
    private AutomaticGainControl gainControl;
    private NoiseSuppressor noiseSuppressor;
    private IAecm aecm;
    private IAgc agcImp;
    private ICoder coder;
    private INs ns;

    AudioProcessImp() {
    }

    /**
     * Releases whichever platform effects were created; used both at teardown and when enabling
     * fails partway.
     */
    private void releaseEffects() {
        if (echoCanceler != null) {
            echoCanceler.release();
        }
        if (gainControl != null) {
            gainControl.release();
        }
        if (noiseSuppressor != null) {
            noiseSuppressor.release();
        }
    }

    void initAecm(MobileAEC.SamplingFrequency samplingFrequency) {
        aecm = new WebrtcAecm(samplingFrequency);
    }

    void initAgc() {
        agcImp = new WebrtcAgcImp();
    }

    void initCoder(SpeexCoder.Compression compression) {
        coder = new SpeexCoder(compression);
    }

    /**
     * Each effect is attached only if the device reports it available and create returns an
     * instance. If any step throws, every effect created up to that point is released, so a
     * failure does not leave a partial set running.
     */
    void enableEffects(int audioSessionId) {
        try {
            if (AcousticEchoCanceler.isAvailable()) {
                echoCanceler = AcousticEchoCanceler.create(audioSessionId);
                if (echoCanceler != null) {
                    LogInfra.Log.i(TAG, "AcousticEchoCanceler enable");
                    echoCanceler.setEnabled(true);
                }
            }
            if (AutomaticGainControl.isAvailable()) {
                gainControl = AutomaticGainControl.create(audioSessionId);
                if (gainControl != null) {
                    LogInfra.Log.i(TAG, "AutomaticGainControl enable");
                    gainControl.setEnabled(true);
                }
            }
            if (NoiseSuppressor.isAvailable()) {
                noiseSuppressor = NoiseSuppressor.create(audioSessionId);
                if (noiseSuppressor != null) {
                    LogInfra.Log.i(TAG, "NoiseSuppressor enable");
                    noiseSuppressor.setEnabled(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            releaseEffects();
        }
    }

    @Override
    public short[] decode(byte[] data, int len) {
        if (coder == null) {
            throw new IllegalStateException("iCoder not init");
        }
        return coder.decode(data, len);
    }

    @Override
    public short[] doAecm(byte[] accData, int len) {
        if (aecm == null) {
            throw new IllegalStateException("iAecm not init");
        }
        return aecm.doAecm(accData, len);
    }

    void initNs(int nsSampleRate) {
        ns = new WebrtcNs(nsSampleRate);
    }

    @Override
    public byte[] encode(short[] pcm, int len) {
        if (coder == null) {
            throw new IllegalStateException("iCoder not init");
        }
        return coder.encode(pcm, len);
    }

    /**
     * Returns 0 instead of throwing when no coder exists, unlike the other calls here.
     */
    @Override
    public int getFrameSize() {
        return coder != null ? coder.getFrameSize() : 0;
    }

    /**
     * Each step is closed and its field nulled, so later processing calls throw
     * IllegalStateException rather than reach a closed native object.
     */
    @Override
    public void onDestory() {
        if (coder != null) {
            coder.close();
            coder = null;
        }
        if (aecm != null) {
            aecm.close();
            aecm = null;
        }
        if (agcImp != null) {
            agcImp.release();
            agcImp = null;
        }
        if (ns != null) {
            ns.release();
            ns = null;
        }
        releaseEffects();
    }

    @Override
    public short[] processAgc(short[] audioSamples, int sampleRate) {
        if (agcImp == null) {
            throw new IllegalStateException("iAgc not init");
        }
        return agcImp.processAgc(audioSamples, sampleRate);
    }

    @Override
    public short[] processNoise(short[] audioSamples) {
        if (ns == null) {
            throw new IllegalStateException("iNs not init");
        }
        return ns.processNoise(audioSamples);
    }
}
