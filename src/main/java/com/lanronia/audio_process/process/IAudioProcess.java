package com.lanronia.audio_process.process;

/**
 * Single entry point for Speex encode and decode, AGC, AECM and NS.
 */
public interface IAudioProcess {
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
     * @param data
     * @param len
     * @return
     */
    public short[] decode(byte[] data, int len);

    /**
     * 自动增益处理方法（AGC）
     *
     * @param audioSamples 音频数据
     * @param sampleRate   采样率
     * @return
     */
    public short[] processAgc(short[] audioSamples, int sampleRate);

    /**
     * 回音消除处理方法（ACMC）
     *
     * @param audioSamples 音频数据
     * @param sampleRate   采样率
     * @return
     */
    public short[] doAecm(byte[] audioSamples, int sampleRate);

    /**
     * 噪声抑制处理方法（NS）
     *
     * @param audioSamples 音频数据
     * @return
     */
    public short[] processNoise(short[] audioSamples);

    /**
     * Releases all components. In both shown implementations, encode, decode and the processing
     * calls throw afterwards.
     */
    public void onDestory();
}
