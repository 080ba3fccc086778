/*
 * Reads or writes one schedule group as a six-byte record and posts EventAutoTime with the
 * outcome. The query constructors pick a group index, sent as the single extra payload byte. The
 * info constructor supplies the record for getPayload. parseResponse turns a reply into a new
 * AutoTimeInfo. Each event carries the index, the parsed or supplied info, and the enabled flag
 * from the boolean constructor.
 */
package com.solritor.lightbelt.light.controller.time;

import com.solritor.lightbelt.ble.BleUtil;
import com.solritor.lightbelt.light.controller.BaseSingleController;
import com.solritor.lightbelt.light.event.EventAutoTime;

import org.greenrobot.eventbus.EventBus;

public class AutoTimeController extends BaseSingleController {
    private int index;
    private AutoTimeInfo info;

    /**
     * Set only by the boolean constructor; otherwise false. It is posted unchanged in both success
     * and failure events.
     */
    private boolean enabled;
    /**
     * 查询所有日程组
     */
    public AutoTimeController() {
        super(false);
        this.index = 0;
    }

    /**
     * 查询某一组
     */
    public AutoTimeController(int index) {
        super(false);
        this.index = index;
    }

    /**
     * 设置某一组
     */
    public AutoTimeController(AutoTimeInfo info) {
        super(true);
        this.index = 0;
        this.info = info;
    }

    public AutoTimeController(boolean enabled) {
        super(false);
        this.index = 0;
        this.enabled = enabled;
    }

    @Override
    public void parseResponse(byte[] response) {
        AutoTimeInfo autoTimeInfo = new AutoTimeInfo();
        autoTimeInfo.enabled = (response[0] != 0x00);
        // Each hour is capped at 23 and each minute at 59, so a reply byte of 30 for an hour
        // becomes 23.
        autoTimeInfo.startHour = Math.min(BleUtil.toUnsignedInt(response[1]), 23);
        autoTimeInfo.startMinute = Math.min(BleUtil.toUnsignedInt(response[2]), 59);
        autoTimeInfo.endHour = Math.min(BleUtil.toUnsignedInt(response[3]), 23);
        autoTimeInfo.endMinute = Math.min(BleUtil.toUnsignedInt(response[4]), 59);
        autoTimeInfo.group = BleUtil.toUnsignedInt(response[5]);
        // isActive reads this.info before it is replaced on the next line. The new info is
        // therefore active only when isQuery() is true and the previous info was already active.
        autoTimeInfo.active = isActive();
        this.info = autoTimeInfo;
    }

    @Override
    protected void notifySuccess() {
        EventBus.getDefault().post(new EventAutoTime(true, isQuery(), index, info, enabled));
    }

    @Override
    protected void notifyFailure() {
        EventBus.getDefault().post(new EventAutoTime(false, isQuery(), index, null, enabled));
    }

    private boolean isActive(){
        if(isQuery() && info != null && info.active){
            return true;
        }
        return false;
    }

    @Override
    protected byte[] getPayload() {
        // This is the same six-byte order that parseResponse reads: enabled as 1 or 0, start hour,
        // start minute, end hour, end minute, then group.
        byte[] payload = new byte[6];
        payload[0] = (byte) (info.enabled ? 0x01 : 0x00);
        payload[1] = (byte) info.startHour;
        payload[2] = (byte) info.startMinute;
        payload[3] = (byte) info.endHour;
        payload[4] = (byte) info.endMinute;
        payload[5] = (byte) info.group;
        return payload;
    }

    @Override
    protected byte[] getExtraPayload() {
        // The index is zero except when the index constructor was used.
        return new byte[]{(byte)index};
    }

    @Override
    public byte getCommand() {
        return 10;
    }
}
