/*
 * Splits firmware bytes into numbered 20-byte packets and computes the CRC-16 used both for
 * packets and for the end command that OtaManager builds. load sets the packet count, nextPacket
 * advances currentIndex and builds that packet, and buildPacket rebuilds any index without moving
 * it. currentIndex stays -1 until the first packet is taken.
 */
package com.lanronia.h5074.ble.otav1;

class OtaPacketParser {
    private byte[] firmwareData;
    private int currentIndex;
    private int packetCount;

    public OtaPacketParser() {
        currentIndex = -1;
    }

    /**
     * Packet index, little-endian, in bytes 0 and 1.
     */
    private void writeIndexHeader(byte[] packet, int index) {
        packet[0] = (byte) (index & 0xFF);
        packet[1] = (byte) ((index >> 8) & 0xFF);
    }

    private int nextIndex() {
        return currentIndex + 1;
    }

    public void reset() {
        packetCount = 0;
        currentIndex = -1;
        firmwareData = null;
    }

    /**
     * crc16 (reflected polynomial 0xA001) over all but the last two bytes
     *
     * @return crc
     */
    int computeCrc16(byte[] data) {
        // The last two bytes are where the CRC goes and are skipped. Each byte is processed low
        // bit first over eight steps, and the table picks 0 or 0xA001 to XOR in based on the bit
        // shifted out.
        final int len = data.length - 2;
        int i;
        int crc = 0xFFFF;
        short[] table256 = new short[]{
                0,
                (short) 0xA001};
        for (i = 0; i < len; i++) {
            int index = data[i];
            for (int k = 0; k < 8; k++) {
                int flag = (crc ^ index) & 0x01;
                crc = (crc >> 1 & 0xFFFF) ^ table256[flag] & 0xFFFF;
                index = index >> 1;
            }
        }
        return crc;
    }

    void writeCrc16(byte[] packet, int crc) {
        int crcIndex = packet.length - 2;
        packet[crcIndex] = (byte) (crc & 0xFF);
        packet[crcIndex + 1] = (byte) ((crc >> 8) & 0xFF);
    }

    int getCurrentIndex() {
        return currentIndex;
    }

    byte[] nextPacket() {
        int index = nextIndex();
        byte[] packet = buildPacket(index);
        currentIndex = index;
        return packet;
    }

    /**
     * Each packet holds 2 index bytes, up to 16 data bytes taken from offset index*16, then 2 CRC
     * bytes. Example: 40 bytes gives 3 packets; index 2 copies 40-32 = 8 bytes into bytes 2-9 and
     * leaves bytes 10-17 as 0xFF. Firmware of 16 bytes or less is copied whole.
     */
    byte[] buildPacket(int index) {
        int size = firmwareData.length;
        int blockSize = size;
        if (blockSize > 16) {
            if ((index + 1) == packetCount) {
                blockSize = size - index * 16;
            } else {
                blockSize = 16;
            }
        }
        // data + 2 bytes index + 2 bytes crc
        blockSize += 4;
        // Always 20 bytes whatever the block size, so the CRC sits at bytes 18 and 19.
        byte[] packet = new byte[20];
        for (int i = 0; i < 20; i++) {
            packet[i] = (byte) 0xFF;
        }
        System.arraycopy(firmwareData, index * 16, packet, 2, blockSize - 4);
        writeIndexHeader(packet, index);
        int crc = computeCrc16(packet);
        writeCrc16(packet, crc);
        return packet;
    }

    int getPacketCount() {
        return packetCount;
    }

    /**
     * False before load and after reset, when packetCount is 0.
     */
    boolean hasNextPacket() {
        return packetCount > 0 && (currentIndex + 1) < packetCount;
    }

    public void load(byte[] firmwareData) {
        reset();
        this.firmwareData = firmwareData;
        int fileLength = firmwareData.length;
        // Rounds up: 32 bytes gives 2 packets, 40 bytes gives floor(2.5 + 1) = 3.
        if (fileLength % 16 == 0) {
            packetCount = fileLength / 16;
        } else {
            packetCount = (int) Math.floor((fileLength * 1.0f) / 16 + 1);
        }
    }
}
