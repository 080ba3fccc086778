/*
 * Callback contract for receiving listen state changes and a release notice.
 */
package com.lanronia.h721214.listen;

public interface IListen {
    void onStateChange(ListenState listenState);

    void onRelease();
}
