/*
 * Persisted, process-wide record of feedback replies: the last reply time, whether it has been
 * read, and the ids already read. read loads the record once through StorageInfra, creating and
 * writing a default if nothing is stored, then caches it in a static field. Each mutator changes
 * state and then calls writeDef.
 */
package com.lanronia.base2home.community.reply;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.Collection;
import java.util.HashSet;

public class FeedbackReplyConfig extends AbsConfig {
    private static FeedbackReplyConfig config;
    private boolean hadRead;
    private long lastReplyTime;
    /**
     * initDefaultAttrs leaves this set untouched; only clearHadReadIds empties it.
     */
    private HashSet<Long> hadReadIds = new HashSet<>();

    public static FeedbackReplyConfig read() {
        if (config == null) {
            FeedbackReplyConfig readConfig = StorageInfra.get(FeedbackReplyConfig.class);
            if (readConfig == null) {
                readConfig = new FeedbackReplyConfig();
                readConfig.writeDef();
            }
            config = readConfig;
        }
        return config;
    }

    public void clearHadReadIds() {
        lastReplyTime = 0;
        hadReadIds.clear();
        hadRead = false;
        writeDef();
    }

    /**
     * Returns the live set, not a copy, so callers share this instance's state.
     */
    public HashSet<Long> getHadReadIds() {
        return hadReadIds;
    }

    public long getLastReplyTime() {
        return lastReplyTime;
    }

    @Override
    protected void initDefaultAttrs() {
        lastReplyTime = 0L;
        hadRead = false;
    }

    public boolean isHadRead() {
        return hadRead;
    }

    public void readFeedback(long applyId) {
        hadReadIds.add(applyId);
        writeDef();
    }

    public void readFeedbackReply() {
        // When the flag is already set, the method returns early and skips the write.
        if (hadRead) {
            return;
        }
        hadRead = true;
        writeDef();

    }

    public void removeHadReadPost(Collection<Long> ids) {
        for (long id : ids) {
            hadReadIds.remove(id);
        }
        writeDef();
    }

    /**
     * Storing a new reply time resets hadRead, so the next readFeedbackReply call writes again.
     */
    public void saveReplyTime(long time) {
        lastReplyTime = time;
        hadRead = false;
        writeDef();
    }
}
