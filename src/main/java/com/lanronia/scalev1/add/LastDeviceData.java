/*
 * A class with no fields; ConnectDialog serialises it as the last-data JSON.
 */
package com.lanronia.scalev1.add;

public class LastDeviceData {
}
