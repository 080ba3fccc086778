/*
 * Receives the end of a server load: true on success or when no token exists, false on failure.
 */
package com.lanronia.base2newth.data;

public interface IServiceDataOpResult {
    void loadOver(boolean suc);
}
