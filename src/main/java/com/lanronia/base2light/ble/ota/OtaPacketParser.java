/*
 * Splits a firmware image into 20-byte packets, each holding a 2-byte little-endian index, 16
 * payload bytes padded with 0xFF, and a little-endian CRC-16 over the first 18 bytes. currentIndex
 * starts at -1 and moves forward only through nextPacket, so hasNext and nextPacket walk the image
 * once, while buildPacket can rebuild any index.
 */
package com.lanronia.base2light.ble.ota;

public class OtaPacketParser {
    private static final int PACKET_PAYLOAD_SIZE = 16;
    private static final int PACKET_SIZE = PACKET_PAYLOAD_SIZE + 4;
    private byte[] data;
    private int totalPackets;
    private int currentIndex = -1;

    public OtaPacketParser() {
    }

    public void reset() {
        totalPackets = 0;
        currentIndex = -1;
        data = null;
    }

    //CRC-16 (poly 0xA001) over all bytes except the last two
    public int crc16(byte[] data) {
        // The two-entry table means each shift XORs in 0xA001 only when the low bit was set; the
        // start value is 0xFFFF.
        short[] table = new short[]{0, (short) 0xA001};
        int crc = 0xffff;
        int len = data.length - 2;
        for (int i = 0; i < len; i++) {
            crc ^= data[i] & 0xff;
            for (int j = 0; j < 8; j++) {
                crc = (table[crc & 0x01] & 0xffff) ^ (crc >> 1);
            }
        }
        return crc;
    }

    public void setCrc(byte[] data, int crc) {
        int index = data.length - 2;
        data[index] = (byte) (crc & 0xFF);
        data[index + 1] = (byte) ((crc >> 8) & 0xFF);
    }

    public void writeIndex(byte[] data, int index) {
        data[0] = (byte) (index & 0xff);
        data[1] = (byte) ((index >> 8) & 0xff);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public byte[] nextPacket() {
        int index = getNextIndex();
        byte[] packet = buildPacket(index);
        currentIndex = index;
        return packet;
    }

    public int getNextIndex() {
        return currentIndex + 1;
    }

    public byte[] buildPacket(int index) {
        int realPayloadSize = data.length;
        // An image of 16 bytes or fewer goes out whole in packet 0.
        if (realPayloadSize > PACKET_PAYLOAD_SIZE) {
            // Only the last packet can be short: 40 bytes give 3 packets, and index 2 takes 40 -
            // 32 = 8 bytes, leaving offsets 10 to 17 as 0xFF.
            if (index + 1 == totalPackets) {
                realPayloadSize = realPayloadSize - (index * PACKET_PAYLOAD_SIZE);
            } else {
                realPayloadSize = PACKET_PAYLOAD_SIZE;
            }
        }
        int packetSize = realPayloadSize + 4;
        byte[] packet = new byte[PACKET_SIZE];
        for (int i = 0; i < PACKET_SIZE; i++) {
            packet[i] = (byte) 0xFF;
        }
        System.arraycopy(data, index * PACKET_PAYLOAD_SIZE, packet, 2, realPayloadSize);
        writeIndex(packet, index);

        int crc = crc16(packet);
        setCrc(packet, crc);
        return packet;
    }

    public int getTotalPackets() {
        return totalPackets;
    }

    public boolean hasNext() {
        return totalPackets > 0 && (currentIndex + 1) < totalPackets;
    }

    public void setData(byte[] data) {
        reset();
        this.data = data;
        if (data.length % PACKET_PAYLOAD_SIZE == 0) {
            totalPackets = data.length / PACKET_PAYLOAD_SIZE;
        } else {
            // Rounds up: 40 / 16 = 2.5, plus 1, floors to 3.
            totalPackets = (int) Math.floor(1.0f * data.length / PACKET_PAYLOAD_SIZE + 1);
        }
    }
}
