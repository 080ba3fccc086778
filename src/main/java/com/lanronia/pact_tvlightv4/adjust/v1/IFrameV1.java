/*
 * Lets callers tell the frame that one side's on/off state changed, identified by its index.
 */
package com.lanronia.pact_tvlightv4.adjust.v1;

public interface IFrameV1 {
    void onOffSubChange(int index);
}
