/*
 * Builds and reads the payload for a single scene mode and reports the outcome on EventBus. The
 * no-argument constructor, documented as a query, passes false to the base class and creates an
 * empty MultiSceneModel for parseResponse to fill. The setting constructor passes true and
 * supplies both the model and a flag. The flag is never sent to the device; it is only passed
 * along in both events.
 */
package com.solritor.lightbelt.light.controller.multi;

import com.solritor.base2app.infra.LogInfra;
import com.solritor.lightbelt.ble.BleUtil;
import com.solritor.lightbelt.light.controller.BaseMultipleController;
import com.solritor.lightbelt.light.event.EventMultiScene;

import org.greenrobot.eventbus.EventBus;

public class SceneModeController extends BaseMultipleController {
    private static final String TAG = SceneModeController.class.getSimpleName();

    private MultiSceneModel model;

    /**
     * Set only by the setting constructor and false otherwise. It is carried unchanged into every
     * EventMultiScene posted by this controller.
     */
    private boolean flag;

    /**
     * 查询单个场景模式
     */
    public SceneModeController() {
        super(false);
        this.model = new MultiSceneModel();
    }

    /**
     * 设置某个场景模式
     *
     * @param model
     */
    public SceneModeController(MultiSceneModel model, boolean flag) {
        super(true);
        this.model = model;
        this.flag = flag;
    }

    @Override
    protected byte[] createPayload() {
        int len = 0;
        // len stays 0 when colorBytes is null or empty, and the payload is then just the header.
        if (model.colorBytes != null && model.colorBytes.length > 0) {
            len = model.colorBytes.length;
        }
        // The layout is type, brightness, speed, index and colour count, followed by the colour
        // bytes. For example, 2 colour bytes make a 7-byte payload with byte 4 equal to 2.
        byte[] payload = new byte[5 + len];
        payload[0] = (byte) model.type;//type
        payload[1] = (byte) model.brightness;//brightness
        payload[2] = (byte) model.speed;//speed
        payload[3] = (byte) model.index;//index
        payload[4] = (byte) len;//colors len

        if (model.colorBytes != null && model.colorBytes.length > 0) {
            System.arraycopy(model.colorBytes, 0, payload, 5, len);//颜色
        }

        return payload;
    }

    @Override
    protected void onSuccess() {
        // On success the model field is posted. After a query, this is the model that
        // parseResponse filled.
        EventBus.getDefault().post(new EventMultiScene(true, isQuery(), flag, model));
    }

    @Override
    protected void onFailure() {
        EventBus.getDefault().post(new EventMultiScene(false, isQuery(), flag, null));
    }

    @Override
    public void parseResponse(byte[] response) {
        // Mirrors createPayload: five header bytes, then as many colour bytes as byte 4 gives. For
        // example, response[4] = 2 copies response[5..6].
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
        return 1;
    }
}
