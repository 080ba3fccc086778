/*
 * Byte and string helpers for the module's BLE code. They parse advertisement records, convert
 * between integers and byte arrays in either byte order, format bytes as hex or MAC strings, clamp
 * readings to fixed ranges and compute an XOR checksum. Every method is static and keeps no state.
 */
package com.lanronia.temhum.ble;

import android.text.TextUtils;

import com.lanronia.base2home.util.NumberUtil;

public class BleUtil {
    /**
     * Returns the text after the first underscore, for example "abc_def_g" gives "def_g". A null
     * or empty name, or one with no underscore, gives "".
     */
    public static String suffixAfterUnderscore(String name) {
        if (TextUtils.isEmpty(name)) return "";
        int index = name.indexOf("_");
        if(index == -1){
            return "";
        }
        return name.substring(index+1);
    }

    public static boolean isNotifyPacket(byte[] values) {
        if (values == null || values.length == 0) return false;
        if ((byte) 0xee == values[0]) return true;
        return false;
    }

    /**
     * With inverted true the bytes keep array order; with false they are reversed. For example
     * {0x01, 0xAB} gives "01:AB" or "AB:01". Each byte becomes two upper-case digits, and null or
     * empty input gives "".
     */
    public static String toMacString(byte[] values, boolean inverted) {
        if(values == null || values.length == 0){
            return "";
        }
        StringBuilder sb = new StringBuilder();
        int len = values.length;
        if (inverted) {
            for (int i = 0; i < len; i++) {
                String byteHex = Integer.toHexString(values[i] & 0xFF).toUpperCase();
                if (byteHex.length() < 2) {
                    sb.append(0).append(byteHex);
                } else {
                    sb.append(byteHex.substring(0, 2));
                }
                if (i != len - 1) {
                    sb.append(":");
                }
            }
        } else {
            for (int i = len - 1; i >= 0; i--) {
                String byteHex = Integer.toHexString(values[i] & 0xFF).toUpperCase();
                if (byteHex.length() < 2) {
                    sb.append(0).append(byteHex);
                } else {
                    sb.append(byteHex.substring(0, 2));
                }
                if (i != 0) {
                    sb.append(":");
                }
            }
        }
        return sb.toString();
    }

    /**
     * Whole minutes since the epoch: 125000 ms gives 2.
     */
    public static int truncateToMinute(long time) {
        int totalMinutes = (int) (time / 60 / 1000);
        return totalMinutes;
    }

    /**
     * Drops the seconds and milliseconds of the given time.
     */
    public static long truncateToMinuteMillis(long time) {
        return minutesToMillis(truncateToMinute(time));
    }

    /**
     * The long literals make the product long, so large minute counts do not overflow int.
     */
    public static long minutesToMillis(int minutes) {
        return minutes * 60L * 1000L;
    }

    /**
     * Each byte becomes "0x" plus two lower-case digits and a trailing space, for example {0x0A,
     * 0xFF} gives "0x0a 0xff ". Null or empty input returns null, not "".
     */
    public static String toHexString(byte[] values) {
        StringBuilder builder = new StringBuilder();
        if (values != null && values.length > 0) {
            for (byte value : values) {
                builder.append("0x");
                String hex = Integer.toHexString(value & 0xFF);
                if(hex.length()<2){
                    builder.append(0);
                }
                builder.append(hex).append(" ");
            }
        }else {
            return null;
        }
        return builder.toString();
    }

    /**
     * Two lower-case hex digits of the byte, e.g. 0x0A gives "0a".
     */
    public static String byteToHexString(byte value) {
        return String.format("%02x", value & 0xff);
    }

    /**
     * Gives the byte as 0 to 255, for example (byte) 0xFF gives 255.
     */
    public static int unsignedByte(byte value) {
        return value & 0xff;
    }

    /**
     * The two bytes that must follow the 0xFF record type in indexOfHeader.
     */
    private static final byte[] HUMIDITY_HEADER_BYTES = new byte[]{(byte) 0x88, (byte) 0xEC};

    /**
     * Clamps each value on its own between the scaled forms of 0 and 100 and returns them in the
     * order given.
     */
    public static int[] clampHumidity(int hum1, int hum2) {
        int humMin = NumberUtil.floatToScaled(0f);
        int humMax = NumberUtil.floatToScaled(100f);
        return new int[]{
                Math.min(Math.max(hum1, humMin), humMax),
                Math.min(Math.max(hum2, humMin), humMax),
        };
    }

    /**
     * Same as clampHumidity, with bounds at the scaled forms of -20 and 60.
     */
    public static int[] clampTemperature(int tem1, int tem2) {
        int air150Min = NumberUtil.floatToScaled(-20f);
        int air150Max = NumberUtil.floatToScaled(60f);
        return new int[]{
                Math.min(Math.max(tem1, air150Min), air150Max),
                Math.min(Math.max(tem2, air150Min), air150Max),
        };
    }

