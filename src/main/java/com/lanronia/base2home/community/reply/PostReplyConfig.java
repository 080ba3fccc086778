/*
 * Persisted, process-wide record of post replies: the last reply time, a read flag and the ids of
 * posts already read. read loads the record from StorageInfra on first call, writing a default if
 * none is stored, and keeps it in a static field. Every change goes through writeDef.
 */
package com.lanronia.base2home.community.reply;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.Collection;
import java.util.HashSet;

public class PostReplyConfig extends AbsConfig {
    private static PostReplyConfig postReplyConfig;
    private boolean hadRead;
    private long lastPostReplyTime;
    private HashSet<Long> hadReadPostIds = new HashSet<>();

    public static PostReplyConfig read() {
        if (postReplyConfig == null) {
            PostReplyConfig config = StorageInfra.get(PostReplyConfig.class);
            if (config == null) {
                config = new PostReplyConfig();
                config.writeDef();
            }
            postReplyConfig = config;
        }
        return postReplyConfig;
    }

    public void clearHadReadPostIds() {
        lastPostReplyTime = 0L;
        hadReadPostIds.clear();
        hadRead = false;
        writeDef();
    }

    /**
     * Returns the live set, not a copy, so changes made by callers alter this config's state.
     */
    public HashSet<Long> getHadReadPostIds() {
        return hadReadPostIds;
    }

    public long getLastPostReplyTime() {
        return lastPostReplyTime;
    }

    @Override
    protected void initDefaultAttrs() {
        lastPostReplyTime = 0L;
        hadRead = false;
    }

    public boolean isHadRead() {
        return hadRead;
    }

    public void postRead(long postId) {
        hadReadPostIds.add(postId);
        writeDef();
    }

    /**
     * When the flag is already set, the method returns early, so repeat calls write nothing.
     */
    public void readPostReply() {
        if (hadRead) {
            return;
        }
        hadRead = true;
        writeDef();

    }

    /**
     * Ids not in the set are ignored, and writeDef runs even if nothing changed. A null element in
     * postIds throws NullPointerException when unboxed to long.
     */
    public void removeHadReadPost(Collection<Long> postIds) {
        for (long postId : postIds) {
            hadReadPostIds.remove(postId);
        }
        writeDef();
    }

    /**
     * Saving a new time resets hadRead, so the reply counts as unread again.
     */
    public void saveLastPostReplyTime(long time) {
        lastPostReplyTime = time;
        hadRead = false;
        writeDef();
    }
}
