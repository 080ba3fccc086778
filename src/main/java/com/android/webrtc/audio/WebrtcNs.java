/*
 * Declares two parallel sets of native calls, ns and nsx, each with create, init, set-policy,
 * process and free, all passing a long handle; the static block loads the webrtc_ns library when
 * the class is initialized.
 */
package com.android.webrtc.audio;

public class WebrtcNs {

    static {
        System.loadLibrary("webrtc_ns");
    }

    private long nsHandler = 0;

    public native long nsCreate();

    public native long nsInit(long handle, int sampleRate);

    public native long nsSetPolicy(long handle, int mode);

    public native long nsProcess(long handle, short[] buf_1, short[] buf_2, short[] out_1, short[] out_2);

    public native long nsFree(long handle);

    public native long nsxCreate();

    public native long nsxInit(long handle, int sampleRate);

    public native long nsxSetPolicy(long handle, int mode);

    public native long nsxProcess(long handle, short[] buf_1, short[] buf_2, short[] out_1, short[] out_2);

    public native long nsxFree(long handle);
}
