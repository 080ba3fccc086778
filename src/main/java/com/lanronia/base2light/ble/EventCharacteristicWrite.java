/*
 * Declares an empty type with no fields or methods beyond the defaults.
 */
package com.lanronia.base2light.ble;

public class EventCharacteristicWrite {
}
