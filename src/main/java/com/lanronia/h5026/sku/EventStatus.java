/*
 * Empty public class with no fields, methods or constructors.
 */
package com.lanronia.h5026.sku;

public class EventStatus {
}
