/*
 * Callback with one method that receives a recorded video's path.
 */
package com.tk.mediapicker.media;

public interface IVideoRecord {
    void onVideoRecorded(String videoPath);
}
