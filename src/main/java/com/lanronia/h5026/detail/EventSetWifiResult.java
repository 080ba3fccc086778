/*
 * Empty event type with no fields.
 */
package com.lanronia.h5026.detail;

public class EventSetWifiResult {
}
