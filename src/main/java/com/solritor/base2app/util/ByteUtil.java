/*
 * Converts between byte arrays and int or long values, with the byte order picked by a flag, and
 * writes the current Unix time in seconds into a byte array. Each byte is masked with 0xff before
 * shifting, so a negative byte cannot sign-extend into the higher bits.
 */
package com.solritor.base2app.util;

/**
 * 字节数组转换为基本类型数据及反向方法。
 */

public class ByteUtil {
    private ByteUtil() {
    }

    /**
     * byte[]转换为int
     *
     * @param data 字节数组，至少4个字节
     * @param bigEndian       ： true:大端方式转换；false：小端方式转换
     * @return 转换后的int
     */
    public static int byteToInt(byte[] data, boolean bigEndian) {
        // Only data[0..3] are read, and a shorter array throws ArrayIndexOutOfBoundsException.
        // Example: {0x12,0x34,0x56,0x78} gives 0x12345678 when bigEndian is true and 0x78563412
        // when it is false.
        int n = 0;
        if (bigEndian) {
            n = 0 | ((data[0] & 0xff) << 24)
                    | ((data[1] & 0xff) << 16)
                    | ((data[2] & 0xff) << 8)
                    | ((data[3] & 0xff) << 0);
        } else {
            n = 0 | ((data[3] & 0xff) << 24)
                    | ((data[2] & 0xff) << 16)
                    | ((data[1] & 0xff) << 8)
                    | ((data[0] & 0xff) << 0);
        }
        return n;
    }

    /**
     * byte[]转换为long
     *
     * @param data 字节数组，至少8个字节
     * @param littleEndian       ： true:小端方式转换；false：大端方式转换
     * @return 转换后的long
     */
    public static long byteToLong(byte[] data, boolean littleEndian) {
        // Here true selects little-endian, the opposite meaning of byteToInt's flag. Each byte is
        // cast to long before shifting, because an int shift uses the distance mod 32, so shifts
        // of 32 or more would lose the high bytes.
        long n = 0;
        if (littleEndian) {
            n = 0 | ((data[0] & 0xff))
                    | (((long) (data[1] & 0xff)) << 8)
                    | (((long) (data[2] & 0xff)) << 16)
                    | (((long) (data[3] & 0xff)) << 24)
                    | (((long) (data[4] & 0xff)) << 32)
                    | (((long) (data[5] & 0xff)) << 40)
                    | (((long) (data[6] & 0xff)) << 48)
                    | (((long) (data[7] & 0xff)) << 56);
        } else {
            n = 0 | ((data[7] & 0xff))
                    | (((long) (data[6] & 0xff)) << 8)
                    | (((long) (data[5] & 0xff)) << 16)
                    | (((long) (data[4] & 0xff)) << 24)
                    | (((long) (data[3] & 0xff)) << 32)
                    | (((long) (data[2] & 0xff)) << 40)
                    | (((long) (data[1] & 0xff)) << 48)
                    | (((long) (data[0] & 0xff)) << 56);
        }
        return n;
    }

    public static byte[] timestampToBytes() {
        // The array holds 10 bytes, but only the first four are written, so bytes 4 to 9 stay
        // zero.
        byte[] bts = new byte[10];
        // The value is seconds since the epoch, truncated to int and written big-endian.
        int time = (int) (System.currentTimeMillis() / 1000);
        bts[0] = (byte) ((time >> 24) & 0xFF);
        bts[1] = (byte) ((time >> 16) & 0xFF);
        bts[2] = (byte) ((time >> 8) & 0xFF);
        bts[3] = (byte) (time & 0xFF);
        return bts;
    }

    //转换为 int  不能直接用 （int）
    public static int getUnsignedByte(byte data) {      //将data字节型数据转换为0~255 (0xFF) 即0-255。
        // Example: byte -1 (0xFF) gives 255, where a plain (int) cast would give -1.
        return data & 0xFF;
    }

    public static byte[] intToBytes(int value) {
        // The most significant byte goes first, so 0x12345678 becomes {0x12,0x34,0x56,0x78}, the
        // inverse of byteToInt(data, true).
        byte[] result = new byte[4];
        result[0] = (byte) (value >> 24 & 0xFF);
        result[1] = (byte) (value >> 16 & 0xFF);
        result[2] = (byte) (value >> 8 & 0xFF);
        result[3] = (byte) (value & 0xFF);
        return result;
    }
}
