/*
 * Declares an abstract class with no members or behavior.
 */
package com.lanronia.widget.manager;

public abstract class IWidgetHelper {
}
