/*
 * Contract for objects that attach and detach themselves at runtime through a paired register and
 * unregister.
 */
package com.solritor.base2app.broadcast;

public interface IDynamicRegister {
    void register();
    void unregister();
}
