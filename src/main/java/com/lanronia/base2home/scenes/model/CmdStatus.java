/*
 * Four command status values, the same as BleCmdStatus without none.
 */
package com.lanronia.base2home.scenes.model;

public enum  CmdStatus {
    waiting,
    fail,
    success,
    notSupport;
}
