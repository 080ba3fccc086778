/*
 * Reads bulb colors over BLE one group of four bulbs at a time, chaining one controller per group,
 * and posts them as a BulbColorEvent once group totalGroups has replied. Each request carries its
 * group number as the extra payload. parseResponse copies the reply's four RGB triples into the
 * 24-slot bulbColors array, and the next controller in the chain gets that same array by
 * reference. Each follow-up request is enqueued on BleSingleComm from the main thread.
 */
package com.solritor.lightbelt.adjust.submode.color7001;

import android.os.Handler;
import android.os.Looper;

import com.solritor.base2app.infra.LogInfra;
import com.solritor.lightbelt.light.BleSingleComm;
import com.solritor.lightbelt.light.controller.BaseSingleController;

import org.greenrobot.eventbus.EventBus;

public class ReadBulbColorController extends BaseSingleController {
    /**
     * Starts at 1 and is overwritten by parseResponse with the group number from the reply.
     */
    public int bulbGroupIndex = 1;
    public byte[][] bulbColors = new byte[24][3];
    /**
     * Defaults to 3 groups (12 bulbs); the fragment passes 2, so it reads 8 bulbs.
     */
    private int totalGroups = 3;
    private boolean silentRead;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public ReadBulbColorController(boolean isSilent) {
        super(isSilent);
        this.silentRead = isSilent;
    }

    public ReadBulbColorController(boolean isSilent, int totalGroups) {
        super(isSilent);
        this.silentRead = isSilent;
        this.totalGroups = totalGroups;
    }

    @Override
    protected byte[] getPayload() {
        return new byte[0];
    }

    @Override
    protected byte[] getExtraPayload() {
        return new byte[]{(byte) bulbGroupIndex};
    }

    @Override
    protected void notifySuccess() {
        // The last group ends the chain; any earlier group schedules a request for the next one.
        if (bulbGroupIndex == totalGroups) {
            BulbColorEvent bulbColorEvent = new BulbColorEvent();
            bulbColorEvent.bulbColor = bulbColors;
            bulbColorEvent.result = true;
            EventBus.getDefault().post(bulbColorEvent);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    final ReadBulbColorController controller =
                            new ReadBulbColorController(silentRead, totalGroups);
                    LogInfra.Log.i("ReadBulbColorController", "onSuc:" +
                            "ReadBulbColorController");
                    // Next group follows the one just stored: after group 1 the new controller
                    // asks for group 2.
                    controller.bulbGroupIndex = bulbGroupIndex + 1;
                    // Shares the array, so slots filled by earlier groups are carried into the
                    // final event.
                    controller.bulbColors = bulbColors;
                    BleSingleComm.getInstance().enqueue(controller);
                }
            });
        }
    }

    @Override
    protected void notifyFailure() {
        // A failure still posts the colors gathered so far, with result set to false.
        BulbColorEvent bulbColorEvent = new BulbColorEvent();
        bulbColorEvent.bulbColor = bulbColors;
        bulbColorEvent.result = false;
        EventBus.getDefault().post(bulbColorEvent);
    }

    @Override
    public byte getCommand() {
        return (byte) 0xa2;
    }

    @Override
    public void parseResponse(byte[] response) {
        byte[][] temp = new byte[4][3];
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 3; j++) {
                // Byte 0 of the reply is the group number, and bytes 1 to 12 hold four triples;
                // triple i sits at bytes 3i+1 to 3i+3.
                temp[i][j] = response[3 * i + j + 1];
            }
        }
        bulbGroupIndex = response[0];
        for (int i = 0; i < 4; i++) {
            // Group g fills slots (g-1)*4 to (g-1)*4+3; for example, group 2 fills slots 4 to 7.
            bulbColors[(bulbGroupIndex - 1) * 4 + i] = temp[i];
        }
    }
}
