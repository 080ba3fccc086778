/*
 * Keeps a process-wide list of IBindDevice checkers, and canBindDevice asks them in turn whether a
 * device can be bound. The first checker that answers true ends the search.
 */
package com.lanronia.base2home.device;

import com.lanronia.base2home.main.AbsDevice;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class BindDeviceM {
    private List<IBindDevice> bindDevices = new ArrayList<>();
    /**
     * The holder class creates the single instance when the class is first used.
     */
    public static BindDeviceM INSTANCE = Builder.INSTANCE;


    public void addBindDevice(IBindDevice bindDevice) {
        bindDevices.add(bindDevice);
    }

    public boolean canBindDevice(AbsDevice device, HashSet<String> alibabaSkus) {
        // With no checkers registered the answer is always false.
        if (bindDevices.isEmpty()) return false;

        for (IBindDevice bindDevice : bindDevices) {
            if (bindDevice.isSupportBindDevice(device,alibabaSkus)) {
                return true;
            }
        }
        return false;
    }

    private BindDeviceM() {
    }

    private static class Builder {
        private static BindDeviceM INSTANCE = new BindDeviceM();
    }
}
