/*
 * Copies scan filter fields between the package's own ScanFilter and
 * android.bluetooth.le.ScanFilter, one field at a time: device address, device name, service data,
 * service UUID with its mask, and manufacturer data. buildSystemFilter is what both scan managers
 * call to turn stored filters into system filters, and buildLocalFilter goes the other way. Both
 * methods are static.
 */
package com.dravanex.qnble.scanner;

import android.os.Build;

import androidx.annotation.RequiresApi;

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
public class ScanFilterTransform {

    /**
     * Private, so the class is used only through its static methods.
     */
    private ScanFilterTransform() {
    }

    public static ScanFilter buildLocalFilter(android.bluetooth.le.ScanFilter filter) {
        return new ScanFilter.Builder()
                .setDeviceAddress(filter.getDeviceAddress())
                .setDeviceName(filter.getDeviceName())
                .setServiceData(filter.getServiceDataUuid(), filter.getServiceData())
                .setServiceUuid(filter.getServiceUuid(), filter.getServiceUuidMask())
                .setManufacturerData(filter.getManufacturerId(), filter.getManufacturerData())
                .setManufacturerData(filter.getManufacturerId(), filter.getManufacturerData(), filter.getManufacturerDataMask())
                .build();
    }

    public static android.bluetooth.le.ScanFilter buildSystemFilter(ScanFilter filter) {
        android.bluetooth.le.ScanFilter.Builder builder = new android.bluetooth.le.ScanFilter.Builder()
                .setDeviceAddress(filter.getDeviceAddress())
                .setDeviceName(filter.getDeviceName());
        // Service data is set only when its UUID is present, because the system builder rejects a
        // null service-data UUID.
        if (filter.getServiceDataUuid() != null) {
            builder.setServiceData(filter.getServiceDataUuid(), filter.getServiceData());
        }
        // The masked manufacturer-data call runs second, so its data and mask replace those set by
        // the unmasked call just before it.
        return builder
                .setServiceUuid(filter.getServiceUuid(), filter.getServiceUuidMask())
                .setManufacturerData(filter.getManufacturerId(), filter.getManufacturerData())
                .setManufacturerData(filter.getManufacturerId(), filter.getManufacturerData(), filter.getManufacturerDataMask())
                .build();
    }
}
