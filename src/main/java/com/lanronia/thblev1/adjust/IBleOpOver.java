/*
 * Lets BleOp4Detail report that its work ended or the data read was ignored.
 */
package com.lanronia.thblev1.adjust;

public interface IBleOpOver {
    void bleOpOver();
    void ignoreBleReadData();
}
