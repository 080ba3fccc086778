/*
 * Extends the message model with a display width computed once at construction from the message
 * duration and the screen width, plus an id list and a selection flag that the list can change
 * later.
 */
package com.lanronia.doorbell.device.model;

import com.lanronia.doorbell.device.Messages;
import com.solritor.base2app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class VoiceModel extends MessageModel {

    private List<Integer> ids = new ArrayList<>();
    private int width;
    private int height;
    private boolean idsSet;
    private boolean selected;

    public VoiceModel(Messages messages) {
        super(messages);
        calculateWidth();
    }

    /**
     * Width grows linearly from 25% to 68% of the screen as duration goes from 0 to 25, then stays
     * at 68%; on a 1080-pixel screen (min 270, max 734) a duration of 10 gives 270 + (int)(464 *
     * 0.4) = 455.
     */
    private void calculateWidth() {
        float screenWidth = AppUtil.getScreenWidth();
        int max = (int) (screenWidth * 0.68f);
        int min = (int) (screenWidth * 0.25f);
        int w = (int) ((max - min) * Math.min(1.0f, message.getDuration() * 1.0f / 25));
        width = Math.min(max, w + min);
    }

    public List<Integer> getIds() {
        return ids;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isIdsSet() {
        return idsSet;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setIds(List<Integer> ids) {
        this.ids = ids;
        // Records that ids were assigned, which the default empty list alone cannot show.
        idsSet = true;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
