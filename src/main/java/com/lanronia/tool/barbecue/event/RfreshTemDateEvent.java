/*
 * Pairs a ProbeId with a list of TemModel entries; the list is stored as passed, so later changes
 * to it show through the event.
 */
package com.lanronia.tool.barbecue.event;

import com.lanronia.tool.barbecue.model.TemModel;
import com.lanronia.tool.barbecue.type.ProbeId;

import java.util.List;

public class RfreshTemDateEvent {
    public ProbeId probeId;
    public List<TemModel> temModels;

    public RfreshTemDateEvent(ProbeId probeId, List<TemModel> temModels) {
        this.probeId = probeId;
        this.temModels = temModels;
    }
}
