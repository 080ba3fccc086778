/*
 * Adapts WebrtcAgc to IAgc; release closes it once and nulls it, after which processAgc throws
 * IllegalStateException instead of reaching a closed object.
 */
package com.lanronia.audio_process.agc;

import com.android.webrtc.audio.WebrtcAgc;

public class WebrtcAgcImp implements IAgc {
    private WebrtcAgc agc;

    public WebrtcAgcImp() {
        agc = new WebrtcAgc();
    }

    @Override
    public short[] processAgc(short[] audioSamples, int sampleRate) {
        if (agc == null) {
            throw new IllegalStateException("WebrtcAgc not init");
        }
        return agc.processAgc(audioSamples, sampleRate);
    }

    @Override
    public void release() {
        if (agc != null) {
            agc.close();
            agc = null;
        }
    }
}
