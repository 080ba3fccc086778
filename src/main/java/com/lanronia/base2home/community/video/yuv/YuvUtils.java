/*
 * Declares the native routine that turns a decoded frame's three YUV planes, read with their row
 * strides, into 4-byte pixels, shrunk by an integer scale and rotated. Calling it throws
 * UnsatisfiedLinkError unless a library defining it is loaded.
 */
package com.lanronia.base2home.community.video.yuv;

import java.nio.ByteBuffer;

public class YuvUtils {
    public native static void yuvI420ToABGRWithScale(byte[] dst,
                                                     ByteBuffer yBuffer, int yStride,
                                                     ByteBuffer uBuffer, int uStride,
                                                     ByteBuffer vBuffer, int vStride,
                                                     int width, int height,
                                                     int scale,
                                                     int rotation);
}
