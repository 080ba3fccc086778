/*
 * Carries a list of temperature models tied to one probe id for event subscribers.
 */
package com.lanronia.bbqmulti.ui.event;

import com.lanronia.bbqmulti.model.ProbeId;
import com.lanronia.bbqmulti.model.TemModel;

import java.util.List;

public class RefreshTemDateEvent {
    public List<TemModel> temModels;
    public ProbeId probeId;

    /**
     * The list reference is kept as passed, so later changes to that list show through the event.
     */
    public RefreshTemDateEvent(List<TemModel> temModels, ProbeId probeId) {
        this.temModels = temModels;
        this.probeId = probeId;
    }
}
