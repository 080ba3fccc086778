/*
 * Empty public class with no fields, methods or constructors declared.
 */
package com.lanronia.skipv1.sku;

public class Sku {
}
