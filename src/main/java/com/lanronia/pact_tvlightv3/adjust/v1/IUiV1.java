/*
 * Receives the sub on/off index that FrameV1 forwards, for UIs that implement it.
 */
package com.lanronia.pact_tvlightv3.adjust.v1;

public interface IUiV1 {
    void onOffSubChange(int subIndex);
}
