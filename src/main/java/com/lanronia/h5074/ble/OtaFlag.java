package com.lanronia.h5074.ble;

import com.lanronia.h5074.ble.ota.OtaManager;
import com.lanronia.h5074.ble.otav1.ThOta;

/**
 * The firmware update that is running, if any: the SUOTA OtaManager (UpdateAc) or the packet
 * ThOta (UpdateAcV1). The GATT callback hands the device's answers to it, and the heartbeat stays
 * quiet while one runs.
 */
public class OtaFlag {
    public static OtaFlag instance = new OtaFlag();

    private OtaManager otaManager;
    private ThOta thOta;

    /** Makes the OtaManager the running update, dropping any ThOta. */
    public void switchToOtaManager(OtaManager otaManager) {
        this.thOta = null;
        this.otaManager = otaManager;
    }

    public void setOtaManager(OtaManager otaManager) {
        this.otaManager = otaManager;
    }

    public OtaManager getOtaManager() {
        return otaManager;
    }

    /** Makes the ThOta the running update, dropping any OtaManager. */
    public void switchToThOta(ThOta thOta) {
        this.otaManager = null;
        this.thOta = thOta;
    }

    public void setThOta(ThOta thOta) {
        this.thOta = thOta;
    }

    public ThOta getThOta() {
        return thOta;
    }

    /** Stops whichever update runs and forgets it. */
    public void clearOta() {
        if (otaManager != null) {
            otaManager.setForceStop(true);
        }
        if (thOta != null) {
            thOta.stop();
        }
        otaManager = null;
        thOta = null;
    }

    public boolean inOta() {
        return (otaManager != null && !otaManager.isStopped()) || (thOta != null && thOta.isRunning());
    }

    /** The firmware is in and the device reboots: its disconnect is no failure. */
    public boolean rebooting() {
        return (otaManager != null && otaManager.isFinished()) || (thOta != null && thOta.isRebooting());
    }
}
