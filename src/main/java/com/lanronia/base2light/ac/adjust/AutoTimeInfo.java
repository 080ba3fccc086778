/*
 * An empty class with no fields or methods, so it carries no data.
 */
package com.lanronia.base2light.ac.adjust;

public class AutoTimeInfo {
}