    /**
     * Keeps only the low 16 bits: 0x1234 gives {0x12, 0x34} big-endian and {0x34, 0x12}
     * little-endian.
     */
    public static byte[] shortToBytes(int value, boolean bigEndian) {
        byte[] bytes = new byte[2];
        if (bigEndian) {
            bytes[0] = (byte) ((value >> 8) & 0xff);
            bytes[1] = (byte) ((value) & 0xff);
        } else {
            bytes[0] = (byte) (value & 0xff);
            bytes[1] = (byte) ((value >> 8) & 0xff);
        }
        return bytes;
    }

    public static byte[] intToBytes(int value, boolean bigEndian) {
        byte[] bytes = new byte[4];
        if (bigEndian) {
            bytes[0] = (byte) ((value >> 24) & 0xff);
            bytes[1] = (byte) ((value >> 16) & 0xff);
            bytes[2] = (byte) ((value >> 8) & 0xff);
            bytes[3] = (byte) ((value) & 0xff);
        } else {
            bytes[3] = (byte) ((value >> 24) & 0xff);
            bytes[2] = (byte) ((value >> 16) & 0xff);
            bytes[1] = (byte) ((value >> 8) & 0xff);
            bytes[0] = (byte) ((value) & 0xff);
        }
        return bytes;
    }

    /**
     * Unsigned little-endian: byte i is shifted left by 8*i, so {0x34, 0x12} gives 0x1234, which
     * is 4660. An empty array gives 0.
     */
    public static int readIntLittleEndian(byte[] values) {
        int b = 0;
        int length = values.length;
        for (int i = 0; i < length; i++) {
            b = b + ((values[i] & 0xff) << (8 * i));
        }
        return b;
    }

    /**
     * Big-endian reads the last byte as the lowest, so {0x12, 0x34} gives 0x1234; little-endian
     * matches readIntLittleEndian.
     */
    public static int readInt(byte[] values, boolean bigEndian) {
        int b = 0;
        int length = values.length;

        if (bigEndian) {
            for (int i = 0; i < length; i++) {
                b = b + ((values[length - 1 - i] & 0xff) << (8 * i));
            }
        } else {
            for (int i = 0; i < length; i++) {
                b = b + ((values[i] & 0xff) << (8 * i));
            }
        }
        return b;
    }

    /**
     * b0 is the low byte and b1 the high byte. The short cast drops the sign extension of b1 << 8,
     * so (0xFF, 0xFF) gives -1.
     */
    public static int bytesToShort(byte b0, byte b1) {
        int b = 0;
        b = b0 & 0xff;
        b = b | b1 << 8;
        return (short) b;
    }

    /**
     * b0 is the high byte here. Its sign extension is dropped by the short cast, so (0xFE, 0x70)
     * gives -400.
     */
    public static short bytesToShortBigEndian(byte b0, byte b1) {
        int b = 0;
        b = b | b0 << 8;
        b = b | b1 & 0xff;
        return (short) b;
    }

    /**
     * Decodes the bytes before the first zero with the platform default charset; no terminator
     * means the whole array is used, and a leading zero gives "".
     */
    public static String readCString(byte[] values) {
        int valuesLen = values.length;
        int len = 0;
        for (int i = 0, n = values.length; i < n; i++) {
            byte v = values[i];
            if (v == 0) {
                break;
            }
            len++;
        }
        if (len == 0) return "";
        byte[] stringValues = new byte[len];
        System.arraycopy(values, 0, stringValues, 0, len);
        return new String(stringValues);
    }

    /**
     * Walks the length-prefixed advertisement records and returns the offset of the data
     * that follows the manufacturer header, or -1 if it is not found.
     */
    public static int indexOfHeader(byte[] values) {
        // Accepts only 62-byte arrays. The loop stops five bytes before the end, so the reads at
        // index+3 stay in bounds. Each step skips the length byte plus that many data bytes, so a
        // zero length moves on by one. The returned offset is just past the length, type and two
        // header bytes.
        if (values == null || values.length != 62) return -1;
        int index = 0;
        int length;
        int n = values.length - 5;
        while (index < n) {
            length = unsignedByte(values[index]);
            if (values[index + 1] == (byte) 0xff && values[index + 2] == HUMIDITY_HEADER_BYTES[0] && values[index + 3] == HUMIDITY_HEADER_BYTES[1]) {
                return index + 4;
            }
            index += length;
            index += 1;
        }
        return -1;
    }

    /**
     * XOR of the first length bytes. values[0] is always read, so length 0 or 1 returns values[0];
     * {0x01, 0x02, 0x04} with length 3 gives 0x07.
     */
    public static byte checksum(byte[] values, int length) {
        byte check = values[0];
        for (int i = 1; i < length; i++) {
            check = (byte) (check ^ values[i]);
        }
        return check;
    }
}
