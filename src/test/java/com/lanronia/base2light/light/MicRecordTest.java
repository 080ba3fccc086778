package com.lanronia.base2light.light;

import static org.junit.Assert.assertEquals;
import static com.lanronia.base2light.LightJobs.await;

import com.lanronia.base2light.ble.mic.MicDynamic;
import com.lanronia.base2light.ble.mic.controller.MicSetRgbController;
import com.solritor.base2app.TestBaseApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The phone's microphone drives a light in music mode: the recording is analysed for beats, and
 * the dynamic mic mode turns them into the colour commands (A5 02 83 r g b) that go to the light;
 * quiet sound dims it to its floor, a beat brightens it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class MicRecordTest {
    private final List<MicSetRgbController> sent = new CopyOnWriteArrayList<>();
    private volatile int amplitude = 300;
    private RecordControllerV2 record;

    @Subscribe
    public void onMicColour(MicSetRgbController controller) {
        sent.add(controller);
    }

    @Before
    public void listen() {
        EventBus.getDefault().register(this);
        // the microphone: a square wave of the current loudness, read as a recorder reads it
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                for (int i = 0; i < sizeInShorts; i++) {
                    audioData[offsetInShorts + i] = (short) (i % 2 == 0 ? amplitude : -amplitude);
                }
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return sizeInShorts;
            }
        });
    }

    @After
    public void stop() {
        if (record != null) {
            record.onStopRecord();
        }
        EventBus.getDefault().unregister(this);
        ShadowAudioRecord.clearSource();
    }

    private MicSetRgbController last() {
        return sent.get(sent.size() - 1);
    }

    @Test
    public void aBeatBrightensTheLight() throws Exception {
        record = new RecordControllerV2(new MicDynamic());
        record.onStartRecord();
        // quiet: the red of the colour table falls to the floor brightness 20
        await(() -> !sent.isEmpty() && (last().data[0] & 0xFF) == 20);
        assertEquals((byte) 0x83, last().getCommandType());
        assertEquals(0, last().data[1]);

        int quiet = sent.size();
        amplitude = 20000;
        // a beat: the brightness climbs to full
        await(() -> sent.subList(quiet, sent.size()).stream().anyMatch(c -> (c.data[0] & 0xFF) == 254));
    }
}
