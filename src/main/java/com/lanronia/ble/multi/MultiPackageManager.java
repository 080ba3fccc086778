/*
 * Splits an outgoing payload into fixed 20-byte frames and sends them, and rebuilds incoming
 * frames into response objects posted on the EventBus. Every frame starts with a type byte, a
 * command type and an index byte, and ends with the XOR of its first 19 bytes. An outgoing
 * transfer is a start frame carrying the data-frame count, then frames indexed from 1 that each
 * carry 16 bytes of content, then an end frame with index 0xFF. On the receiving side, pendingRead
 * holds the read being assembled across parseData calls until its end frame or a conflicting frame
 * arrives. The cancelled flag is cleared at each send and checked before every data frame and
 * before the end frame.
 */
package com.lanronia.ble.multi;

import com.lanronia.ble.BleController;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class MultiPackageManager {
    private static final String logTag = MultiPackageManager.class.getSimpleName();
    private MultiReadResponse pendingRead;
    private boolean cancelled = false;
    /**
     * Writes each byte as "0x" plus two lowercase hex digits and a space, so {0x0A, 0xFF} gives
     * "0x0a 0xff ". It returns null for null or empty input.
     */
    private static String toHexString(byte[] datas) {
        StringBuilder sb = new StringBuilder();
        if (datas != null && datas.length > 0) {
            for (byte tmp : datas) {
                sb.append("0x");
                // The mask keeps a negative byte in 0..255; without it, (byte)0xFF would print as
                // "ffffffff".
                String tmpHex = Integer.toHexString(0xFF & tmp);
                if (tmpHex.length() < 2) {
                    sb.append(0);
                }
                sb.append(tmpHex);
                sb.append(" ");
            }
            return sb.toString();
        }
        return null;
    }

    /**
     * XORs data[0] through data[length-1], so {0x01, 0x02, 0x03} with length 3 gives 0x00. It
     * needs length of at least 1 and a non-empty array.
     */
    private static byte xorChecksum(byte[] data ,int length) {
        byte xor = data[0];
        for (int i = 1; i < length; i++) {
            xor ^= data[i];
        }
        return xor;
    }

    private boolean isWriteType(byte type) {
        return (byte) 0xA1 == type;
    }
    private boolean isReadType(byte type) {
        return (byte) 0xA2 == type;
    }

    public boolean isKnownType(byte type) {
        return isWriteType(type) || isReadType(type);
    }

    /**
     * Lays out a data frame: byte 0 is 0xA1, then the command type, then the index, then the
     * content at bytes 3..18, and the checksum in byte 19. Content longer than 16 bytes makes
     * arraycopy throw.
     */
    private byte[] buildPacket(byte type, byte index, byte[] content) {
        byte[] packet = new byte[20];
        packet[0] = (byte) 0xA1;
        packet[1] = type;
        packet[2] = index;
        System.arraycopy(content, 0, packet, 3, content.length);
        packet[19] = xorChecksum(packet, 19);

        return packet;
    }

    public void parseData(byte[] data) {
        if (data == null || data.length == 0) return;
        // Frames with an unknown first byte are dropped before the length check, and known frames
        // shorter than 3 bytes are dropped next.
        if (!isKnownType(data[0])) return;
        if (data.length < 3) return;
        LogInfra.Log.w(logTag,"parseData toHexString = " + toHexString(data));

        if (data[0] == (byte) 0xA1) {
            MultiWriteResponse result = new MultiWriteResponse();
            result.comType = data[1];
            // Success means the status byte is exactly 0x00; any other value is reported as a
            // failure for that command type.
            result.result = (data[2] == 0x00);
            EventBus.getDefault().post(result);
        } else if (data[0] == (byte) 0xA2) {
            //如果上次的读还没读完。直接判断失败
            if (pendingRead != null && pendingRead.comType!=data[1]){
                MultiReadResponse offerResponse = new MultiReadResponse();
                offerResponse.result=false;
                EventBus.getDefault().post(offerResponse);
                pendingRead=null;
            }
            if (data[2] == 0) {
                // A start frame must be at least 4 bytes long so that its count byte exists.
                if (data.length < 4) return;
                //清空之前遗留的错误事件
                if(pendingRead!=null){
                    // This path is reached only when the pending read has the same comType,
                    // because a different one was already dropped above.
                    pendingRead.result=false;
                    EventBus.getDefault().post(pendingRead);
                }
                pendingRead = new MultiReadResponse();
                pendingRead.comType = data[1];
                // The announced number of data frames is stored as a signed byte and is masked to
                // 0..255 when it is compared at the end.
                pendingRead.amount = data[3];
                pendingRead.datas = new ArrayList<>();
            } else if (data[2] == (byte)0xFF) {
                if (null != pendingRead) {
                    // The read succeeds only if the number of collected chunks equals the
                    // announced count. For example, amount (byte)0xC8 means 200, so exactly 200
                    // chunks are needed.
                    pendingRead.result = ((pendingRead.amount & 0xFF) == pendingRead.datas.size());
                    EventBus.getDefault().post(pendingRead);
                    pendingRead = null;
                }else{
                    // An end frame with no read in progress still produces a failure event, tagged
                    // with this frame's command type.
                    MultiReadResponse offerResponse = new MultiReadResponse();
                    offerResponse.result=false;
                    offerResponse.comType = data[1];
                    EventBus.getDefault().post(offerResponse);
                }
            } else {
                if (null == pendingRead) return;
                //如果遇到索引不匹配的，丢弃这个条数据。
                if ((data[2] & 0xFF) != (pendingRead.datas.size()+1)){
                    return;
                }
                byte[] content = new byte[16];
                // A data frame needs at least 19 bytes, the 3 header bytes plus 16 of content;
                // shorter frames are ignored.
                if (data.length < 3 + content.length) {
                    return;
                }
                System.arraycopy(data, 3, content, 0, content.length);
                pendingRead.datas.add(content);
            }
        }
    }

    /**
     * Blocks the calling thread for about 300 ms per frame sent. It returns false on empty or
     * oversized input, on any failed send, on cancellation, or on an exception, and true only
     * after the end frame has been sent.
     */
    public boolean sendMultiPackets(UUID serviceUuid, UUID characteristicUuid, byte comType, byte[] allContent) {
        if (allContent == null || allContent.length <= 0) return false;
        // Input must stay at most 0xFE × 0x10 = 4064 bytes, so data indexes stay below the 0xFF end
        // marker: 4064 bytes gives 254 packets.
        if(allContent.length>(0xFE*0x10)){
            return false;
        }
        cancelled = false;
        try {
            int length = allContent.length;
            // Worked example: 40 bytes gives mod0 false, packetSize 40/16+1 = 3, and
            // lastContentLength 8.
            boolean mod0 = 0 == (length % 0x10);
            int packetSize = length / 0x10 + (mod0 ? 0 : 1);
            int lastContentLength = mod0 ? 0x10 : (length % 0x10);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(logTag, "length = " + length + " ; lastPacketFull = " + mod0 + " ; packets = " + packetSize);
            }
            List<byte[]> packets = new ArrayList<>();
            int offset = 0;
            for (int i = 0; i < packetSize; i++) {
                boolean isLast = (i == (packetSize - 1));
                int contentLength = (isLast && !mod0) ? lastContentLength : 0x10;
                // Each chunk is always 16 bytes, so the last short chunk is padded with zeros; in
                // the 40-byte example its last 8 bytes are zero.
                byte[] content = new byte[0x10];
                System.arraycopy(allContent, offset, content, 0, contentLength);
                packets.add(content);
                offset += 0x10;
            }
            int count = packets.size();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(logTag, "packetSize = " + count);
            }

            byte[] startPacket = new byte[20];
            startPacket[0] = (byte) 0xA1;
            startPacket[1] = comType;
            startPacket[2] = 0x00;
            // The count fits in one byte because the size check above limits it to 254.
            startPacket[3] = (byte) count;
            // The start frame's bytes 4..18 stay zero, and the checksum covers them as well.
            startPacket[19] = xorChecksum(startPacket, 19);
            boolean startResult = BleController.getInstance().sendData(serviceUuid, characteristicUuid, startPacket);
            if (!startResult) return false;
            if (LogInfra.openLog()) {
                LogInfra.Log.w(logTag, "start toHexString = " + toHexString(startPacket));
            }
            // The pause spaces out consecutive writes; the same 300 ms delay follows every data
            // frame.
            Thread.sleep(300);

            for (int i = 0; i < count; i++) {
                if (cancelled) return false;
                // Data indexes run from 1 to count, which matches the receiver rule that the index
                // equals the number of stored chunks plus one.
                byte index = (byte) (i + 1);
                byte[] content = packets.get(i);
                byte[] contentPacket = buildPacket(comType, index, content);
                boolean sendResult = BleController.getInstance().sendData(serviceUuid, characteristicUuid, contentPacket);
                if (!sendResult) return false;
                Thread.sleep(300);
            }
            if (cancelled) return false;
            byte[] endPacket = new byte[20];
            endPacket[0] = (byte) 0xA1;
            endPacket[1] = comType;
            endPacket[2] = (byte) 0xFF;
            endPacket[19] = xorChecksum(endPacket, 19);
            boolean endResult = BleController.getInstance().sendData(serviceUuid, characteristicUuid, endPacket);
            if (!endResult) return false;
            if (LogInfra.openLog()) {
                LogInfra.Log.w(logTag, "end toHexString = " + toHexString(endPacket));
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
