/*
 * Status values for a BleCmdItem; unlike CmdStatus, it adds none.
 */
package com.lanronia.base2home.scenes.model;

public enum BleCmdStatus {
    none,
    waiting,
    fail,
    success,
    notSupport;
}
