/*
 * Base config: the constructor fills in defaults, and writeDef saves the object as JSON under its
 * class name.
 */
package com.solritor.base2app.infra;

public abstract class AbsConfig {
    protected AbsConfig() {
        initDefaultAttrs();
    }

    protected abstract void initDefaultAttrs();

    public void writeDef() {
        StorageInfra.put(this);
    }
}
