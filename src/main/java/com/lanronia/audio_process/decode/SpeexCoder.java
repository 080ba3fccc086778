/*
 * Wraps a Speex codec built with the chosen compression value and encodes or decodes one frame per
 * call, copying the codec's output into an array sized exactly to the count the codec returns. The
 * frame size is read from the codec once, at construction, and sizes the work buffers.
 */
package com.lanronia.audio_process.decode;

import com.ezreal.speex.encode.Speex;

public class SpeexCoder implements ICoder {
    private Speex speex;
    private int frameSize;

    public SpeexCoder(Compression compression) {
        speex = new Speex(compression.getValue());
        frameSize = speex.getFrameSize();
    }

    @Override
    public void close() {
        if (speex != null) {
            speex.close();
        }
    }

    @Override
    public short[] decode(byte[] frames, int len) {
        // The decode buffer holds one frame of samples, and only the first count reported by the
        // codec is kept.
        short[] output = new short[frameSize];
        int decode = speex.decode(frames, output, len);
        short[] decodedData = new short[decode];
        System.arraycopy(output, 0, decodedData, 0, decode);
        return decodedData;
    }

    @Override
    public byte[] encode(short[] pcm, int len) {
        // Input is copied into a frame-sized buffer, so a len below frameSize is zero-padded,
        // while a len above it makes arraycopy throw IndexOutOfBoundsException.
        short[] temp = new short[frameSize];
        System.arraycopy(pcm, 0, temp, 0, len);
        byte[] output = new byte[len];
        int encode = speex.encode(temp, 0, output, len);
        byte[] encodeData = new byte[encode];
        System.arraycopy(output, 0, encodeData, 0, encode);
        return encodeData;
    }

    @Override
    public int getFrameSize() {
        return frameSize;
    }

    public enum Compression {
        DEFAULT_COMPRESSION(4), MID_COMPRESSION(8);

        private int value;

        Compression(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
