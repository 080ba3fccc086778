/*
 * Holds no members; the private constructor stops anyone from creating instances.
 */
package com.lanronia.base2home.analytics;

public class ParamKey {

    private ParamKey() {
    }

}
