/*
 * Lets callers pass a sub on/off change by index to the frame; FrameV1 implements it and forwards
 * the change to its UI.
 */
package com.lanronia.pact_tvlightv3.adjust.v1;

public interface IFrameV1 {
    void onOffSubChange(int subIndex);
}
