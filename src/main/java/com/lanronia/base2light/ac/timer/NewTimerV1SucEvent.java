/*
 * Holds no fields, and its private constructor prevents creation from outside the class.
 */
package com.lanronia.base2light.ac.timer;

public class NewTimerV1SucEvent {
    private NewTimerV1SucEvent() {
    }
}
