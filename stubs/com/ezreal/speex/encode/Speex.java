// Stand-in for the Speex codec (native library not served): codes 20 ms frames of 8 kHz 16-bit PCM as one mu-law byte a sample (the quality setting changes nothing).
package com.ezreal.speex.encode;

public class Speex {
    private static final int FRAME_SIZE = 160;
    private static final int BIAS = 0x84;
    private static final int CLIP = 32635;

    public Speex(int quality) {
    }

    public int getFrameSize() {
        return FRAME_SIZE;
    }

    /** Codes size samples from offset into out; returns the bytes written. */
    public int encode(short[] in, int offset, byte[] out, int size) {
        int n = Math.min(size, Math.min(out.length, in.length - offset));
        for (int i = 0; i < n; i++) out[i] = toMuLaw(in[offset + i]);
        return n;
    }

    /** Decodes size bytes into out; returns the samples written. */
    public int decode(byte[] in, short[] out, int size) {
        int n = Math.min(size, Math.min(in.length, out.length));
        for (int i = 0; i < n; i++) out[i] = fromMuLaw(in[i]);
        return n;
    }

    public void close() {
    }

    private static byte toMuLaw(short sample) {
        int s = sample;
        int sign = (s >> 8) & 0x80;
        if (sign != 0) s = -s;
        if (s > CLIP) s = CLIP;
        s += BIAS;
        int exponent = 7;
        for (int mask = 0x4000; (s & mask) == 0 && exponent > 0; mask >>= 1) exponent--;
        int mantissa = (s >> (exponent + 3)) & 0x0F;
        return (byte) ~(sign | (exponent << 4) | mantissa);
    }

    private static short fromMuLaw(byte coded) {
        int u = ~coded & 0xFF;
        int sign = u & 0x80;
        int exponent = (u >> 4) & 0x07;
        int mantissa = u & 0x0F;
        int s = (((mantissa << 3) + BIAS) << exponent) - BIAS;
        return (short) (sign != 0 ? -s : s);
    }
}
