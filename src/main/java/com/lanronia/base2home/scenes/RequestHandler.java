/*
 * Carries out a command that has no IoT string; the callback CmdSender passes may be null.
 */
package com.lanronia.base2home.scenes;

public interface RequestHandler {
    void post(ICmdCallBack callBack);
}
