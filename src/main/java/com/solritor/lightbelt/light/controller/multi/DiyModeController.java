/*
 * Builds and reads the payload for a single Diy setting and reports the outcome on EventBus. The
 * no-argument constructor, documented as a query, passes false to the base class and starts from
 * an empty MultiDiyModel for parseResponse to fill. The constructor that takes a model passes
 * true, and createPayload serialises that model. onSuccess posts the model field, while onFailure
 * posts null in its place.
 */
package com.solritor.lightbelt.light.controller.multi;

import com.solritor.base2app.infra.LogInfra;
import com.solritor.lightbelt.ble.BleUtil;
import com.solritor.lightbelt.light.controller.BaseMultipleController;
import com.solritor.lightbelt.light.event.EventMultiDiy;

import org.greenrobot.eventbus.EventBus;

public class DiyModeController extends BaseMultipleController {
    private static final String TAG = DiyModeController.class.getSimpleName();

    /**
     * In the query form this is filled by parseResponse. In the set form it is the caller's model,
     * which createPayload reads.
     */
    private MultiDiyModel model;

    /**
     * 查询单个Diy参数
     */
    public DiyModeController() {
        super(false);
        this.model = new MultiDiyModel();
    }

    /**
     * 设置某个Diy
     *
     * @param model
     */
    public DiyModeController(MultiDiyModel model) {
        super(true);
        this.model = model;
    }

    @Override
    protected byte[] createPayload() {
        // colorLen stays 0 when colorBytes is null or empty, so no colour bytes follow the header.
        int colorLen = 0;
        if (model.colorBytes != null && model.colorBytes.length > 0) {
            colorLen = model.colorBytes.length;
        }

        int emitterLen = 0;
        // Points are written only when both arrays are present; if either is null, the count byte
        // and the point area are left out.
        if (model.evenPoints != null && model.oddPoints != null) {
            emitterLen = model.evenPoints.length + model.oddPoints.length;
        }

        // The payload is five header bytes, then the colour bytes, then, if there are points, one
        // count byte and the points. For example, 3 colour bytes with 2 even and 2 odd points
        // gives 5 + 3 + (4 + 1) = 13 bytes.
        byte[] payload = new byte[5 + colorLen + (emitterLen > 0 ? emitterLen + 1 : 0)];
        payload[0] = (byte) model.type;//type
        payload[1] = (byte) model.brightness;//brightness
        payload[2] = (byte) model.speed;//speed
        payload[3] = (byte) model.index;//number
        // Like the other header values, the length is cast to a byte.
        payload[4] = (byte) colorLen;//colors len

        if (model.colorBytes != null && model.colorBytes.length > 0) {
            System.arraycopy(model.colorBytes, 0, payload, 5, colorLen);//颜色
        }

        if (emitterLen > 0) {
            payload[5 + colorLen] = (byte) emitterLen;//灯珠数组长度

            int evenIndex = 0;
            // Even and odd points are interleaved after the count byte, with even points first. In
            // the 13-byte example, the even points go to offsets 9 and 11 and the odd points to 10
            // and 12. Each loop runs to the end of the payload, so the number of writes comes from
            // the payload length, not from the array lengths.
            for (int i = 6 + colorLen; i < payload.length; i += 2) {//偶数灯珠
                payload[i] = (byte) model.evenPoints[evenIndex];
                evenIndex++;
            }

            int oddIndex = 0;
            for (int i = 6 + colorLen + 1; i < payload.length; i += 2) {//奇数灯珠
                payload[i] = (byte) model.oddPoints[oddIndex];
                oddIndex++;
            }
        }

        return payload;
    }

    @Override
    protected void onSuccess() {
        EventBus.getDefault().post(new EventMultiDiy(true, isQuery(), model));
    }

    @Override
    protected void onFailure() {
        EventBus.getDefault().post(new EventMultiDiy(false, isQuery(), null));
    }

    @Override
    public void parseResponse(byte[] response) {
        // Only the five header bytes and the colour bytes are read back; the point arrays in the
        // model stay as they were. For example, response[4] = 3 copies response[5..7] into
        // colorBytes.
        int type = BleUtil.toUnsignedInt(response[0]);
        int brightness = BleUtil.toUnsignedInt(response[1]);
        int speed = BleUtil.toUnsignedInt(response[2]);
        int index = BleUtil.toUnsignedInt(response[3]);
        int colorLen = BleUtil.toUnsignedInt(response[4]);
        LogInfra.Log.i(TAG, "colorSize = " + colorLen);
        byte[] colorBytes = new byte[colorLen];
        System.arraycopy(response, 5, colorBytes, 0, colorLen);
        model.type = type;
        model.brightness = brightness;
        model.speed = speed;
        model.index = index;
        model.colorBytes = colorBytes;
    }

    @Override
    public byte getCommand() {
        return 2;
    }
}
