package com.lanronia.audio_process.agc;

/**
 * Audio gain step. In WebrtcAgcImp, processAgc throws IllegalStateException once release has run.
 */
public interface IAgc {
    /**
     * 自动增益处理方法（AGC）
     *
     * @param audioSamples 音频数据
     * @return
     */
    public short[] processAgc(short[] audioSamples, int sampleRate);

    /**
     * 资源释放，请注意释放AGC
     */
    public void release();

}
