/*
 * Has no members and a private constructor, so nothing outside it can create one.
 */
package com.lanronia.bulblightv2.ble;

public class EventChangeLimit  {

    private EventChangeLimit() {
    }
}
