/*
 * Splits a firmware image into numbered packets of packetSize body bytes and builds the commands
 * that carry its length. load stores the image and counts packets, and setMtu may resize and
 * recount afterwards. nextPacket then walks indices from 0, each packet with a 2-byte
 * little-endian header. reset drops the image, so buildCommand and buildPacket need a prior load.
 */
package com.lanronia.base2newth.ota;

public class OtaPacketParser {
    /**
     * Image length divided by packetSize, rounded up. It is 0 when nothing is loaded.
     */
    private int packetCount;
    /**
     * Index of the last packet handed out, or -1 before the first.
     */
    private int currentIndex = -1;
    private byte[] data;
    /**
     * Body bytes per packet, not counting the 2-byte header. setMtu keeps it between 18 and 220,
     * and reset does not restore it.
     */
    public int packetSize = 220;

    /**
     * 合并
     */
    private byte[] concat(byte[] a, byte[] b) {
        byte[] c = new byte[a.length + b.length];
        System.arraycopy(a, 0, c, 0, a.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }

    private int nextIndex() {
        return currentIndex + 1;
    }

    /**
     * Rounds up: 1000 bytes at 220 gives floor(4.545 + 1) = 5 packets, while 880 bytes divides
     * exactly into 4.
     */
    private void updatePacketCount() {
        int size = data.length;
        if (size % packetSize == 0) {
            this.packetCount = size / packetSize;
        } else {
            this.packetCount = ((int) Math.floor(size * 1.0F / packetSize + 1));
        }
    }

    public void reset() {
        this.packetCount = 0;
        this.currentIndex = -1;
        this.data = null;
    }

    /**
     * Seven bytes: the command, 9, 0, then the image length least significant byte first. For
     * 70000 bytes (0x11170) that gives 0x70, 0x11, 0x01, 0x00.
     */
    public byte[] buildCommand(int command) {
        byte[] cmdPacket = new byte[]{
                (byte) (command & 0xFF),
                (byte) (9 & 0xFF),
                (byte) 0,
                (byte) (this.data.length & 0xFF),
                (byte) ((this.data.length & 0xFF00) >> 8),
                (byte) ((this.data.length & 0xFF0000) >> 16),
                (byte) ((this.data.length & 0xFF000000) >> 24)
        };
        return cmdPacket;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * The packet is built before the index advances, so currentIndex changes only after
     * buildPacket returns.
     */
    public byte[] nextPacket() {
        int index = nextIndex();

        byte[] packet = buildPacket(index);

        this.currentIndex = index;
        return packet;
    }


    /**
     * For an image longer than packetSize, each packet carries packetSize bytes with header index
     * + 1, except the last, which carries the remainder with header 0xFFF0. With 1000 bytes at
     * 220, index 4 holds 1000 - 880 = 120 bytes after F0 FF. An image that fits in one packet is
     * sent whole with header 1.
     */
    public byte[] buildPacket(int index) {
        boolean isEnd = false;
        int bodyLen = data.length;
        if (bodyLen > packetSize) {
            if (index + 1 == packetCount) {
                //最后一包
                isEnd = true;
                bodyLen = bodyLen - (packetSize * index);
                //0xFFF0的意思是通知设备当前最后一包数据
            } else {
                bodyLen = packetSize;
            }
        }
        byte[] checkBytes = new byte[bodyLen];
        for (int i = 0; i < checkBytes.length; i++) {
            checkBytes[i] = (byte) 0xFF;
        }
        System.arraycopy(data, index * packetSize, checkBytes, 0, bodyLen);
        int packetIndex = isEnd ? 0xFFF0 : index + 1;
        byte[] data = toBytes(packetIndex, false);
        return concat(data, checkBytes);
    }

    public int getPacketCount() {
        return packetCount;
    }

    /**
     * False when nothing is loaded. With 5 packets it stays true until index 4 has been handed
     * out.
     */
    public boolean hasMorePackets() {
        return packetCount > 0 && nextIndex() < packetCount;
    }

    /**
     * Counts with the current packetSize, which setMtu may change right after.
     */
    public void load(byte[] source) {
        reset();
        this.data = source;
        int size = data.length;
        if (size % packetSize == 0) {
            this.packetCount = size / packetSize;
        } else {
            this.packetCount = (int) Math.floor(size * 1.0F / packetSize + 1);
        }
    }

    /**
     * -5个字节的固定发送
     */
    public void setMtu(int mtuSize) {
        //保留5个字节，最小18，最大只能220个字节
        this.packetSize = mtuSize - 5;
        // An MTU of 20 gives 15, raised to 18, and 257 gives 252, lowered to 220. An image already
        // loaded is recounted at the new size.
        this.packetSize = Math.max(this.packetSize, 18);
        this.packetSize = Math.min(this.packetSize, 220);
        if (data != null) {
            updatePacketCount();
        }
    }

    /**
     * Keeps only the low 16 bits, so 301 becomes 2D 01 in little-endian order. buildPacket passes
     * false.
     */
    public byte[] toBytes(int source, boolean isBigEndian) {
        byte[] bytes = new byte[2];
        if (isBigEndian) {
            bytes[0] = (byte) (source >> 8 & 0xFF);
            bytes[1] = (byte) (source & 0xFF);
        } else {
            bytes[0] = (byte) (source & 0xFF);
            bytes[1] = (byte) (source >> 8 & 0xFF);
        }
        return bytes;
    }
}
