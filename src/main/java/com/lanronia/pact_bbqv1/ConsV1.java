/*
 * Holds no members, and its private constructor blocks creating instances.
 */
package com.lanronia.pact_bbqv1;

public class ConsV1 {
    private ConsV1(){

    }
}
