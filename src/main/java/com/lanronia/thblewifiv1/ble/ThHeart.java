/*
 * Heartbeat channel on the shared service and the ...2011 characteristic. The payload comes from a
 * HeartController created on first use. Sending is disabled while a multi-command exchange, an OTA
 * or a history download is running. Replies are claimed when byte 0 is 0xAA and byte 1 is 10,
 * HeartController's command type, and are passed to the controller only when needResult is set.
 */
package com.lanronia.thblewifiv1.ble;

import com.lanronia.base2newth.AbsHeartComm;
import com.solritor.base2app.infra.LogInfra;

import java.util.UUID;

public class ThHeart extends AbsHeartComm {
    private static final UUID serviceUuid = UUID.fromString("494e5445-4c4c-495f-524f-434b535f4857");
    private static final UUID characteristicUuid = UUID.fromString("494e5445-4c4c-495f-524f-434b535f2011");
    private boolean needResult;
    private HeartController heartController;

    @Override
    protected byte[] getHeartPayload() {
        // Created lazily, so parse returns false for any reply that arrives before the first
        // heartbeat payload was built.
        if (heartController == null) {
            heartController = new HeartController();
        }
        return heartController.getValue();
    }

    @Override
    public UUID characteristicUUID() {
        return characteristicUuid;
    }

    @Override
    protected void onOvertime(byte commandType, byte proType) {

    }

    @Override
    protected boolean isHeartEnabled() {
        // Each busy state is checked in turn, and the first one found disables the heartbeat; it
        // is allowed only when none is active.
        boolean inMultiComm = ThBle.instance.inMultiComm();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ThHeart", "isCanSendHeart() inMultiComm = " + inMultiComm);
        }
        if (inMultiComm) {
            return false;
        }
        boolean inOta = ThBle.instance.inOta();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ThHeart", "isCanSendHeart() inOta = " + inOta);
        }
        if (inOta) {
            return false;
        }
        boolean inDataComm = ThBle.instance.inDataComm();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ThHeart", "isCanSendHeart() inDataComm = " + inDataComm);
        }
        if (inDataComm) {
            return false;
        }
        return true;
    }

    public void setNeedResult(boolean needResult) {
        this.needResult = needResult;
    }

    @Override
    public boolean isSelfComm(String serviceUUID, String characteristicUUID, byte[] data) {
        // The header is checked before the UUIDs, so null packets and packets of two bytes or
        // fewer are rejected at once.
        boolean self = data != null && data.length > 2
                && data[0] == (byte) 0xAA && data[1] == (byte) 10;
        if (!self) return false;
        return serviceUuid.toString().equals(serviceUUID)
                && characteristicUuid.toString().equals(characteristicUUID);
    }

    @Override
    public boolean parse(String serviceUUID, String characteristicUUID, byte[] data) {
        if (this.heartController != null) {
            // With needResult false the reply is still consumed, since true is returned, but it is
            // not parsed.
            if (needResult) {
                this.heartController.onResult(true, data);
            }
            return true;
        }
        return false;
    }

    @Override
    public UUID serviceUUID() {
        return serviceUuid;
    }

    @Override
    public int parsePriority() {
        return 1;
    }
}
