/*
 * Has no members, and its private constructor blocks instances from outside the class.
 */
package com.lanronia.base2home.main;

public class Sku {
    private Sku(){

    }
}
