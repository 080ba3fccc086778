package cn.galvilio.icdevicemanager.model.device;

/**
 * A device known to the SDK, identified by its Bluetooth address.
 */
public class ICDevice {
    public String macAddr;

    public ICDevice() {
    }

    public ICDevice(String macAddr) {
        this.macAddr = macAddr;
    }

    public String getMacAddr() {
        return macAddr;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }
}
