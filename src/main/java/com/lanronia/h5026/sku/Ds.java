/*
 * Device status read from the settings JSON in H5026Model: arming state, address, Bluetooth name,
 * heartbeat interval, battery and remaining defend time. Its getters and setters are
 * package-private, so only classes in this package can use them. Arming state and remaining time
 * are the only fields with setters, so only those two can change after parsing.
 */
package com.lanronia.h5026.sku;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class Ds {
    private int armingState;
    private String address;
    private String bleName;     //设备蓝牙名
    private int heartIntervalTime;
    private int battery;    //设备电量
    private long defendingRemainTime;

    String getAddress() {
        return address;
    }

    int getArmingState() {
        return armingState;
    }

    int getBattery() {
        return battery;
    }

    String getBleName() {
        return bleName;
    }

    long getDefendingRemainTime() {
        return defendingRemainTime;
    }

    int getHeartIntervalTime() {
        return heartIntervalTime;
    }

    void setArmingState(int armingState) {
        this.armingState = armingState;
    }

    void setDefendingRemainTime(long defendingRemainTime) {
        this.defendingRemainTime = defendingRemainTime;
    }
}
