/*
 * Class with no members whose private constructor blocks creating it from outside.
 */
package com.lanronia.base2home.theme;

public class EventTheme{

    private EventTheme() {
    }
}
