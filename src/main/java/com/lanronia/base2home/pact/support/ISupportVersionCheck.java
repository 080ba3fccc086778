/*
 * Declares one no-argument, void callback, checkVersion, for implementers to supply.
 */
package com.lanronia.base2home.pact.support;

public interface ISupportVersionCheck {
    public void checkVersion();
}
