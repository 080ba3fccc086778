// Stand-in for playerbase's ReceiverGroup (video player library not served): the covers of a player by key, and the values they share.
package com.kk.taurus.playerbase.receiver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReceiverGroup implements IReceiverGroup {
    /** Hears covers come and go, so a player can show or drop their views. */
    public interface OnReceiverGroupChangeListener {
        void onReceiverAdded(BaseCover cover);

        void onReceiverRemoved(BaseCover cover);
    }

    private final Map<String, BaseCover> covers = new LinkedHashMap<>();
    private final GroupValue groupValue;
    private OnReceiverGroupChangeListener changeListener;

    public ReceiverGroup(GroupValue groupValue) {
        this.groupValue = groupValue == null ? new GroupValue() : groupValue;
    }

    public void addReceiver(String key, BaseCover cover) {
        removeReceiver(key);
        covers.put(key, cover);
        cover.bind(groupValue);
        if (changeListener != null) changeListener.onReceiverAdded(cover);
    }

    public void removeReceiver(String key) {
        BaseCover cover = covers.remove(key);
        if (cover == null) return;
        if (changeListener != null) changeListener.onReceiverRemoved(cover);
        cover.unbind();
    }

    public List<BaseCover> getCovers() {
        return new ArrayList<>(covers.values());
    }

    public GroupValue getGroupValue() {
        return groupValue;
    }

    public void setOnReceiverGroupChangeListener(OnReceiverGroupChangeListener listener) {
        changeListener = listener;
    }
}
