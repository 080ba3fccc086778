/*
 * Splits a loaded byte array into 16-byte chunks and wraps each one in a 20-byte packet with an
 * index and a CRC. It also tracks the last packet handed out: currentIndex is -1 before any
 * packet, nextPacket advances it, and load and reset clear all state.
 */
package com.lanronia.h5072.ble.otal;

class OtaPacketParser {
    private byte[] data;
    private int totalPackets;
    private int currentIndex = -1;

    private void writeIndex(byte[] bytes, int index) {
        bytes[0] = (byte) (index & 255);
        bytes[1] = (byte) (index >> 8 & 255);
    }

    private int nextIndex() {
        return this.currentIndex + 1;
    }

    public void reset() {
        this.totalPackets = 0;
        this.currentIndex = -1;
        this.data = null;
    }

    /**
     * Reflected bitwise CRC over all but the last two bytes, starting at 0xFFFF. Each step
     * computes (table entry & 0xFFFF) ^ (crc >> 1), where the low bit picks zero or the
     * polynomial. Only the low 8 bits of each sign-extended byte are shifted in.
     */
    int crc16(byte[] bytes) {
        int len = bytes.length - 2;
        int crc = '\uffff';
        short[] ccitt = new short[]{0, -24575};
        for (int i = 0; i < len; ++i) {
            int data = bytes[i];
            for (int j = 0; j < 8; ++j) {
                crc = ccitt[(crc ^ data) & 1] & '\uffff' ^ crc >> 1;
                data >>= 1;
            }
        }

        return crc;
    }

    void writeCrc(byte[] bytes, int crc) {
        int index = bytes.length - 2;
        bytes[index] = (byte) (crc & 255);
        bytes[index + 1] = (byte) (crc >> 8 & 255);
    }

    int getCurrentIndex() {
        return currentIndex;
    }

    byte[] nextPacket() {
        int index = this.nextIndex();
        byte[] packet = this.buildPacket(index);
        this.currentIndex = index;
        return packet;
    }

    byte[] buildPacket(int index) {
        int size = this.data.length;
        // Example: 40 bytes load as 3 packets, and index 2 is the last, so it copies 40 - 32 = 8
        // bytes and leaves payload bytes 10-17 at 0xFF. Data of 16 bytes or less forms one packet
        // holding its full length.
        if (size > 16) {
            if (index + 1 == this.totalPackets) {
                size -= index * 16;
            } else {
                size = 16;
            }
        }

        size += 4;
        // Bytes 0-1 hold the index low byte first, bytes 2-17 the data, and bytes 18-19 the CRC.
        byte[] bytes = new byte[20];

        for (int i = 0; i < 20; ++i) {
            bytes[i] = -1;
        }

        System.arraycopy(this.data, index * 16, bytes, 2, size - 4);
        this.writeIndex(bytes, index);
        int crc = this.crc16(bytes);
        this.writeCrc(bytes, crc);
        return bytes;
    }

    int getTotalPackets() {
        return this.totalPackets;
    }

    boolean hasNext() {
        return this.totalPackets > 0 && this.nextIndex() < this.totalPackets;
    }

    public void load(byte[] bytes) {
        this.reset();
        this.data = bytes;
        int len = bytes.length;
        int group = 16;
        // totalPackets is len / 16 rounded up; for example 32 bytes give 2 and 33 give 3.
        if (len % 16 == 0) {
            this.totalPackets = len / 16;
        } else {
            this.totalPackets = (int) Math.floor(len * 1.0F / group + 1.0F);
        }

    }

}
