/*
 * Keeps the latest message list, an inProfile flag and the ids of messages already seen, and calls
 * writeDef after each change. hadNewMessages compares the two lists. The seen ids therefore stay
 * as they were until updateMessages with record set, or recordAll, rebuilds them from the current
 * messages.
 */
package com.lanronia.home.main.profile;

import com.lanronia.base2home.main.tab.Messages;
import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.ArrayList;
import java.util.List;

public class MessagesConfig extends AbsConfig {
    private List<Messages> messages = new ArrayList<>();
    private boolean inProfile;
    private List<String> hadReadMessages = new ArrayList<>();

    public static MessagesConfig read() {
        // When storage has no saved config, a new one is created and written at once.
        MessagesConfig config = StorageInfra.get(MessagesConfig.class);
        if (config == null) {
            config = new MessagesConfig();
            config.writeDef();
        }
        return config;
    }

    public boolean isInProfile() {
        return inProfile;
    }

    public void intoProfile(boolean inProfile) {
        this.inProfile = inProfile;
        writeDef();
    }

    /**
     * A null list is stored as empty; the caller's list itself is kept, not a copy.
     */
    public void updateMessages(List<Messages> messages, boolean record) {
        if (messages == null) {
            messages = new ArrayList<>();
        }
        this.messages = messages;
        if (record) {
            hadReadMessages.clear();
            for (Messages item : messages) {
                hadReadMessages.add(item.getMsgId());
            }
        }
        writeDef();
    }

    /**
     * Example: with messages a and b, and only a recorded, this gives true; an empty list gives
     * false.
     */
    public boolean hadNewMessages() {
        if (messages.isEmpty())
            return false;
        for (Messages item : messages) {
            if (!hadReadMessages.contains(item.getMsgId())) {
                return true;
            }
        }
        return false;
    }

    public void recordAll() {
        hadReadMessages.clear();
        for (Messages item : messages) {
            hadReadMessages.add(item.getMsgId());
        }
        writeDef();
    }

    public List<Messages> getMessages() {
        return messages;
    }

    @Override
    protected void initDefaultAttrs() {

    }
}
