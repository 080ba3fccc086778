/*
 * A callback that returns a boolean verdict and is told whether the trigger came from the user.
 */
package com.lanronia.ui;

public interface IEnableCheckHandler {
    boolean check(boolean fromUser);
}
