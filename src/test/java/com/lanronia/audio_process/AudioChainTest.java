/*
 * Turns a 320-sample ramp into little-endian bytes and runs it through WebRTC echo cancelling at 8
 * kHz. It then goes through one AudioProcessUtils chain's gain, noise suppression, and
 * frame-by-frame encode and decode, and each stage checks that the length is kept and a chosen
 * sample survives.
 */
package com.lanronia.audio_process;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.lanronia.audio_process.aecm.WebrtcAecm;
import com.lanronia.audio_process.process.AudioProcessUtils;
import com.android.webrtc.audio.MobileAEC;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Recorded PCM through the processing chain (echo cancelling, gain, noise, then the codec's encode
 * and decode) keeps its length.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioChainTest {

    @Test
    public void recordedPcmKeepsItsLengthThroughTheChain() {
        short[] recorded = new short[320];
        byte[] recordedBytes = new byte[recorded.length * 2];
        for (int i = 0; i < recorded.length; i++) {
            // Sample i is 37i - 5000, running from -5000 at i=0 to 6803 at i=319, which stays
            // inside the short range.
            recorded[i] = (short) (i * 37 - 5000);
            // The low byte goes first: -5000 is 0xEC78, stored as 0x78 then 0xEC.
            recordedBytes[2 * i] = (byte) (recorded[i] & 0xff);
            recordedBytes[2 * i + 1] = (byte) (recorded[i] >> 8);
        }

        WebrtcAecm aecm = new WebrtcAecm(MobileAEC.SamplingFrequency.FS_8000Hz);
        // The count passed is in samples (320), which is half the byte array's length.
        short[] echoFree = aecm.doAecm(recordedBytes, recorded.length);
        aecm.close();
        assertEquals(recorded.length, echoFree.length);
        assertEquals(recorded[100], echoFree[100]);

        AudioProcessUtils chain = new AudioProcessUtils.Builder()
                .setNsEnabled(true, 8000)
                .setAgcEnabled(true)
                .setDecodeEnabled(true)
                .build();
        // as VoiceRecord runs it: gain on the recorded frame, then noise suppression
        short[] gained = chain.processAgc(echoFree, echoFree.length);
        short[] out = chain.processNoise(gained);

        assertEquals(recorded.length, out.length);
        assertEquals(recorded[200], out[200]);

        // sent frame by frame through the codec and decoded on the other side
        int frameSize = chain.getFrameSize();
        short[] decoded = new short[out.length];
        // Assumes out.length is a whole number of frames; otherwise the last arraycopy would read
        // past the end of out.
        for (int offset = 0; offset < out.length; offset += frameSize) {
            short[] frame = new short[frameSize];
            System.arraycopy(out, offset, frame, 0, frameSize);
            byte[] encoded = chain.encode(frame, frameSize);
            short[] back = chain.decode(encoded, encoded.length);
            assertEquals(frameSize, back.length);
            System.arraycopy(back, 0, decoded, offset, frameSize);
        }
        chain.onDestory();
        // Sample 200 is 2400, so the decoded value may differ from it by at most 150.
        assertEquals(recorded[200], decoded[200], Math.abs(recorded[200]) / 16.0);
    }
}
