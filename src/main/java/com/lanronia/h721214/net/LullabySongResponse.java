/*
 * Reply holding the lullaby song list. getSongList returns a new empty list when data is missing;
 * otherwise it returns the parsed list, which may be null.
 */
package com.lanronia.h721214.net;

import com.lanronia.h721214.lullaby.Lullaby;
import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

@KeepNoProguard
public class LullabySongResponse extends BaseResponse {
    private Result data;

    public List<Lullaby> getSongList() {
        return data == null ? new ArrayList<>() : data.songList;
    }

    @KeepNoProguard
    private static class Result {
        private List<Lullaby> songList;
    }
}
