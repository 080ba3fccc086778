// Stand-in for a BLE device's firmware (the devices are not rebuilt): answers the app's 20-byte
// command packets the way its BLE comm waits for them. Packet: [protocol][command][17 bytes]
// [XOR of the first 19]. Single write 0x33 -> the device keeps the payload as that command's
// state and answers [0x33][command][0 = success]; single read 0xAA -> [0xAA][command][the
// state]; multi-packet write 0xA1 (header index 0, blocks 1..n of 16 bytes, end 0xFF) -> kept
// as that command's multi state, acknowledged at the end (sensors: every packet); multi-packet
// read 0xA2 -> header, 16-byte blocks and end packet of the multi state; multi-packet write
// 0xA3 (header [0xA3][0][form][count][command], blocks, end 0xFF) -> kept, acknowledged at the
// end with [0xA3][command][0]. Sensors' history: a read [0][0][start minute][end minute] (4 bytes
// each, little-endian) on the heart characteristic is answered there with [0] (read started),
// then the readings kept for those minutes on the data characteristic ([minute][4 x temperature,
// humidity], newest first, 0xFF where none) and [2] (read done) on the heart; older sensors
// prepare a history read with [0xA1][3][0xB1] (answered [0xB1][0]) and read it three minutes a
// packet: [0xA2][3][0][end minute] -> [0xA2][3][0][end minute][3 x temperature, humidity]; others
// prepare one with [0x33][2] on the heart (a two-probe sensor first picks the probe: [0x33][0x10][0 or 1])
// and ask for a range as minutes before then, [0x33][1][start, 2 bytes][end, 2 bytes], answered with
// the range's readings six minutes a packet on the data characteristic and [0xEE][1] (done) on the
// heart (sendHistoryRange). Firmware update
// (SUOTA service): the memory-device start (0x03 in its top byte) begins an image and notifies
// 0x10 on the status characteristic; each block of the patch length written to patch data, and
// the end signal 0xFE000000, notify 0x02 (after the write's acknowledgement); firmware() is the
// image received. Once a Wi-Fi name and password are written (lights: multi-packet
// command 0x11, sensors: 0x01), the device joins it and notifies [0xEE][command][0 = connected].
// Other packets get no answer.
package com.lanronia.stub.device.ble;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PacketProtocol implements BleDevice.Responder {
    private static final int SINGLE_WRITE = 0x33;
    private static final int SINGLE_READ = 0xAA;
    private static final int MULTI_WRITE = 0xA1;
    private static final int MULTI_READ = 0xA2;
    private static final int MULTI_WRITE_V1 = 0xA3;
    private static final int NOTIFY = 0xEE;

    /** Key: command, or command << 8 | first request byte for an answer set per sub-command. */
    private final Map<Integer, byte[]> singleState = new ConcurrentHashMap<>();
    private final Map<Integer, byte[]> multiState = new ConcurrentHashMap<>();
    private ByteArrayOutputStream incoming;
    private ByteArrayOutputStream incomingV1;
    private int commandV1;
    /** Sensors' history: minute -> temperature, humidity (hundredths). */
    private final Map<Integer, short[]> history = new ConcurrentHashMap<>();
    /** A two-probe sensor's second history (read after [0x33][0x10][1] on the heart characteristic). */
    private final Map<Integer, short[]> secondHistory = new ConcurrentHashMap<>();
    private volatile boolean secondRead;
    /** The minute at which the app prepared a history read ([0x33][0x02] on the heart), the offsets' origin. */
    private volatile int preparedAt;
    private ByteArrayOutputStream image;
    private byte[] firmware;
    private int blockLength;
    private int blockReceived;
    /** The device that notifies the history's readings and the update's status. */
    BleDevice device;

    /** A reading kept in the sensor's history (minutes since the epoch; hundredths). */
    public PacketProtocol history(int minute, int tem, int hum) {
        history.put(minute, new short[]{(short) tem, (short) hum});
        return this;
    }

    /** A reading kept in a two-probe sensor's history of that probe (0 or 1). */
    public PacketProtocol history(int probe, int minute, int tem, int hum) {
        (probe == 0 ? history : secondHistory).put(minute, new short[]{(short) tem, (short) hum});
        return this;
    }

    /** What a read of the command answers (at most 17 bytes); a write of it replaces this. */
    public PacketProtocol state(int command, byte... payload) {
        singleState.put(command & 0xFF, Arrays.copyOf(payload, 17));
        return this;
    }

    /** What a read of the command answers when the request's first byte is sub. */
    public PacketProtocol readAnswer(int command, int sub, byte... payload) {
        singleState.put((command & 0xFF) << 8 | (sub & 0xFF), Arrays.copyOf(payload, 17));
        return this;
    }

    /** The command's state: the payload last written to it (17 bytes), or null. */
    public byte[] state(int command) {
        byte[] s = singleState.get(command & 0xFF);
        return s == null ? null : s.clone();
    }

    /** The value that a multi-packet read of the command answers; a multi-packet write replaces it. */
    public PacketProtocol multiState(int command, byte[] value) {
        multiState.put(command & 0xFF, value.clone());
        return this;
    }

    /** The value last written to the command in multi packets (0xA1, or 0x100 | command for 0xA3). */
    public byte[] multiState(int command) {
        byte[] s = multiState.get(command);
        return s == null ? null : s.clone();
    }

    @Override
    public List<byte[]> answer(UUID service, UUID characteristic, byte[] written) {
        if (BleDevice.SUOTA_SERVICE.equals(service)) {
            suota(characteristic, written);
            return Collections.emptyList();
        }
        if (written == null || written.length < 2) {
            return Collections.emptyList();
        }
        int protocol = written[0] & 0xFF;
        int command = written[1] & 0xFF;
        List<byte[]> answers = new ArrayList<>();
        if (BleDevice.SENSOR_HEART.equals(characteristic) && written.length == 10 && protocol == 0 && command == 0) {
            answers.add(new byte[]{0});
            sendHistory(readInt(written, 2), readInt(written, 6));
            return answers;
        }
        if (BleDevice.SENSOR_HEART.equals(characteristic) && protocol == SINGLE_WRITE && written.length == 20) {
            if (command == 0x02) {
                preparedAt = (int) (System.currentTimeMillis() / 60_000);
            } else if (command == 0x10) {
                secondRead = written[2] != 0;
            } else if (command == 0x01) {
                answers.add(packet(SINGLE_WRITE, command, new byte[]{0}));
                sendHistoryRange((written[2] & 0xFF) << 8 | written[3] & 0xFF, (written[4] & 0xFF) << 8 | written[5] & 0xFF);
                return answers;
            }
        }
        switch (protocol) {
            case SINGLE_WRITE:
                singleState.put(command, payload(written, 2, 17));
                answers.add(packet(SINGLE_WRITE, command, new byte[]{0}));
                break;
            case SINGLE_READ: {
                int sub = written.length > 2 ? written[2] & 0xFF : 0;
                byte[] state = sub != 0 ? singleState.get(command << 8 | sub) : null;
                if (state == null) {
                    state = singleState.get(command);
                }
                answers.add(packet(SINGLE_READ, command, state));
                break;
            }
            case MULTI_WRITE: {
                int index = written.length > 2 ? written[2] & 0xFF : 0;
                boolean ackEach = BleDevice.SENSOR_SERVICE.equals(service);
                if (ackEach && index == 0xB1) { // older sensors: history list read prepared
                    answers.add(packet(MULTI_WRITE, command, new byte[]{(byte) 0xB1, 0}));
                    break;
                }
                if (index == 0) {
                    incoming = new ByteArrayOutputStream();
                } else if (index == 0xFF) {
                    multiState.put(command, incoming == null ? new byte[0] : incoming.toByteArray());
                    incoming = null;
                    ackEach = true;
                } else if (incoming != null) {
                    incoming.write(written, 3, Math.max(0, Math.min(16, written.length - 4)));
                }
                if (ackEach) {
                    answers.add(packet(MULTI_WRITE, command, new byte[]{0}));
                }
                if (joinsWifi(service, command, index)) {
                    answers.add(packet(NOTIFY, command, new byte[]{0}));
                }
                break;
            }
            case MULTI_READ: {
                if (BleDevice.SENSOR_SERVICE.equals(service) && command == 3 && !multiState.containsKey(3) && written.length > 6) {
                    answers.add(packet(MULTI_READ, command, historyList(readInt(written, 3))));
                    break;
                }
                byte[] value = multiState.get(command);
                if (value == null) {
                    value = new byte[0];
                }
                int blocks = (value.length + 15) / 16;
                answers.add(packet(MULTI_READ, command, new byte[]{0, (byte) blocks}));
                for (int i = 0; i < blocks; i++) {
                    byte[] block = new byte[17];
                    block[0] = (byte) (i + 1);
                    System.arraycopy(value, i * 16, block, 1, Math.min(16, value.length - i * 16));
                    answers.add(packet(MULTI_READ, command, block));
                }
                answers.add(packet(MULTI_READ, command, new byte[]{(byte) 0xFF}));
                break;
            }
            case MULTI_WRITE_V1:
                if (command == 0) {
                    incomingV1 = new ByteArrayOutputStream();
                    commandV1 = written.length > 4 ? written[4] & 0xFF : 0;
                    if (written.length > 2 && written[2] == 0x01) {
                        incomingV1.write(written, 5, Math.max(0, Math.min(14, written.length - 6)));
                    }
                } else if (incomingV1 != null) {
                    incomingV1.write(written, 2, Math.max(0, Math.min(17, written.length - 3)));
                    if (command == 0xFF) {
                        multiState.put(0x100 | commandV1, incomingV1.toByteArray());
                        incomingV1 = null;
                        answers.add(packet(MULTI_WRITE_V1, commandV1, new byte[]{0}));
                    }
                }
                break;
            default:
                break;
        }
        return answers;
    }

    /** The firmware image received by the last update that ended (with its checksum byte), or null. */
    public byte[] firmware() {
        return firmware == null ? null : firmware.clone();
    }

    private void suota(UUID characteristic, byte[] written) {
        int status = -1;
        if (BleDevice.SUOTA_MEM_DEV.equals(characteristic) && written.length == 4) {
            int value = readInt(written, 0);
            if (value >>> 24 == 0x03) {
                image = new ByteArrayOutputStream();
                status = 0x10;
            } else if (value == 0xFE000000 && image != null) {
                firmware = image.toByteArray();
                status = 0x02;
            }
        } else if (BleDevice.SUOTA_PATCH_LEN.equals(characteristic) && written.length == 2) {
            blockLength = (written[0] & 0xFF) | (written[1] & 0xFF) << 8;
            blockReceived = 0;
        } else if (BleDevice.SUOTA_PATCH_DATA.equals(characteristic) && image != null) {
            image.write(written, 0, written.length);
            blockReceived += written.length;
            if (blockReceived >= blockLength) {
                blockReceived = 0;
                status = 0x02;
            }
        }
        if (status >= 0) {
            device.notifyAfterAcks(BleDevice.SUOTA_SERVICE, BleDevice.SUOTA_STATUS, new byte[]{(byte) status});
        }
    }

    /** [0][end minute][the readings of end, end - 1 and end - 2 minutes (0xFF where none)]. */
    private byte[] historyList(int end) {
        byte[] p = new byte[17];
        Arrays.fill(p, 5, 17, (byte) 0xFF);
        for (int b = 0; b < 4; b++) {
            p[1 + b] = (byte) (end >> (8 * b));
        }
        for (int i = 0; i < 3; i++) {
            short[] th = history.get(end - i);
            for (int b = 0; th != null && b < 2; b++) {
                p[5 + i * 4 + b] = (byte) (th[0] >> (8 * b));
                p[7 + i * 4 + b] = (byte) (th[1] >> (8 * b));
            }
        }
        return p;
    }

    /** Notifies the kept readings from end back to start minute, four a packet, then the end of the read. */
    private void sendHistory(int start, int end) {
        for (int minute = end; minute >= start; minute -= 4) {
            byte[] p = new byte[20];
            Arrays.fill(p, 4, 20, (byte) 0xFF);
            boolean any = false;
            for (int i = 0; i < 4; i++) {
                short[] th = history.get(minute - i);
                if (th == null || minute - i < start) {
                    continue;
                }
                any = true;
                for (int b = 0; b < 2; b++) {
                    p[4 + i * 4 + b] = (byte) (th[0] >> (8 * b));
                    p[6 + i * 4 + b] = (byte) (th[1] >> (8 * b));
                }
            }
            if (any) {
                for (int b = 0; b < 4; b++) {
                    p[b] = (byte) (minute >> (8 * b));
                }
                device.notify(BleDevice.SENSOR_SERVICE, BleDevice.SENSOR_DATA, p);
            }
        }
        device.notify(BleDevice.SENSOR_SERVICE, BleDevice.SENSOR_HEART, new byte[]{2});
    }

    /**
     * Notifies the kept readings from start to end minutes before the prepared read, six minutes a
     * packet on the data characteristic ([minutes before of the first, 2 bytes big-endian][6 x 3
     * bytes: sign bit, then tenths of a degree * 1000 + tenths of humidity], 0xFF where none), then
     * [0xEE][1][packets, 2 bytes] on the heart.
     */
    private void sendHistoryRange(int startOffset, int endOffset) {
        Map<Integer, short[]> readings = secondRead ? secondHistory : history;
        int now = preparedAt > 0 ? preparedAt : (int) (System.currentTimeMillis() / 60_000);
        int packets = 0;
        for (int offset = startOffset; offset >= endOffset; offset -= 6) {
            byte[] p = new byte[20];
            Arrays.fill(p, 2, 20, (byte) 0xFF);
            p[0] = (byte) (offset >> 8);
            p[1] = (byte) offset;
            boolean any = false;
            for (int i = 0; i < 6 && offset - i >= endOffset; i++) {
                short[] th = readings.get(now - offset + i);
                if (th == null) {
                    continue;
                }
                any = true;
                int value = Math.abs(th[0]) / 10 * 1000 + th[1] / 10 | (th[0] < 0 ? 0x800000 : 0);
                p[2 + i * 3] = (byte) (value >> 16);
                p[3 + i * 3] = (byte) (value >> 8);
                p[4 + i * 3] = (byte) value;
            }
            if (any) {
                device.notify(BleDevice.SENSOR_SERVICE, BleDevice.SENSOR_DATA, p);
                packets++;
            }
        }
        device.notify(BleDevice.SENSOR_SERVICE, BleDevice.SENSOR_HEART, packet(NOTIFY, 1, new byte[]{(byte) (packets >> 8), (byte) packets}));
    }

    private static int readInt(byte[] b, int from) {
        return (b[from] & 0xFF) | (b[from + 1] & 0xFF) << 8 | (b[from + 2] & 0xFF) << 16 | (b[from + 3] & 0xFF) << 24;
    }

    /**
     * The Wi-Fi name and password are complete: lights' command 0x11 at its end packet, sensors'
     * command 0x01 at its last (flag) packet.
     */
    private static boolean joinsWifi(UUID service, int command, int index) {
        if (BleDevice.SENSOR_SERVICE.equals(service)) {
            return command == 0x01 && index == 0x03;
        }
        return command == 0x11 && index == 0xFF;
    }

    private static byte[] payload(byte[] packet, int from, int length) {
        byte[] p = new byte[length];
        System.arraycopy(packet, from, p, 0, Math.max(0, Math.min(length, packet.length - from - 1)));
        return p;
    }

    /** [protocol][command][payload, zero-padded to 17][XOR of the first 19 bytes]. */
    public static byte[] packet(int protocol, int command, byte[] payload) {
        byte[] p = new byte[20];
        p[0] = (byte) protocol;
        p[1] = (byte) command;
        if (payload != null) {
            System.arraycopy(payload, 0, p, 2, Math.min(17, payload.length));
        }
        byte x = 0;
        for (int i = 0; i < 19; i++) {
            x ^= p[i];
        }
        p[19] = x;
        return p;
    }
}
