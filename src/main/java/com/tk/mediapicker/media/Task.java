/*
 * Links one queued UploadTask to its group id and its kind.
 */
package com.tk.mediapicker.media;

import com.lanronia.base2home.upload.UploadTask;

public class Task {
    public int type; // 0 none , 1 video , 2 image
    /**
     * A video and its cover share this id.
     */
    public int groupId;
    public com.lanronia.base2home.upload.UploadTask uploadTask;
}
