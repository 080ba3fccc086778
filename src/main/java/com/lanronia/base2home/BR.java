/*
 * Integer ids kept as static constants and set in a static block.
 */
package com.lanronia.base2home;

public class BR {
    public static final int zeroId;
    public static final int viewModel;

    static {
        zeroId = 0;
        viewModel = 3;
    }
}
