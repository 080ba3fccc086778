/*
 * Splits a firmware image into 16-byte chunks and frames each chunk as a 20-byte packet with a
 * little-endian packet index and a CRC-16. It keeps a cursor that the caller moves with nextPacket
 * and reads with getCurrentIndex and hasNextPacket. The caller also uses crc16 and writeCrc to
 * sign its own commands.
 */
package com.lanronia.pact_bbqv1.update.ota;

class OtaPacketParser {

    private byte[]  firmwareData;
    private int     totalPackets;
    private int     currentIndex = -1;

    private void writeIndex(byte[] command, int index) {
        command[0] = (byte) (index & 0xff);
        command[1] = (byte) (index >> 8 & 0xff);
    }

    private int nextIndex() {
        return currentIndex + 1;
    }

    public void reset() {
        totalPackets = 0;
        currentIndex = -1;
        firmwareData = null;
    }

    /**
     * Uses initial 0xFFFF, reflected polynomial 0xA001 and no final XOR, the CRC-16/MODBUS
     * parameters. The last two bytes are skipped because they receive the result. Sign extension
     * of the byte is harmless because only its low eight bits are consumed.
     */
    int crc16(byte[] data) {
        int initial = 0xFFFF;
        int polynomial = 0xA001;
        int crc = initial;
        int length = data.length - 2;
        // Indexed by the low bit: entry 0 leaves the shifted CRC unchanged and entry 1 XORs in the
        // polynomial.
        final short[] crcMap = {0, (short) polynomial};

        for (int m = 0; m < length; m++) {
            int bits = data[m];

            // feed the data bits one at a time, least significant first
            for (int k = 0; k < 8; k++) {
                short temp = crcMap[(crc ^ bits) & 1];
                int ctemp = (int) ((temp & 0xFFFF) ^ (crc >> 1));
                crc = ctemp;
                bits >>= 1;
            }
        }

        return crc;
    }

    /**
     * Stores the CRC low byte first in the last two positions.
     */
    void writeCrc(byte[] bytes, int crc) {
        bytes[bytes.length - 2] = (byte) (crc & 0xff);
        bytes[bytes.length - 1] = (byte) (crc >> 8 & 0xff);
    }

    int getCurrentIndex() {
        return currentIndex;
    }

    byte[] nextPacket() {
        int index = nextIndex();
        byte[] command = buildPacket(index);
        currentIndex = index;
        return command;
    }

    byte[] buildPacket(final int index) {
        int firmwareLength = firmwareData.length;
        // An image of at most 16 bytes is copied whole into packet 0. Otherwise the last packet
        // takes the remainder: a 40-byte image has 3 packets, and packet 2 copies 40 − 32 = 8
        // bytes.
        if (firmwareLength > 16) {
            if (index + 1 == totalPackets)
                firmwareLength = firmwareLength - index * 16;
            else
                firmwareLength = 16;
        }
        // packets are always 20 bytes: 2 index bytes, up to 16 data bytes, 2 crc bytes
        byte[] command = new byte[20];
        // The 0xFF fill pads any data bytes that a short last packet leaves unused.
        for (int i = 0; i < command.length; i++) {
            command[i] = (byte) 0xFF;
        }

        System.arraycopy(firmwareData, index * 16, command, 2, firmwareLength);
        writeIndex(command, index);
        int crc16 = crc16(command);
        writeCrc(command, crc16);

        return command;
    }

    int getTotalPackets() {
        return this.totalPackets;
    }

    boolean hasNextPacket() {
        return totalPackets > 0 && currentIndex + 1 < totalPackets;
    }

    public void setFirmwareData(byte[] firmwareData) {
        reset();
        this.firmwareData = firmwareData;
        int firmwareLength = firmwareData.length;
        if (firmwareLength % 16 == 0) {
            totalPackets = firmwareLength / 16;
        } else {
            // Rounds up: 40 bytes gives floor(2.5 + 1) = 3 packets, while 32 bytes took the branch
            // above and gives 2.
            totalPackets = (int) (Math.floor(firmwareLength * 1.0f / 16 + 1));
        }

    }
}
