/*
 * Lets each implementation decide whether a device can be bound.
 */
package com.lanronia.base2home.device;

import com.lanronia.base2home.main.AbsDevice;

import java.util.HashSet;

public interface IBindDevice {
    boolean isSupportBindDevice(AbsDevice device, HashSet<String> alibabaSkus);
}
