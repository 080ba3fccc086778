/*
 * Removes echo from 16-bit PCM audio with MobileAEC: the constructor prepares it in its most
 * aggressive mode, doAecm runs one frame through it, and close releases it.
 */
package com.lanronia.audio_process.aecm;

import com.android.webrtc.audio.MobileAEC;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class WebrtcAecm implements IAecm {

    private MobileAEC mobileAec;

    public WebrtcAecm(MobileAEC.SamplingFrequency fs) {
        if (fs != null) {
            mobileAec = new MobileAEC(fs);
            mobileAec.setAecmMode(MobileAEC.AggressiveMode.MOST_AGGRESSIVE).prepare();//mobile专用，速度快，aec过程中尽量少消耗cpu
        }
    }

    @Override
    public void close() {
        if (mobileAec != null) {
            mobileAec.close();
            mobileAec = null;
        }
    }

    /**
     * @param buffer     音乐数据(回声)
     * @param readNumber 读取的数据大小
     */
    @Override
    public short[] doAecm(byte[] buffer, int readNumber) {
        // readNumber counts 16-bit samples, so the buffer needs 2 * readNumber bytes, 640 for 320
        // samples; a short buffer or a null engine throws inside the try, and the call returns all
        // zeros.
        short[] farendShort = new short[readNumber];
        short[] out = new short[readNumber];
        try {
            ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(farendShort);
            mobileAec.farendBuffer(farendShort, readNumber);
            mobileAec.echoCancellation(farendShort, null, out, (short) readNumber, (short) 320);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return out;
    }

}
