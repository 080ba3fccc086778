/*
 * Callbacks for when Bluetooth work ends or a data read is skipped.
 */
package com.lanronia.thmultiblev1.adjust;

public interface IBleOpOver {

    void bleOpOver();

    void ignoreBleReadData();
}
