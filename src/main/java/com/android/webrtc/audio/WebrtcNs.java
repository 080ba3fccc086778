package com.android.webrtc.audio;

public class WebrtcNs {

    static {
        // Loads once per class initialization. If the library is missing, the class fails with
        // UnsatisfiedLinkError.
        System.loadLibrary("webrtc_ns");
    }

    private long nsHandler = 0;

    public native long nsCreate();

    public native long nsInit(long sum, int num);

    public native long nsSetPolicy(long sum, int num);

    public native long nsProcess(long sum, short[] buf_1, short[] buf_2, short[] out_1, short[] out_2);

    public native long nsFree(long sum);

    public native long nsxCreate();

    public native long nsxInit(long sum, int num);

    public native long nsxSetPolicy(long sum, int num);

    public native long nsxProcess(long sum, short[] buf_1, short[] buf_2, short[] out_1, short[] out_2);

    public native long nsxFree(long sum);
}
