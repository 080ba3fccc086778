/*
 * Callbacks reporting search progress, device not found, function UI setup, normal state, or
 * unsupported protocol.
 */
package com.lanronia.base2light.pact;

public interface IFrameResult {
    void finding();

    void noFoundDevice();

    void initFucUi();

    void normal();

    void noSupportPact();
}
