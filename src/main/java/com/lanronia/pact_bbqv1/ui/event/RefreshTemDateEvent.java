/*
 * Holds a TemModel list in a public field; the constructor stores the given reference as is.
 */
package com.lanronia.pact_bbqv1.ui.event;

import com.lanronia.pact_bbqv1.model.TemModel;

import java.util.List;

public class RefreshTemDateEvent {
    public List<TemModel> temModels;

    public RefreshTemDateEvent(List<TemModel> models) {
        this.temModels = models;
    }
}
