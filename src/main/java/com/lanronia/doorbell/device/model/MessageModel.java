/*
 * Wraps a Messages item for an adapter, passing the ordinal of the message type to the base model
 * as its view type.
 */
package com.lanronia.doorbell.device.model;

import com.lanronia.doorbell.device.Messages;
import com.solritor.base2app.adapter.AbsAdapterModel;

public class MessageModel extends AbsAdapterModel {

    protected Messages message;

    public MessageModel(Messages messages) {
        super(messages.getType().ordinal());
        message = messages;
    }

    public Messages getMessage() {
        return message;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MessageModel)) {
            return false;
        }
        MessageModel model = (MessageModel) o;
        // Only ids are compared, so two models for the same message are equal even when their
        // other fields differ.
        return message.getId() == model.getMessage().getId();
    }
}
