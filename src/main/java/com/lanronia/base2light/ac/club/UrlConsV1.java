/*
 * Has no members; the private constructor blocks any instance.
 */
package com.lanronia.base2light.ac.club;

public final class UrlConsV1 {
    private UrlConsV1(){
    }
}
