/*
 * Callbacks for the calibration screen's hint, done, back, full screen, Wi‑Fi and refresh actions.
 */
package com.lanronia.base2light.ac.calibration;

public interface IUiCalibration {

    void onHint();

    void onDone();

    void onBack();

    void onFullScreen();

    void configWifi();

    void onRefresh();
}
