/*
 * Event type with only a private constructor, so no code outside the class can create instances.
 */
package com.lanronia.h6102.ble;

public class EventChangeGradual {

    private EventChangeGradual() {
    }

}
