/*
 * Receives a command's outcome; CmdSender passes false on send failure or timeout.
 */
package com.lanronia.base2home.scenes;

public interface ICmdCallBack {
    void onResult(boolean success);
}
