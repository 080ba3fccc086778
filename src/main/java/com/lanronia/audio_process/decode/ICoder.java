package com.lanronia.audio_process.decode;

/**
 * Frame-based codec. In SpeexCoder, encode takes at most getFrameSize() samples per call, and
 * decode returns at most that many.
 */
public interface ICoder {
    /**
     * 得到用于编码的帧太小
     *
     * @return
     */
    public int getFrameSize();

    /**
     * 编码
     *
     * @param pcm
     * @param len
     * @return
     */
    public byte[] encode(short[] pcm, int len);

    /**
     * 解码
     *
     * @param frames
     * @param len
     * @return
     */
    public short[] decode(byte frames[], int len);

    /**
     * 释放内存，请注意释放coder
     */
    public void close();
}
