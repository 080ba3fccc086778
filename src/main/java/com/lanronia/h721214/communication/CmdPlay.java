/*
 * Play command for Cmd.play with a value and a song id; the one-argument constructor delegates
 * with song id 0.
 */
package com.lanronia.h721214.communication;

import com.lanronia.base2home.iot.AbsCmd;
import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class CmdPlay extends AbsCmd {
    private int val;

    public int getSongId() {
        return songId;
    }

    private int songId;

    public int getVal() {
        return val;
    }

    public CmdPlay(int val) {
        this(val, 0);
    }

    public CmdPlay(int val, int songId) {
        this.val = val;
        this.songId = songId;
    }

    @Override
    public String getCmd() {
        return Cmd.play;
    }
}
