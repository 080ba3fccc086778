/*
 * Callback that receives the new arming state and remaining time after a defend request.
 */
package com.lanronia.h5026.sku;

public interface IDefendResult {
    void defendResult(int defend,long time);
}
