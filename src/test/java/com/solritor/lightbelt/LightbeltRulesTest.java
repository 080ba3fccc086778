package com.solritor.lightbelt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.solritor.lightbelt.adjust.Protocol;
import com.solritor.lightbelt.light.controller.mode.ModeModel;
import com.solritor.lightbelt.light.controller.mode.submode.ColorMode;
import com.solritor.lightbelt.light.controller.mode.submode.ScenesCopperMode;
import com.solritor.lightbelt.light.controller.mode.submode.SingleDiyMode;
import com.solritor.lightbelt.light.controller.time.AutoTimeInfo;
import com.solritor.lightbelt.light.controller.time.DelayCloseController;
import com.solritor.lightbelt.light.event.EventDelayClose;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The rules the light-belt jobs rest on: how a light's mode answer is read, the delay-off answer,
 * the overlap of two auto-time ranges, and the hardware gate of the current limit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LightbeltRulesTest {
    private EventDelayClose delay;

    @Subscribe
    public void onDelay(EventDelayClose event) {
        delay = event;
    }

    @Test
    public void aModeAnswerIsReadByItsFirstByte() {
        ModeModel model = new ModeModel();
        model.parseBytes(new byte[]{(byte) 0xA1, 22, 0, 0, 0, 0});
        assertEquals(ScenesCopperMode.ScenesCopperType.sequential, ((ScenesCopperMode) model.subMode).type);

        model.parseBytes(new byte[]{7, 3, 1, 2, 50, (byte) 255, 0, 0, 0, (byte) 255, 0, 0, 0, (byte) 255, 0, 0, 0});
        SingleDiyMode diy = (SingleDiyMode) model.subMode;
        assertEquals(3, diy.diyCode);
        assertEquals(50, diy.speed);
        assertEquals(255, diy.colors[1][1]);

        // an unknown mode (6) is read as a colour
        model.parseBytes(new byte[]{6, 1, 2, 3, 0, 0, 0, 0});
        assertTrue(model.subMode instanceof ColorMode);
    }

    @Test
    public void aRunningDelayWithNoTimeLeftCountsOneMinute() {
        EventBus.getDefault().register(this);
        try {
            byte[] answer = new byte[20];
            answer[0] = (byte) 0xAA;
            answer[1] = 0x0B;
            answer[2] = 1;
            answer[4] = 15;
            new DelayCloseController().onResponse(true, answer);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertTrue(delay.result);
        assertTrue(delay.delayTimeInfo.enabled);
        assertEquals(15, delay.delayTimeInfo.inputMinutes);
        assertEquals(1, delay.delayTimeInfo.totalMinutes());
    }

    @Test
    public void autoTimeRangesOverlapAcrossMidnightAndAtTheirEnds() {
        AutoTimeInfo night = range(22, 0, 2, 0);
        assertTrue(night.overlaps(range(1, 0, 3, 0)));
        assertFalse(night.overlaps(range(3, 0, 5, 0)));
        // a range ending at 20:00 shares that minute with one starting at 20:00
        assertTrue(range(18, 0, 20, 0).overlaps(range(20, 0, 21, 0)));
    }

    private static AutoTimeInfo range(int startHour, int startMinute, int endHour, int endMinute) {
        AutoTimeInfo info = new AutoTimeInfo();
        info.startHour = startHour;
        info.startMinute = startMinute;
        info.endHour = endHour;
        info.endMinute = endMinute;
        return info;
    }

    @Test
    public void onlyAnH6102FromHardware1_00_02CanLimitItsCurrent() {
        assertTrue(Protocol.isLimitVersionSupported("H6102", "1.00.02", "1.00.02"));
        assertFalse(Protocol.isLimitVersionSupported("H6102", "1.00.01", "1.00.02"));
        assertFalse(Protocol.isLimitVersionSupported("H6001", "1.00.05", "1.00.02"));
    }
}
