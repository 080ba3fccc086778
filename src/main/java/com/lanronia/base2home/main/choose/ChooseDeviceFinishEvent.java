/*
 * An empty class with no fields or methods, so an instance carries nothing beyond its type.
 */
package com.lanronia.base2home.main.choose;

public class ChooseDeviceFinishEvent {
}
