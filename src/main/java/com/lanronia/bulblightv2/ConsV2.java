/*
 * A constant holder with no members; the private constructor blocks instantiation.
 */
package com.lanronia.bulblightv2;

public class ConsV2 {

    private ConsV2(){

    }
}
