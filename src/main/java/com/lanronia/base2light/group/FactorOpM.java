/*
 * Keeps a process-wide registry of AbsGroupFactor instances and answers which factor handles a
 * device and whether all devices in a group share one factor. Factors are searched in registration
 * order, so the first whose matches accepts a device wins. The value -1 stands for "no factor" in
 * every type lookup.
 */
package com.lanronia.base2light.group;

import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2home.scenes.model.GroupModel;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class FactorOpM {
    /**
     * A concurrent queue lets registration and iteration run on different threads without locking;
     * iteration sees a weakly consistent snapshot.
     */
    private ConcurrentLinkedQueue<AbsGroupFactor> factors = new ConcurrentLinkedQueue<>();
    /**
     * Builder.INSTANCE is read during FactorOpM's own class initialisation, so the singleton
     * exists as soon as FactorOpM is loaded.
     */
    public static FactorOpM INSTANCE = Builder.INSTANCE;

    private static class Builder {
        private static FactorOpM INSTANCE = new FactorOpM();
    }

    private FactorOpM() {
    }

    public void register(AbsGroupFactor factor) {
        // Duplicates are not checked; registering the same factor twice leaves lookups unchanged
        // because the first match is returned.
        factors.add(factor);
    }

    public AbsGroupFactor getFactor(int factorType) {
        // -1 is the value getFactorType returns for "no factor", so it returns null without
        // scanning.
        if (factorType == -1) {
            return null;
        }
        for (AbsGroupFactor factor : factors) {
            if (factor.getType() == factorType) {
                return factor;
            }
        }
        return null;
    }

    public int getFactorType(DeviceModel deviceModel) {
        if (null == deviceModel) {
            return -1;
        }
        // A null device and a device with no matching factor both give -1, which getFactor maps
        // back to null.
        AbsGroupFactor factor = findFactor(deviceModel.getGoodsType(), deviceModel.getSku(), deviceModel.versionSoft, deviceModel.versionHard);
        if (null == factor) {
            return -1;
        }
        return factor.getType();
    }

    public AbsGroupFactor findFactor(int goodsType, String sku, String versionSoft, String versionHard) {
        for (AbsGroupFactor factor : factors) {
            if (factor.matches(goodsType, sku, versionSoft, versionHard)) {
                return factor;
            }
        }
        return null;
    }


    /**
     * 要求所有成员都是同一个 factor type
     */
    public boolean isSameFactorType(GroupModel groupModel) {
        // A null group counts as uniform, and so does a group whose device list is null or empty,
        // which falls through to true.
        if (null == groupModel) {
            return true;
        }
        List<DeviceModel> devices = groupModel.devices;
        if (null != devices && !devices.isEmpty()) {
            DeviceModel deviceModel = devices.get(0);
            AbsGroupFactor factor = findFactor(deviceModel.getGoodsType(), deviceModel.getSku(), deviceModel.versionSoft, deviceModel.versionHard);
            if (null == factor) {
                return false;
            }
            int type = factor.getType();
            // The loop checks the first device again. Any device without a factor fails the group;
            // for example, types [3, 3, 5] return false at the third device.
            for (DeviceModel model : devices) {
                AbsGroupFactor factor1 = findFactor(model.getGoodsType(), model.getSku(), model.versionSoft, model.versionHard);
                if (null == factor1) {
                    return false;
                }
                if (type != factor1.getType()) {
                    return false;
                }
            }
        }
        return true;
    }
}
