/*
 * Receives a side's on/off change by index, as forwarded from FrameV1.
 */
package com.lanronia.pact_tvlightv4.adjust.v1;

public interface IUiV1 {
    void onOffSubChange(int index);
}
