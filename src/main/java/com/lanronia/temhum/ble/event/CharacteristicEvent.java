/*
 * Carries a device address, a characteristic UUID and a raw value, and posts them on the default
 * EventBus. The constructor is private, so sendCharacteristicEvent is the only way to create one.
 */
package com.lanronia.temhum.ble.event;

import com.solritor.base2app.KeepNoProguard;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class CharacteristicEvent {
    private String address;
    private UUID characteristicUUID;
    private byte[] value;

    private CharacteristicEvent(String address, UUID characteristicUUID, byte[] value) {
        this.address = address;
        this.characteristicUUID = characteristicUUID;
        this.value = value;
    }

    public static void sendCharacteristicEvent(String address, UUID characteristicUUID,
                                               byte[] value) {
        CharacteristicEvent event = new CharacteristicEvent(address, characteristicUUID, value);
        EventBus.getDefault().post(event);
    }

    public String getAddress() {
        return address;
    }

    public UUID getCharacteristicUUID() {
        return characteristicUUID;
    }

    /**
     * Returns the stored array itself, not a copy, so every subscriber sees any change another
     * subscriber makes.
     */
    public byte[] getValue() {
        return value;
    }
}
