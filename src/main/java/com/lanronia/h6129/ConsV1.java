package com.lanronia.h6129;

/**
 * Static-only holder: the private constructor below prevents any instance from being created.
 */
public final class ConsV1 {
    private ConsV1() {
        //no instance
    }
}
