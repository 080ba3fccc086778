/*
 * Byte-level helpers for the BLE protocol, all static and stateless. They format hex and MAC text
 * and build 20-byte frames with an XOR checksum in the last byte. They split long data into a
 * header, numbered 16-byte chunks and a trailer. They decode integers, strings, versions and bit
 * flags from received bytes.
 */
package com.lanronia.base2light.ble;

import com.lanronia.base2home.util.Encode;

import java.util.ArrayList;
import java.util.List;

public final class BleUtil {
    private BleUtil() {
    }

    /**
     * Masks to 0-255 and pads to two lowercase digits: (byte) 0x0A gives "0a" and (byte) 0xFF
     * gives "ff".
     */
    public static String byteToHex(byte b) {
        String hex = Integer.toHexString(b & 0xFF);
        if (hex.length() < 2) {
            return 0 + hex;
        }
        return hex;
    }

    /**
     * Produces text like "0x0a 0xff " with a trailing space, or null for a null or empty array.
     */
    public static String bytesToHex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        if (data != null && data.length > 0) {
            for (byte b : data) {
                sb.append("0x");
                String hex = Integer.toHexString(b & 0xFF);
                if (hex.length() < 2) {
                    sb.append(0);
                }
                sb.append(hex)
                        .append(" ");
            }
            return sb.toString();
        }
        return null;
    }

    /**
     * Command goes at 0, subCommand at 1, payload from 2, XOR checksum at 19. A payload of up to
     * 17 bytes fits, an 18th byte is overwritten by the checksum, and anything longer throws.
     */
    public static byte[] buildPacket(byte command, byte subCommand, byte[] payload) {
        byte[] packet = new byte[20];
        packet[0] = command;
        packet[1] = subCommand;
        if (payload != null) {
            System.arraycopy(payload, 0, packet, 2, payload.length);
        }
        packet[19] = checksum(packet, 19);
        return packet;
    }

    /**
     * XOR of data[0] through data[length - 1]; passing 19 covers every byte before the checksum
     * slot. data needs at least one element because data[0] is always read.
     */
    public static byte checksum(byte[] data, int length) {
        byte result = data[0];
        for (int i = 1; i < length; i++) {
            result ^= data[i];
        }
        return result;
    }

    /**
     * Byte addition wraps modulo 256, so {0x80, 0x80} sums to 0; null or empty input gives 0.
     */
    public static byte sumChecksum(byte[] data) {
        byte total = 0;
        if ((data != null) && (data.length > 0)) {
            for (byte i : data) {
                total += i;
            }
        }

        return total;
    }

    /**
     * Negative input is clamped to 0; 135 minutes gives {2, 15}.
     */
    public static int[] splitMinutes(int minutes) {
        minutes = Math.max(0, minutes);
        int hour = minutes / 60;
        int mins = minutes % 60;
        return new int[]{hour, mins};
    }

    /**
     * With 20 bytes and type t, the remainder is 4, giving two chunks; the second holds 4 bytes
     * and 12 zeros. The result is four strings: header (0xa1, t, 0x00, 2), chunks with index 1 and
     * 2, and trailer (0xa1, t, 0xFF). Returns null for null or empty data.
     */
    public static List<String> splitToPackets(byte[] data, byte type) {
        List<String> packets = null;
        if (data != null && data.length != 0) {
            packets = new ArrayList<>();
            try {
                int dataLen = data.length;
                int remainder = dataLen % 16;
                boolean complete = remainder == 0;
                int subCnt = dataLen / 16 + (complete ? 0 : 1);
                List<byte[]> subMessages = new ArrayList<>();
                byte[] subPayload;
                int srcPos = 0;
                for (int i = 0; i < subCnt; i++) {
                    int copyLen = (i != subCnt - 1 || complete) ? 16 : remainder;
                    subPayload = new byte[16];
                    System.arraycopy(data, srcPos, subPayload, 0, copyLen);
                    subMessages.add(subPayload);
                    srcPos += 16;
                }
                int packetTotal = subMessages.size();

                byte[] firstPacket = new byte[20];
                firstPacket[0] = (byte) 0xa1;
                firstPacket[1] = type;
                firstPacket[2] = (byte) 0x00;
                // The chunk count and each chunk index are stored in a single byte, so they wrap
                // above 255.
                firstPacket[3] = (byte) packetTotal;
                firstPacket[19] = checksum(firstPacket, 19);
                packets.add(Encode.encodeBytes(firstPacket));

                for (int i = 0; i < packetTotal; i++) {
                    byte[] nSubPacket = buildSubPacket(type, (byte) (i + 1), subMessages.get(i));
                    packets.add(Encode.encodeBytes(nSubPacket));
                }

                byte[] finalPacket = new byte[20];
                finalPacket[0] = (byte) 0xa1;
                finalPacket[1] = type;
                finalPacket[2] = (byte) 0xFF;
                finalPacket[19] = checksum(finalPacket, 19);
                packets.add(Encode.encodeBytes(finalPacket));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return packets;
    }

    /**
     * Chunk frame layout: 0xa1, type, 1-based index, up to 16 data bytes at 3..18, XOR checksum at
     * 19.
     */
    private static byte[] buildSubPacket(byte type, byte index, byte[] subData) {
        byte[] subPacket = new byte[20];
        subPacket[0] = (byte) 0xa1;
        subPacket[1] = type;
        subPacket[2] = index;
        System.arraycopy(subData, 0, subPacket, 3, subData.length);
        subPacket[19] = checksum(subPacket, 19);
        return subPacket;
    }

    /**
     * With endian true the last byte is least significant, so {0x01, 0x02} gives 258; with false
     * the first byte is, so the same bytes give 513. Only four bytes fit, since Java wraps shift
     * distances of 32 or more.
     */
    public static int bytesToInt(byte[] bytes, boolean endian) {
        int result = 0;
        int length = bytes.length;
        if (endian) {
            for (int i = 0; i < length; i++) {
                result += ((0x000000FF & (bytes[length - 1 - i])) << i * 8);
            }
        } else {
            for (int i = 0; i < length; i++) {
                result += ((0x000000FF & (bytes[i])) << i * 8);
            }
        }

        return result;
    }

    /**
     * Stops at the first zero byte, so {0x41, 0x42, 0, 0x43} gives "AB"; the platform default
     * charset decodes it.
     */
    public static String bytesToString(byte[] bytes) {
        int length = 0;
        int i;
        for (i = 0; (i < bytes.length) && (bytes[i] != 0); i++) length++;
        byte[] newBytes = new byte[length];
        if (length != 0) {
            System.arraycopy(bytes, 0, newBytes, 0, length);
        } else return "";
        return new String(newBytes);
    }

    /**
     * Unsigned 16-bit value from two bytes: hi 0x01 and lo 0x2C give 300.
     */
    public static int bytesPairToInt(byte hi, byte lo) {
        return bytesToInt(new byte[]{0x00, 0x00, hi, lo}, true);
    }


    /**
     * Integer.toBinaryString sign-extends negative bytes to 32 digits, so after padding only the
     * last 8 characters are kept. result[0] is the most significant bit: 0x05 gives five false,
     * then true, false, true.
     */
    public static boolean[] byteToBits(byte value) {
        boolean[] result = new boolean[8];
        String fullBinary = Integer.toBinaryString(value);
        if (fullBinary.length() < 8) {
            fullBinary = "00000000" + fullBinary;
        }
        fullBinary = fullBinary.substring(fullBinary.length() - 8);
        for (int i = 0; i < 8; i++) {
            result[i] = "1".equals(fullBinary.substring(i, i + 1));
        }
        return result;
    }

    /**
     * Same bits, with index 0 as the least significant bit.
     */
    public static boolean[] byteToBitsReversed(byte value) {
        boolean[] result = byteToBits(value);
        boolean[] reversedResult = new boolean[8];
        for (int i = 0; i < result.length; i++) {
            reversedResult[7 - i] = result[i];
        }
        return reversedResult;
    }

    /**
     * Copies the 17 bytes between the two header bytes and the checksum of a 20-byte frame; the
     * input needs at least 19 bytes.
     */
    public static byte[] extractPayload(byte[] bytes) {
        byte[] data = new byte[17];
        System.arraycopy(bytes, 2, data, 0, 17);
        return data;
    }

    /**
     * Copies the 16 data bytes of a chunk laid out as buildSubPacket writes it.
     */
    public static byte[] extractBlock(byte[] bytes) {
        byte[] data = new byte[16];
        System.arraycopy(bytes, 3, data, 0, 16);
        return data;
    }

    /**
     * invert true keeps array order and false reverses it, so {0x01, 0xAB} gives "01:AB" or
     * "AB:01". Output is upper-case and colon-separated; null or empty input gives "".
     */
    public static String bytesToMac(byte[] macBytes, boolean invert) {
        if (macBytes == null || macBytes.length == 0) return "";
        StringBuilder sb = new StringBuilder();
        int length = macBytes.length;
        if (invert) {
            for (int i = 0; i < length; i++) {
                String hex = Integer.toHexString(macBytes[i] & 0xFF).toUpperCase();
                if (hex.length() < 2) {
                    sb.append(0);
                    sb.append(hex);
                } else {
                    sb.append(hex.substring(0, 2));
                }
                if (i != length - 1) {
                    sb.append(":");
                }
            }
        } else {
            for (int i = length - 1; i >= 0; i--) {
                String hex = Integer.toHexString(macBytes[i] & 0xFF).toUpperCase();
                if (hex.length() < 2) {
                    sb.append(0);
                    sb.append(hex);
                } else {
                    sb.append(hex.substring(0, 2));
                }
                if (i != 0) {
                    sb.append(":");
                }
            }
        }

        return sb.toString();
    }

    /**
     * Each byte is read unsigned and joined with dots: {1, 0, 10} gives "1.0.10".
     */
    public static String bytesToVersion(byte[] versionBytes) {
        if (versionBytes == null || versionBytes.length == 0) return "";
        StringBuilder builder = new StringBuilder();
        int length = versionBytes.length;
        for (int i = 0; i < length; i++) {
            builder.append(unsignedByte(versionBytes[i]));
            if (i != length - 1) {
                builder.append(".");
            }
        }
        return builder.toString();
    }

    /**
     * The short cast sign-extends, so lo 0xFF and hi 0xFF give -1 even though the return type is
     * int.
     */
    public static int toShortLittleEndian(byte lo, byte hi) {
        return (short) ((lo & 0xFF) | ((hi << 8)));
    }

    public static short toShortBigEndian(byte hi, byte lo) {
        return (short) ((hi << 8) | (lo & 0xFF));
    }

    /**
     * Keeps only the low 16 bits: 0x1234 gives {0x12, 0x34} with endian true and {0x34, 0x12} with
     * false.
     */
    public static byte[] intToBytes(int value, boolean endian) {
        byte[] src = new byte[2];
        if (endian) {
            src[0] = (byte) ((value >> 8) & 0xFF);
            src[1] = (byte) (value & 0xFF);
        } else {
            src[0] = (byte) (value & 0xFF);
            src[1] = (byte) ((value >> 8) & 0xFF);
        }
        return src;
    }

    public static int unsignedByte(byte b) {
        return b & 0xff;
    }

    /**
     * Returns the same value as unsignedByte.
     */
    public static int getUnsignedByte(byte b) {
        return unsignedByte(b);
    }

}
