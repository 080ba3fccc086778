/*
 * Empty constant holder; the private constructor blocks creating instances from outside the class.
 */
package com.lanronia.bulblightstringv2;

public class ConsV1 {

    private ConsV1() {}

}
