/*
 * Single-method callback that receives a write's outcome as a boolean.
 */
package com.yolanda.health.qnblesdk.listener;

public interface WriteCallback {
    void writeSuc(boolean success);
}
