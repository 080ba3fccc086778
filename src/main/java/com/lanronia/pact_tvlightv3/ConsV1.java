/*
 * Holds no members, and the private constructor blocks instantiation from outside the class.
 */
package com.lanronia.pact_tvlightv3;

public class ConsV1 {
    private ConsV1() {
    }
}
