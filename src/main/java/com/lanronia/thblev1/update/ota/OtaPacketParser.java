/*
 * Splits a firmware image into 16-byte chunks and frames each one as a 20-byte packet. A packet
 * holds two index bytes, the chunk padded with 0xFF, and a CRC of its first 18 bytes; the index
 * and CRC are both written low byte first. The parser tracks the index of the last packet handed
 * out, -1 before the first, and OtaManager reads it for progress, retries and the end command.
 */
package com.lanronia.thblev1.update.ota;

class OtaPacketParser {
    private int index;
    private int packetCount;
    private byte[] data;

    public void reset() {
        packetCount = 0;
        index = -1;
        data = null;
    }

    public OtaPacketParser() {
        index = -1;
    }

    public void load(byte[] data) {
        reset();
        this.data = data;
        int length = data.length;
        // The packet count rounds up: 32 bytes give 2 packets, and 40 bytes give floor(2.5 + 1) =
        // 3.
        if (length % 16 == 0) {
            this.packetCount = length / 16;
        } else {
            this.packetCount = (int) Math.floor((double) (((float) length * 1.0F / (float) 16) + 1.0F));
        }
    }

    /**
     * crc16校验，不计算末尾两个字节
     */
    int crc16(byte[] packet) {
        // Checksums every byte except the last two, which will hold the result.
        int length = packet.length - 2;
        short[] crcTable = new short[]{0, -24575};
        int crc = 65535;
        // Works bit by bit over each byte, low bit first, starting from 65535; the second table
        // entry is XORed in when the low bits of crc and value differ. Only the low bit of value
        // is read, so sign extension of negative bytes does not change the eight steps.
        for (int i = 0; i < length; i++) {
            int value = packet[i];
            for (int bit = 0; bit < 8; bit++) {
                crc = (crcTable[(crc ^ value) & 1] & 0xffff) ^ (crc >> 1);
                value >>= 1;
            }
        }
        return crc;
    }

    void writeCrc(byte[] packet, int crc16) {
        int length = packet.length - 2;
        packet[length] = (byte) (crc16 & 255);
        packet[length + 1] = (byte) (crc16 >> 8 & 255);
    }

    int getIndex() {
        return index;
    }

    byte[] nextPacket() {
        int next = nextIndex();
        byte[] data = buildPacket(next);
        index = next;
        return data;
    }

    private int nextIndex() {
        return index + 1;
    }

    private void writeIndex(byte[] data, int index) {
        data[0] = (byte) (index & 255);
        data[1] = (byte) (index >> 8 & 255);
    }

    byte[] buildPacket(int index) {
        int length = this.data.length;
        int packetSize = 16;
        // Only the last packet of an image longer than 16 bytes can be shorter; with 40 bytes,
        // index 2 copies 8 bytes. An image of at most 16 bytes becomes one packet of its whole
        // length.
        if (length > packetSize) {
            if (index + 1 == this.packetCount) {
                packetSize = length - index * 16;
            }
        } else {
            packetSize = length;
        }

        byte[] packet = new byte[20];
        for (int i = 0; i < packet.length; i++) {
            //补-1
            packet[i] = -1;
        }
        System.arraycopy(this.data, index * 16, packet, 2, packetSize);
        writeIndex(packet, index);
        int crc16 = crc16(packet);
        writeCrc(packet, crc16);
        return packet;
    }

    int getPacketCount() {
        return packetCount;
    }

    boolean hasNext() {
        return packetCount > 0 && index + 1 < packetCount;
    }
}
