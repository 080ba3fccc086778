/*
 * Has no members, and the private constructor prevents instances.
 */
package com.lanronia.base2newth;

public final class UrlConsV1 {
    private UrlConsV1(){}
}
