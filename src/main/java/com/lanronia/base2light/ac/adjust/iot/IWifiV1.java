/*
 * Adds to IWifi a boolean check over a command type and a sub-command type.
 */
package com.lanronia.base2light.ac.adjust.iot;

public interface IWifiV1 extends IWifi {
    boolean checkPact(int commandType, int subCommandType);
}
