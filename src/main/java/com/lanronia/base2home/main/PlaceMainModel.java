/*
 * Main-list model with null sku, sn and name, creatable only from this package or from subclasses.
 */
package com.lanronia.base2home.main;

public class PlaceMainModel extends AbsMainModel {
    protected PlaceMainModel() {
        super(null, null, null);
    }
}
