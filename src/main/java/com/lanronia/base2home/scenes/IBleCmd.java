/*
 * Gives the raw byte payload of a command built by a BleCmdBuilder.
 */
package com.lanronia.base2home.scenes;

public interface IBleCmd {
    byte[] getBleCmd();
}
