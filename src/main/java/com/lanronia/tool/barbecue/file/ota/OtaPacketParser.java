/*
 * Splits a firmware image into 16-byte chunks, each framed as a 20-byte packet: a little-endian
 * index, the chunk padded with 0xFF, and a little-endian CRC over the first 18 bytes. currentIndex
 * is the last packet handed out, starting at -1, and only nextPacket advances it. setData must
 * precede any packet building; reset clears everything.
 */
package com.lanronia.tool.barbecue.file.ota;

/** 描述以蓝牙方式传输的OTA数据 */
public class OtaPacketParser {
    /** 总包数 */
    private int totalPackets;
    /** 分包的数据 */
    private byte[] data;
    /** 当前发送到的index */
    private int currentIndex = -1;

    public void reset() {
        totalPackets = 0;
        currentIndex = -1;
        data = null;
    }

    /** CRC计算方式 */
    public int computeCrc(byte[] data) {
        // CRC-16 with reflected polynomial 0xA001, start value 0xFFFF and no final XOR, over all
        // but the last two bytes, which hold the CRC itself.
        final int polynomial = 0xA001;
        int crc = 0xFFFF;
        int length = data.length - 2;
        boolean odd;
        for (int i = 0; i < length; i++) {
            byte value = data[i];
            for (int j = 0; j < 8; j++) {
                odd = ((crc ^ value) & 1) == 1;
                crc >>= 1;
                if (odd) {
                    crc ^= polynomial;
                }
                // The signed byte shifts arithmetically, but only its low bit is read in each of
                // the 8 rounds, so bits 0 to 7 are consumed in order.
                value >>= 1;
            }
        }
        return crc;
    }

    /** 写入CRC到最后两个bytes */
    public void writeCrc(byte[] packet, int crc) {
        packet[packet.length - 2] = (byte)(crc & 0xFF);
        packet[packet.length - 1] = (byte)((crc >> 8) & 0xFF);
    }

    /** 写入index到前两个bytes */
    public void writeIndex(byte[] packet, int index) {
        packet[0] = (byte)(index & 0xFF);
        packet[1] = (byte)((index >> 8) & 0xFF);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Builds before advancing, so a build exception leaves currentIndex unchanged.
     */
    public byte[] nextPacket() {
        int nextIndex = getNextIndex();
        byte[] packet = buildPacket(nextIndex);
        currentIndex = nextIndex;
        return packet;
    }

    /** 始于0 */
    public int getNextIndex() {
        return currentIndex + 1;
    }

    /** 每个packet均由20个bytes组成 */
    public byte[] buildPacket(int index) {
        int length = data.length;
        // Payload is 16 bytes except in the last packet, which takes the remainder: 40 bytes give
        // 3 packets, the last carrying 40 - 2*16 = 8 bytes with the other 8 left 0xFF. Images of
        // 16 bytes or less are copied whole.
        if (length > 16) {
            if (index + 1 == totalPackets) {
                length = length - index * 16;
            } else {
                length = 16;
            }
        }
        length = length + 4;
        // Always 20 bytes: 2 index bytes, 16 payload bytes at offset 2, 2 CRC bytes.
        byte[] packet = new byte[16 + 4];
        // 初始填充FF
        for (int i = 0; i < packet.length; i++) {
            packet[i] = (byte) 0xFF;
        }
        //复制文件数据部分
        System.arraycopy(data, index*16, packet,2,length - 4);
        // 写入index
        writeIndex(packet, index);
        // 计算并填入crc
        int crc = computeCrc(packet);
        writeCrc(packet, crc);
        return packet;
    }

    public int getTotalPackets() {
        return totalPackets;
    }

    /**
     * False before setData (total 0) and once currentIndex reaches total - 1.
     */
    public boolean hasMorePackets() {
        boolean valid = totalPackets > 0;
        return  valid && currentIndex + 1 < totalPackets;
    }

    public void setData(byte[] data) {
        reset();
        this.data = data;
        int length = data.length;
        // Ceiling division: 40 bytes give floor(2.5 + 1) = 3 packets, 32 bytes give 32 / 16 = 2.
        if (length % 16 == 0) {
            totalPackets = length / 16;
        } else {
            totalPackets = (int) Math.floor(length * 1f / 16 + 1f);
        }
    }

}
