/*
 * Has no members, and the private constructor prevents instances.
 */
package com.lanronia.base2newth;

public class ThConsV1 {
    private ThConsV1(){}
}
