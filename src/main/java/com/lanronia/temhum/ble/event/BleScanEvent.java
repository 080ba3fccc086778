/*
 * Empty event type: it carries no data, only its own class.
 */
package com.lanronia.temhum.ble.event;

public class BleScanEvent {
}
