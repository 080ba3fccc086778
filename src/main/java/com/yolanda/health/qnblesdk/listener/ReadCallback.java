/*
 * Single-method callback that receives the data of a read as a string.
 */
package com.yolanda.health.qnblesdk.listener;

public interface ReadCallback {
    void readSuc(String data);
}
