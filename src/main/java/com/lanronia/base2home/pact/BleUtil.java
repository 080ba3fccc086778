/*
 * Static byte helpers for BLE work: hex formatting, fixed 20-byte command packets with an XOR
 * checksum, endian conversions, and parsers that walk a 62-byte scan record as a series of
 * length-prefixed structures. Each parser steps i by 1 plus the length byte, skipping structures
 * until one has the expected type byte (0xFF, or 0x03 first in the two-stage variants) and marker
 * bytes. It then reads fields at fixed offsets and returns an int array whose element 0 is 1 on a
 * match and 0 otherwise. GoodsType picks the parser for each goods type. The find*Offset methods
 * return the index where those fields start instead of the values.
 */
package com.lanronia.base2home.pact;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("WeakerAccess,unused")
public class BleUtil {
    private BleUtil() {
    }

    /**
     * Removes every dot and parses the rest as one integer, e.g. "1.2.3" gives 123 and "2.0.10"
     * gives 2010. Null, empty or non-numeric input yields 0.
     */
    public static int parseVersionCode(String rdVersion) {
        int nW = 0;

        if (TextUtils.isEmpty(rdVersion)) {
            return nW;
        }

        try {
            nW = Integer.parseInt(rdVersion.replace(".", ""));
        } catch (Exception ex) {
            nW = 0;
        }
        return nW;
    }

    /**
     * Writes each byte as two uppercase hex digits joined by colons. With forward=false it starts
     * from the last byte, e.g. {0x0A, 0xBC} gives "0A:BC" forward and "BC:0A" reversed. Null or
     * empty input gives an empty string.
     */
    public static String bytesToColonHex(byte[] data, boolean forward) {
        if (data == null || data.length == 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        final int iBytesLen = data.length;
        if (forward) {
            for (int i = 0; i < iBytesLen; ++i) {
                // Masking with 0xFF stops a negative byte from widening to eight hex digits such
                // as "ffffffbc".
                String strHex = Integer.toHexString(data[i] & 0xFF).toUpperCase();
                if (strHex.length() < 2) {
                    sb.append(0);
                    sb.append(strHex);
                } else {
                    sb.append(strHex.substring(0, 2));
                }

                // No colon after the last byte written, so n bytes give n-1 separators.
                if (i != iBytesLen - 1) {
                    sb.append(":");
                }
            }
        } else {
            for (int i = iBytesLen - 1; i >= 0; --i) {
                String strHex = Integer.toHexString(data[i] & 0xFF).toUpperCase();
                if (strHex.length() < 2) {
                    sb.append(0);
                    sb.append(strHex);
                } else {
                    sb.append(strHex.substring(0, 2));
                }
                if (i != 0) {
                    sb.append(":");
                }
            }
        }

        return sb.toString();
    }

    /**
     * Lowercase and padded to two digits, e.g. (byte) 0x0A gives "0a" and (byte) -1 gives "ff".
     */
    public static String byteToHex(byte data) {
        String hex = Integer.toHexString(data & 0xff);
        return (hex.length() < 2) ? ("0" + hex) : hex;
    }

    /**
     * Writes each byte as "0x" plus two lowercase digits and a trailing space, e.g. {1, -1} gives
     * "0x01 0xff ". Null or empty input returns null, not "", and string concatenation in the log
     * calls prints that as "null".
     */
    public static String bytesToHexDump(byte[] data) {
        StringBuilder sb = new StringBuilder();
        if (null != data && data.length > 0) {
            for (int i = 0; i < data.length; ++i) {
                sb.append("0x");
                String strHex = Integer.toHexString(data[i] & 0xFF);
                if (strHex.length() < 2) {
                    sb.append(0);
                }
                sb.append(strHex);
                sb.append(" ");
            }
            return sb.toString();
        }

        return null;
    }

    /**
     * Byte 0 is the target, byte 1 the command, bytes 2 to 18 the payload, and byte 19 the XOR of
     * bytes 0 to 18. Payload bytes that are not filled stay zero. innerData may hold at most 17
     * bytes to leave byte 19 for the checksum. More than 18 bytes makes arraycopy throw.
     */
    public static byte[] buildPacket(byte btTo, byte cmdId, byte[] innerData) {
        byte[] packet = new byte[20];
        packet[0] = btTo;
        packet[1] = cmdId;

        if (innerData != null) {
            System.arraycopy(innerData, 0, packet, 2, innerData.length);
        }

        packet[19] = xorChecksum(packet, 19);
        return packet;
    }

    /**
     * XORs bytes 0 to innerSize-1, e.g. {0x01, 0x02, 0x03} with innerSize 3 gives 0x00. With
     * innerSize 0 or 1 the result is just packet[0].
     */
    public static byte xorChecksum(byte[] packet, int innerSize) {
        byte xor = packet[0];
        for (int i = 1; i < innerSize; ++i) {
            xor ^= packet[i];
        }

        return xor;
    }

    @SuppressWarnings("SameParameterValue")
    public static BluetoothDevice getRemoteDevice(String strMac) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return null;
        }

