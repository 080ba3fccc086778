package com.lanronia.audio_process.aecm;

/**
 * In WebrtcAecm, readNumber counts 16-bit samples, so buffer needs twice that many bytes.
 */
public interface IAecm {
    void close();

    /**
     * @param buffer     音乐数据(回声)
     * @param readNumber 读取的数据大小
     */
    short[] doAecm(byte[] buffer, int readNumber);
}
