/*
 * Immutable song id and name pair listed by the lullaby screen; the id is what play commands send
 * to the device.
 */
package com.lanronia.h721214.lullaby;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class Lullaby {
    private int songId;
    private String songName;
    public Lullaby(int songId, String songName) {
        this.songId = songId;
        this.songName = songName;
    }

    int getSongId() {
        return songId;
    }

    String getSongName() {
        return songName;
    }
}
