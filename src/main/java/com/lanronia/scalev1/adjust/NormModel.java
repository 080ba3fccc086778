/*
 * Holds one row: the Norms passed to the constructor, stored as the given array.
 */
package com.lanronia.scalev1.adjust;

public class NormModel {
    public Norm[] norms;

    public NormModel(Norm... norms) {
        this.norms = norms;
    }
}
