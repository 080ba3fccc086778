/*
 * Has no members, and its private constructor prevents instances.
 */
package com.lanronia.ap;

public class ApConstant {
    private ApConstant() {
    }
}
