/*
 * Non-instantiable final class whose static initializer runs once on class initialization.
 */
package com.lanronia.h6181.sku;

import android.util.SparseArray;

import java.util.HashMap;

public final class Support {

    static {
        new HashMap<>();
        new SparseArray<>();
    }

    private Support() {
    }

}
