/*
 * Empty class with no fields or methods.
 */
package com.lanronia.base2light.iot;

public class ResultMode {
}
