/*
 * Handles one notification type; AbsNotifyComm passes it the 17-byte body.
 */
package com.lanronia.base2newth;

public abstract class AbsNotifyParse {
    protected abstract byte getType();

    protected abstract void handle(byte[] bytes);
}
