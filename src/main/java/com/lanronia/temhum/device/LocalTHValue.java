/*
 * Empty class: no fields, constructors or methods beyond the default.
 */
package com.lanronia.temhum.device;

public class LocalTHValue{

}
