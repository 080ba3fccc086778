/*
 * Runs WebRTC noise suppression through a native handle that the constructor creates, initialises
 * with the sample rate and sets to policy 2; each call returns a new array the same length as its
 * input.
 */
package com.lanronia.audio_process.ns;

public class WebrtcNs implements INs {
    private com.android.webrtc.audio.WebrtcNs webrtcNs;
    private long nsHandle;

    public WebrtcNs(int sampleRate) {
        webrtcNs = new com.android.webrtc.audio.WebrtcNs();
        nsHandle = webrtcNs.nsCreate();
        webrtcNs.nsInit(nsHandle, sampleRate);   // init
        webrtcNs.nsSetPolicy(nsHandle, 2);   // set policy
    }

    @Override
    public short[] processNoise(short[] audioSamples) {
        if (webrtcNs == null) {
            throw new IllegalStateException("webrtcProcessor not init");
        }
        short[] output = new short[audioSamples.length];
        webrtcNs.nsProcess(nsHandle, audioSamples, null, output, null);
        return output;
    }

    @Override
    public void release() {
        if (webrtcNs != null) {
            webrtcNs.nsFree(nsHandle);
            // Nulling the wrapper makes release free the handle only once and makes later
            // processNoise calls throw.
            webrtcNs = null;
        }
    }
}
