/*
 * Has no members, and the private constructor stops anyone creating an instance.
 */
package com.lanronia.bulblightstringv1;

public class ConsV1 {
    private ConsV1() {
    }
}
