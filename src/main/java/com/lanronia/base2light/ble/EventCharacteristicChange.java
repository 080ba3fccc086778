/*
 * Carries one characteristic value together with its service and characteristic UUIDs to EventBus
 * subscribers. Instances are made only inside post, which publishes each one on the default bus at
 * once. The UUID getters are package-private, so only code in this package can read them.
 */
package com.lanronia.base2light.ble;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class EventCharacteristicChange {
    private UUID serviceUuid;
    private UUID characteristicUuid;
    private byte[] value;

    private EventCharacteristicChange(UUID serviceUuid, UUID characteristicUuid, byte[] value) {
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
        this.value = value;

    }

    public static void post(UUID serviceUuid, UUID characteristicUuid, byte[] value) {
        EventBus.getDefault().post(new EventCharacteristicChange(serviceUuid, characteristicUuid, value));
    }

    UUID getCharacteristicUuid() {
        return characteristicUuid;
    }

    UUID getServiceUuid() {
        return serviceUuid;
    }

    public byte[] getValue() {
        return value;
    }
}
