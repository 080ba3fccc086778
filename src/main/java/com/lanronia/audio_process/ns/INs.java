package com.lanronia.audio_process.ns;

/**
 * Noise suppression step. In WebrtcNs, processNoise throws IllegalStateException after release.
 */
public interface INs {

    /**
     * 噪声抑制处理方法（NS）
     *
     * @param audioSamples 音频数据
     * @return
     */
    public short[] processNoise(short[] audioSamples);

    /**
     * 资源释放，请注意释放NS
     */
    public void release();

}
