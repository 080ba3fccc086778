package com.lanronia.ble;

/**
 * The private constructor prevents instances, and the class declares no members.
 */
public class BleCons {
    private BleCons() {
        //do nothing
    }
}
