/*
 * Callback that receives the blended progress value computed by VideoProgressAve.
 */
package com.lanronia.compress;

public interface VideoProgressListener {
    void onProgress(float precent);
}
