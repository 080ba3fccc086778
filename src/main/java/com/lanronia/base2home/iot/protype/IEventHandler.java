/*
 * Contract for turning one raw JSON message string into a posted event; each protocol version
 * supplies its own implementation.
 */
package com.lanronia.base2home.iot.protype;

public interface IEventHandler {
    void process(String jsonStr);
}
