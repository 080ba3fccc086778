/*
 * Activity lifecycle states that GuideManager broadcasts inside AcLifeCycleEvent.
 */
package com.lanronia.base2home.shopping;

public enum AcLifeCycle {
    resume,
    pause,
    stop
}
