/*
 * Main-list model whose protected constructor passes null for all three base fields.
 */
package com.lanronia.gateway.mode;

import com.lanronia.base2home.main.AbsMainModel;

public class H5041MainModel extends AbsMainModel {
    protected H5041MainModel() {
        super(null,null,null);
    }
}
