package com.lanronia.base2home.community.video;

import android.graphics.Bitmap;

/**
 * Entry in the cover frame list: type 0 with no bitmap is a placeholder, while type 1 holds one
 * video frame.
 */
public class ConverModel {
    private int type = 0;
    public Bitmap bitmap;

    public int getType() {
        return type;
    }

    public ConverModel() {

    }

    public ConverModel(Bitmap bitmap) {
        this.type = 1;
        this.bitmap = bitmap;
    }
}
