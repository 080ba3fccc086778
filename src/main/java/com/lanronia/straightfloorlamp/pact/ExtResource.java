/*
 * Plain holder for three public string fields, with no logic of its own.
 */
package com.lanronia.straightfloorlamp.pact;

public class ExtResource {
    public String extA;
    public String extB;
    public String extC;
}
