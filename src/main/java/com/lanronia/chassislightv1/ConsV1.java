/*
 * Holder class whose private constructor stops instantiation; it declares no constants.
 */
package com.lanronia.chassislightv1;

public class ConsV1 {
    private ConsV1() {

    }
}