        if (!BluetoothAdapter.checkBluetoothAddress(strMac)) {
            return null;
        }

        return adapter.getRemoteDevice(strMac);
    }

    /**
     * Adds the bytes after shifting each by 8 bits per position. BigEndian=true treats the last
     * byte as least significant, so {0x01, 0x02} gives 258; false gives 513. A fifth byte would be
     * shifted by 32, which Java treats as 0.
     */
    public static int bytesToInt(byte[] data, boolean BigEndian) {
        int iRet = 0;

        final int BYTES_LEN = data.length;
        if (BigEndian) {
            for (int i = 0; i < BYTES_LEN; ++i) {
                iRet += (data[BYTES_LEN - 1 - i] & 0xFF) << (8 * i);
            }
            return iRet;
        }

        for (int i = 0; i < BYTES_LEN; ++i) {
            iRet += (data[i] & 0xFF) << (8 * i);
        }

        return iRet;
    }

    /**
     * Copies bytes up to the first zero byte and decodes them with the platform default charset. A
     * leading zero or an empty array gives "", and null throws NullPointerException.
     */
    public static String bytesToString(byte[] data) {
        int iLen = 0;
        final int sz = data.length;

        for (int i = 0; i < sz; ++i) {
            if (data[i] == '\0') {
                break;
            }
            ++iLen;
        }

        if (iLen == 0) {
            return "";
        } else {
            byte[] arr = new byte[iLen];
            System.arraycopy(data, 0, arr, 0, iLen);
            return new String(arr);
        }
    }

    /**
     * The long factors keep the product out of int range, e.g. 60 minutes gives 3600000.
     */
    public static long minutesToMillis(int iMinute) {
        return iMinute * 60L * 1000L;
    }

    /**
     * Integer division truncates, so 119999 ms gives 1 minute.
     */
    public static int millisToMinutes(long iMillis) {
        return (int) (iMillis / 60 / 1000L);
    }

    /**
     * Builds an unsigned big-endian 16-bit value, e.g. (0x01, 0x02) gives 258 and (0xFF, 0xFF)
     * gives 65535. The result is never negative.
     */
    public static int bytesPairToInt(byte data1, byte data2) {
        byte[] data = new byte[4];
        data[0] = 0x00;
        data[1] = 0x00;
        data[2] = data1;
        data[3] = data2;

        //0x00\0x00\0xaa\0xbb
        int iRet = 0;

        for (int i = 0; i < 4; ++i) {
            iRet += (data[3 - i] & 0xFF) << (8 * i);
        }

        return iRet;
    }

    /**
     * Two-byte marker the parsers compare inside a manufacturer-data (0xFF) or 16-bit UUID list
     * (0x03) structure.
     */
    public static final byte[] magicPrefix = {(byte) 0x88, (byte) 0xEC};
    /**
     * In the wide variants, element 0 must be the first byte of the 0x03 structure and any of
     * elements 1 to 4 the second byte.
     */
    public static final byte[] magicSuffixes = {
            (byte) 0x51, (byte) 0x81, (byte) 0x82, (byte) 0x83, (byte) 0x84};

    /**
     * Looks for the first structure of length 6 or more whose type is 0xFF, whose next byte is
     * 0x02, and which carries magicPrefix. It then returns {1, unsigned byte at structure start +
     * 8}. Any other record, and every record that is not exactly 62 bytes long, gives {0, -1}.
     */
    public static int[] parseSingleByteBroadcast(byte[] scanRecord) {
        if (null != scanRecord && scanRecord.length == 62) {
            int i = 0;
            // Each structure is a length byte followed by that many bytes, so adding 1 + length
            // lands on the next length byte. A zero length moves on by one.
            while (i < 62) {
                int iLen = unsignedByte(scanRecord[i]);
                if (iLen < 6) {
                    i += (1 + iLen);
                    continue;
                }
                if ((scanRecord[i + 1] != (byte) 0xFF) ||
                        (scanRecord[i + 2] != (byte) 0x02)) {
                    i += (1 + iLen);
                    continue;
                }

                if ((scanRecord[i + 3] != magicPrefix[0] ||
                        scanRecord[i + 4] != magicPrefix[1])) {
                    i += (1 + iLen);
                    continue;
                }

                // Skips the length byte, the type, the 0x02 byte and the two prefix bytes (5),
                // plus three more bytes, to reach the value byte.
                i += (5 + 3);
                int mod = unsignedByte(scanRecord[i]);
                return new int[]{1, mod};
            }
        }
        return new int[]{0, -1};
    }

    /**
     * Same walk as parseSingleByteBroadcast, but accepts 0x01 or 0x02 after the 0xFF type. On a
     * match it reads a big-endian 16-bit value at structure offsets 5 and 6 and an unsigned byte
     * at offset 7. For example, length 7, 0xFF, 0x01, the prefix, 0x00, 0x05, 0x03 returns {1, 5,
     * 3}. No match gives {0, -1, -1}.
     */
    public static int[] parseBroadcastPact(byte[] scanRecord) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleUtil", "parseBleBroadcastPact() scanRecord = "
                    + BleUtil.bytesToHexDump(scanRecord));
        }
        final int MIN_DETERMINE_SIZE = 6;

        if (null != scanRecord && scanRecord.length == 62) {
            int i = 0;
            while (i < 62) {
                int iLen = unsignedByte(scanRecord[i]);
                if (iLen < MIN_DETERMINE_SIZE) {
                    i += (1 + iLen);
                    continue;
                }
                if (scanRecord[i + 1] != (byte) 0xFF) {
                    i += (1 + iLen);
                    continue;
                }

                if (scanRecord[i + 2] != 0x01 && scanRecord[i + 2] != 0x02) {
                    i += (1 + iLen);
                    continue;
                }

                if ((scanRecord[i + 3] != magicPrefix[0] ||
                        scanRecord[i + 4] != magicPrefix[1])) {
                    i += (1 + iLen);
                    continue;
                }

                i += 5;
                // i now points just past the prefix. Together with the next step, this is the
                // layout GoodsType turns into typeCode and subCode.
                int iWarmSunAdjust = bytesPairToInt(scanRecord[i], scanRecord[i + 1]);

                i += 2;
                int iRGBAdjust = unsignedByte(scanRecord[i]);
                return new int[]{1, iWarmSunAdjust, iRGBAdjust};
            }
        }

        return new int[]{0, -1, -1};
    }

    /**
     * On a match, reads the byte 9 past the structure start and returns masked parts of it: {1,
     * bit 7 (0 or 128), bits 4 to 6 (0 to 112), bit 0 (0 or 1)}. For example, 0xB1 gives {1, 128,
     * 48, 1}.
     */
    public static int[] parseFlagsBroadcast(byte[] scanRecord) {
        if (null != scanRecord && scanRecord.length == 62) {
            int i = 0;
            while (i < 62) {
                int iLen = unsignedByte(scanRecord[i]);
                if (iLen < 6) {
                    i += (1 + iLen);
                    continue;
                }

                if (scanRecord[i + 1] != (byte) 0xFF) {
                    i += (1 + iLen);
                    continue;
                }

                if (scanRecord[i + 2] != 0x01 && scanRecord[i + 2] != 0x02) {
                    i += (1 + iLen);
                    continue;
                }

                if ((scanRecord[i + 3] != magicPrefix[0] ||
                        scanRecord[i + 4] != magicPrefix[1])) {
                    i += (1 + iLen);
                    continue;
                }

                i += (5 + 4);
                // The parts are masked but not shifted, so the middle value is a multiple of 16.
                return new int[]{1, scanRecord[i] & 0x80, scanRecord[i] & 0x70, scanRecord[i] & 0x01};
            }
            // A 62-byte record with no match returns three elements, while null or any other
            // length returns two. Callers should check element 0 before indexing further.
            return new int[]{0, -1, -1};
        }

        return new int[]{0, -1};
    }


    /**
     * Works in two stages. A 3-byte structure of type 0x03 holding magicPrefix sets valid, while a
     * 0x03 structure with other bytes ends the search with {0, -1, -1}. After that, a 0xFF
     * structure whose next byte is 0x01 yields {1, big-endian 16-bit value at offsets 3 and 4,
     * unsigned byte at offset 5}. A 0xFF structure that comes before the 0x03 one is passed over
     * because valid is still false.
     */
    public static int[] parseBroadcastPactMultiTh(byte[] scanRecord) {
        if (LogInfra.openLog()) {
            LogInfra.Log.w("BleUtil", "parseBleBroadcastPact4MultiTh() scanRecord = "
                    + BleUtil.bytesToHexDump(scanRecord));
        }
        final int MIN_DETERMINE_SIZE = 3;

        if (null != scanRecord && scanRecord.length == 62) {
            int i = 0;
            boolean valid = false;
            while (i < 62) {
                int iLen = unsignedByte(scanRecord[i]);
                if (iLen < MIN_DETERMINE_SIZE) {
                    i += (1 + iLen);
                    continue;
                }
                // Only a 0x03 structure of exactly length 3 is checked. Once valid is true, it
                // stays true for the remaining structures.
                if (scanRecord[i + 1] == (byte) 0x03 && iLen == 3) {
                    if ((scanRecord[i + 2] == magicPrefix[0]
                            && scanRecord[i + 3] == magicPrefix[1])) {
                        valid = true;
                    } else {
                        valid = false;
                    }
                    if (!valid) {
                        return new int[]{0, -1, -1};
                    }
                }

                if (valid) {
                    if (scanRecord[i + 1] == (byte) 0xFF) {
                        if (scanRecord[i + 2] == 0x01) {
                            i += 3;
                            int iWarmSunAdjust = bytesPairToInt(scanRecord[i], scanRecord[i + 1]);

                            i += 2;
                            int iRGBAdjust = unsignedByte(scanRecord[i]);
                            return new int[]{1, iWarmSunAdjust, iRGBAdjust};
                        }
                    }
                }
                // Every structure that did not return, including the accepted 0x03 one, advances
                // here.
                i += (1 + iLen);
            }
        }

        return new int[]{0, -1, -1};
    }

    /**
     * Same as parseBroadcastPact except that only 0x01 is accepted after the 0xFF type.
     */
    public static int[] parseBroadcastPact4Th(byte[] scanRecord) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleUtil", "parseBleBroadcastPact4Th() scanRecord = "
                    + BleUtil.bytesToHexDump(scanRecord));
        }
        final int MIN_DETERMINE_SIZE = 6;
        if (scanRecord != null && scanRecord.length == 62) {
            int i = 0;
            while (i < 62) {
                int iLen = unsignedByte(scanRecord[i]);
                if (iLen < MIN_DETERMINE_SIZE) {
                    i += (1 + iLen);
                    continue;
                }
                if (scanRecord[i + 1] != (byte) 0xFF) {
                    i += (1 + iLen);
                    continue;
                }

                if (scanRecord[i + 2] != 0x01) {
                    i += (1 + iLen);
                    continue;
                }

                if ((scanRecord[i + 3] != magicPrefix[0] ||
                        scanRecord[i + 4] != magicPrefix[1])) {
                    i += (1 + iLen);
                    continue;
                }

                i += 5;
                int iWarmSunAdjust = bytesPairToInt(scanRecord[i], scanRecord[i + 1]);

                i += 2;
                int iRGBAdjust = unsignedByte(scanRecord[i]);
                return new int[]{1, iWarmSunAdjust, iRGBAdjust};
            }
        }

        return new int[]{0, -1, -1};
    }

    /**
     * Like parseBroadcastPactMultiTh, but the 0x03 structure must hold magicSuffixes[0] followed
     * by one of magicSuffixes[1..4]. The 0xFF structure is recognised by 0x01 at offset 5 instead
     * of offset 2. The 16-bit value is then read at offsets 6 and 7 and the byte at offset 8.
     */
    public static int[] parseBroadcastPact4ThWide(byte[] scanRecord) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("BleUtil", "parseBleBroadcastPact4Th() scanRecord = "
                    + BleUtil.bytesToHexDump(scanRecord));
        }
        final int MIN_DETERMINE_SIZE = 3;
        if (scanRecord != null && scanRecord.length == 62) {
            int i = 0;
            boolean valid = false;
            while (i < 62) {
                int iLen = unsignedByte(scanRecord[i]);
                if (iLen < MIN_DETERMINE_SIZE) {
                    i += (1 + iLen);
                    continue;
                }
                if (scanRecord[i + 1] == (byte) 0x03 && iLen == 3) {
                    if ((scanRecord[i + 2] == magicSuffixes[0]
                            && (scanRecord[i + 3] == magicSuffixes[1]
                            || scanRecord[i + 3] == magicSuffixes[2]
                            || scanRecord[i + 3] == magicSuffixes[3]
                            || scanRecord[i + 3] == magicSuffixes[4]))) {
                        valid = true;
                    } else {
                        valid = false;
                    }
                    if (!valid) {
                        return new int[]{0, -1, -1};
                    }
                }

                if (valid) {
                    if (scanRecord[i + 1] == (byte) 0xFF) {
                        if (scanRecord[i + 5] == 0x01) {
                            // Skips the length byte, the type and four more bytes, the last of
                            // which is the 0x01 checked above.
                            i += (3 + 3);
                            int iWarmSunAdjust = bytesPairToInt(scanRecord[i], scanRecord[i + 1]);

                            i += 2;
                            int iRGBAdjust = unsignedByte(scanRecord[i]);
                            return new int[]{1, iWarmSunAdjust, iRGBAdjust};
                        }
                    }
                }
                i += (1 + iLen);
            }
        }

        return new int[]{0, -1, -1};
    }


    /**
     * Returns each structure's bytes in order, without its length byte. It stops at a zero length
     * byte or when fewer than two bytes remain. For example, {0x02, 0x01, 0x06, 0x00} gives one
     * array {0x01, 0x06}. Null or empty input returns null rather than an empty list.
     */
    public static List<byte[]> splitRecords(byte[] scanRecord) {
        if (null == scanRecord || scanRecord.length == 0) {
            return null;
        }

        int nIdx = 0;
        int nDataLen = scanRecord.length;

        int iLen = 0;
        List<byte[]> listRecords = new ArrayList<>();
        while (nIdx < nDataLen - 1 && (iLen = BleUtil.unsignedByte(scanRecord[nIdx])) != 0) {
            byte[] data = new byte[iLen];
            // A structure whose declared length runs past the end of the array is dropped, but the
            // index still advances past the end, which ends the loop.
            if (nIdx + iLen + 1 <= scanRecord.length) {
                System.arraycopy(scanRecord, nIdx + 1, data, 0, iLen);
                listRecords.add(data);
            }

            nIdx += iLen + 1;
        }

        return listRecords;
    }

    /**
     * Applies the same two-stage check as parseBroadcastPact4ThWide and returns the index where
     * its 16-bit value starts (0xFF structure start + 6), or -1. For example, a matching structure
     * whose length byte is at index 10 returns 16.
     */
    public static int findProtocolOffset(byte[] scanRecord) {
        if (null != scanRecord && scanRecord.length == 62) {
            int i = 0;
            boolean valid = false;
            while (i < 62) {
                int iLen = unsignedByte(scanRecord[i]);
                if (iLen < 3) {
                    i += (1 + iLen);
                    continue;
                }
                // A 0x03 structure without the expected bytes returns -1 at once instead of
                // looking further.
                if (scanRecord[i + 1] == (byte) 0x03 && iLen == 3) {
                    if ((scanRecord[i + 2] == magicSuffixes[0]
                            && (scanRecord[i + 3] == magicSuffixes[1]
                            || scanRecord[i + 3] == magicSuffixes[2]
                            || scanRecord[i + 3] == magicSuffixes[3]
                            || scanRecord[i + 3] == magicSuffixes[4]))) {
                        valid = true;
                    } else {
                        valid = false;
                    }
                    if (!valid) {
                        return -1;
                    }
                }

                if (valid) {
                    if (scanRecord[i + 1] == (byte) 0xFF) {
                        if (scanRecord[i + 5] == 0x01) {
                            i += (6);
                            return i;
                        }
                    }
                }
                i += (1 + iLen);
            }
        }

        return -1;
    }

    /**
     * Applies the same two-stage check as parseBroadcastPactMultiTh and returns the 0xFF structure
     * start + 3, where that parser reads its 16-bit value, or -1.
     */
    public static int findPayloadOffset(byte[] scanRecord) {
        if (null != scanRecord && scanRecord.length == 62) {
            int i = 0;
            boolean valid = false;
            while (i < 62) {
                int iLen = unsignedByte(scanRecord[i]);
                if (iLen < 3) {
                    i += (1 + iLen);
                    continue;
                }
                if (scanRecord[i + 1] == (byte) 0x03 && iLen == 3) {
                    if ((scanRecord[i + 2] == magicPrefix[0]
                            && scanRecord[i + 3] == magicPrefix[1])) {
                        valid = true;
                    } else {
                        valid = false;
                    }
                    if (!valid) {
                        return -1;
                    }
                }

                if (valid) {
                    if (scanRecord[i + 1] == (byte) 0xFF) {
                        if (scanRecord[i + 2] == 0x01) {
                            i += (3);
                            return i;
                        }
                    }
                }
                i += (1 + iLen);
            }
        }

        return -1;
    }

    /**
     * Matches like parseBroadcastPact4Th and needs no 0x03 structure first. Returns the index just
     * after the prefix (structure start + 5), where that parser reads its 16-bit value, or -1.
     */
    public static int findPrefixOffset(byte[] scanRecord) {
        if (null != scanRecord && scanRecord.length == 62) {
            int i = 0;
            while (i < 62) {
                int iLen = unsignedByte(scanRecord[i]);
                if (iLen < 6) {
                    i += (1 + iLen);
                    continue;
                }
                if (scanRecord[i + 1] == (byte) 0xFF && scanRecord[i + 2] == 0x01) {
                    if (scanRecord[i + 3] == magicPrefix[0]
                            && scanRecord[i + 4] == magicPrefix[1]) {
                        i += (5);
                        return i;
                    }
                }
                i += (1 + iLen);
            }
        }

        return -1;
    }

    /**
     * Gives the same results as findPayloadOffset, since the literal 1 equals 0x01.
     */
    public static int findPayloadOffsetChecked(byte[] scanRecord) {
        if (null != scanRecord && scanRecord.length == 62) {
            int i = 0;
            boolean valid = false;
            while (i < 62) {
                int iLen = unsignedByte(scanRecord[i]);
                if (iLen < 3) {
                    i += (1 + iLen);
                    continue;
                }
                if (scanRecord[i + 1] == (byte) 0x03 && iLen == 3) {
                    if ((scanRecord[i + 2] == magicPrefix[0]
                            && scanRecord[i + 3] == magicPrefix[1])) {
                        valid = true;
                    } else {
                        valid = false;
                    }
                    if (!valid) {
                        return -1;
                    }
                }

                if (valid) {
                    if (scanRecord[i + 1] == (byte) 0xFF) {
                        if (scanRecord[i + 2] == 1) {
                            i += (3);
                            return i;
                        }
                    }
                }
                i += (1 + iLen);
            }
        }

        return -1;
    }

    /**
     * Little-endian, with bt0 as the low byte. The cast to short makes the result signed, e.g.
     * (0x34, 0x12) gives 4660 and (0x00, 0x80) gives -32768. bytesPairToInt, by contrast, stays
     * unsigned.
     */
    public static int bytesToShortLe(byte bt0, byte bt1) {
        return (short) ((0xFF & (int) bt0) | (((int) bt1) << 8));
    }

    /**
     * Keeps only the low 16 bits of value, e.g. 0x1234 gives {0x12, 0x34} big-endian and {0x34,
     * 0x12} little-endian.
     */
    public static byte[] shortToBytes(int value, boolean BigEndian) {
        byte[] data = new byte[2];
        if (BigEndian) {
            data[0] = (byte) ((value >> 8) & 0xFF); // value 最高位放到 0 下标
            data[1] = (byte) (value & 0xFF);        // value 最地位放到 1 下标
        } else {
            data[0] = (byte) (value & 0xFF);        // value 最低位放到 0 下标
            data[1] = (byte) ((value >> 8) & 0xFF); // value 次低位放到 1 下标
        }
        return data;
    }

    /**
     * Inverse of bytesToInt for 4 bytes with the same flag, e.g. 0x01020304 big-endian gives {1,
     * 2, 3, 4}.
     */
    public static byte[] intToBytes(int value, boolean BigEndian) {
        byte[] data = new byte[4];
        if (BigEndian) {
            data[0] = (byte) ((value >> 24) & 0xFF); // value 最高位放到 0 下标
            data[1] = (byte) ((value >> 16) & 0xFF); // value 次高位放到 1 下标
            data[2] = (byte) ((value >> 8) & 0xFF);  // value 次低位放到 2 下标
            data[3] = (byte) (value & 0xFF);         // value 最地位放到 3 下标
        } else {
            data[3] = (byte) ((value >> 24) & 0xFF); // value 最高位放到 3 下标
            data[2] = (byte) ((value >> 16) & 0xFF); // value 次高位放到 2 下标
            data[1] = (byte) ((value >> 8) & 0xFF);  // value 次低位放到 1 下标
            data[0] = (byte) (value & 0xFF);         // value 最地位放到 0 下标
        }
        return data;
    }

    /**
     * bt0 is the high byte and is not masked, so its sign carries into the result, e.g. (0x12,
     * 0x34) gives 4660 and (0xFF, 0xFE) gives -2.
     */
    public static short bytesToShortBe(byte bt0, byte bt1) {
        return (short) ((bt0 << 8) | (bt1 & 0xff));
    }

    /**
     * Maps a signed byte to 0 to 255, e.g. -1 to 255, so that length bytes above 127 are read
     * correctly.
     */
    public static int unsignedByte(byte bt) {
        return (int) (bt & 0xFF);
    }
}
