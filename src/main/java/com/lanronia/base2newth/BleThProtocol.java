/*
 * Final class with no members that cannot be instantiated.
 */
package com.lanronia.base2newth;

public final class BleThProtocol {
    private BleThProtocol() {
    }// 禁止实例化
}
