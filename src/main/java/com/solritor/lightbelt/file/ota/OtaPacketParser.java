/*
 * Splits firmware bytes into 16-byte chunks and frames each as a 20-byte packet: a little-endian
 * index in bytes 0-1, the chunk from byte 2 with unused bytes left 0xFF, and a CRC-16 in the last
 * two bytes. currentIndex starts at -1 and only nextPacket advances it, while buildPacket can
 * rebuild any index.
 */
package com.solritor.lightbelt.file.ota;

public class OtaPacketParser {
    private byte[] data;
    private int packetCount = 0;
    private int offset = 0;
    private int currentIndex = -1;

    public void load(byte[] data) {
        reset();
        this.data = data;
        int dataLength = this.data.length;
        int packageLen = 16;
        // The packet count rounds up: 33 bytes give 33 / 16 + 1 = 3 packets, while 32 bytes give
        // exactly 2.
        if (dataLength % packageLen == 0) {
            this.packetCount = dataLength / packageLen;
        } else {
            this.packetCount = (int) Math.floor((double) ((dataLength / packageLen) + 1));
        }
    }

    public void reset() {
        this.offset = 0;
        this.packetCount = 0;
        this.currentIndex = -1;
        this.data = null;
    }

    public boolean hasMore() {
        return this.packetCount > 0 && currentIndex + 1 < this.packetCount;
    }

    public int getNextIndex() {
        return currentIndex + 1;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public byte[] nextPacket() {
        int packetIndex = getNextIndex();
        byte[] pendingPacket = buildPacket(packetIndex);
        this.currentIndex = packetIndex;
        return pendingPacket;
    }

    public byte[] buildPacket(int packetIndex) {
        int packageLen = 16;
        byte[] mBuf;
        int dataLength = data.length;
        if (dataLength > packageLen) {
            // Only the last packet of a multi-packet image is shortened: with 33 bytes, index 2
            // copies 33 - 2 * 16 = 1 byte.
            if (packetIndex + 1 == this.packetCount) {
                packageLen = dataLength - packetIndex * packageLen;
            }
        } else {
            packageLen = dataLength;
        }
        packageLen = packageLen + 4;
        mBuf = new byte[20];
        for (int i = 0; i < mBuf.length; i++) {
            // The int literal is cut to its low byte, so every byte starts as 0xFF before the copy
            // and the CRC overwrite parts of it.
            mBuf[i] = (byte) 0xFFf;
        }
        System.arraycopy(data, packetIndex * 16, mBuf, 2, packageLen - 4);
        writeIndex(mBuf, packetIndex);
        int crc16 = computeCrc(mBuf);
        writeCrc(mBuf, crc16);
        return mBuf;
    }

    public void writeIndex(byte[] mBuf, int packetIndex) {
        mBuf[0] = (byte) (packetIndex & 0xff);
        mBuf[1] = (byte) ((packetIndex >> 8) & 0xff);
    }

    public void writeCrc(byte[] mBuf, int crc16) {
        // Stored low byte first in the final two positions.
        int crcIndex = mBuf.length - 2;
        mBuf[crcIndex] = (byte) (crc16 & 0xff);
        mBuf[crcIndex + 1] = (byte) ((crc16 >> 8) & 0xff);
    }

    // CRC-16 (poly 0xA001, init 0xFFFF) over all bytes except the trailing two
    public int computeCrc(byte[] mBuf) {
        int startPos = 0;
        int endPos = mBuf.length - 2;
        int i, b;
        short[] crc_table = new short[]{0x0000, (short) 0xa001};
        int crc_value = 0xffff;
        int i_crc_value = 0;
        for (i = startPos; i < endPos; i++) {
            // The byte is sign-extended, but only its low eight bits are shifted through the inner
            // loop, so the sign does not change the result.
            i_crc_value = mBuf[i];
            for (b = 0; b < 8; b++) {
                int v = (crc_value ^ i_crc_value) & 0x01;
                int index = crc_table[v] & 0xffff;
                crc_value = (crc_value >> 1) ^ index;
                i_crc_value = i_crc_value >> 1;
            }
        }
        return crc_value;
    }

    public int getPacketCount() {
        return packetCount;
    }
}
