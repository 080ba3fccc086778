package com.lanronia.h6181;

import static com.lanronia.base2light.LightJobs.await;
import static com.lanronia.h6181.BleModeJobs.modes;
import static org.junit.Assert.assertEquals;

import com.lanronia.base2light.LightJobs;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.tap.Tap;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The modes of the small BLE lights' control screens, each opened from its device-list entry:
 * the mode row's icons tapped in turn write their sub modes (33 05 m) to the light (each reads
 * as in red colour mode; some screens write no colour again for a tap on the mode the light is
 * in). The DIY icon writes nothing while the light has no DIY. The H7004 plant light's row writes its red/blue
 * proportions (33 0D red blue). In the H6181's colour and scenes pages a chosen colour, a colour temperature and a chosen
 * scene are written (33 05 02 r g b, 33 05 04 code); in the H6185's mic mode the beats that the
 * phone's microphone hears are sent as rhythm points; on the H6114's music page a chosen colour is
 * written with the music mode.
 */
@RunWith(RobolectricTestRunner.class)
public class SmallLightsModesJobTest {
    private static final byte[] RED = {0x02, (byte) 0xFF, 0, 0};

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @Before
    public void signIn() {
        LightJobs.signIn("modes@example.com");
    }

    @After
    public void close() {
        BleModeJobs.close();
    }

    @Test
    public void h6181() throws Exception {
        modes("H6181", com.lanronia.h6181.adjust.AdjustAc.class, RED, 2, 4);
    }

    @Test
    public void h6105() throws Exception {
        modes("H6105", com.lanronia.h6105.adjust.AdjustAc.class, RED, 3, 2, 4);
    }

    @Test
    public void h6113() throws Exception {
        modes("H6113", com.lanronia.h6113.adjust.AdjustAc.class, RED, 3, 2, 10);
    }

    @Test
    public void h6114() throws Exception {
        modes("H6114", com.lanronia.h6114.adjust.AdjustAc.class, RED, 3, 2, 4, 10);
    }

    @Test
    public void h6165() throws Exception {
        modes("H6165", com.lanronia.h6165.adjust.AdjustAc.class, RED, 5, 2, 10);
    }

    @Test
    public void h6185() throws Exception {
        modes("H6185", com.lanronia.h6185.adjust.AdjustAc.class, RED, 5, 2, 4, 10);
    }

    @Test
    public void h6129() throws Exception {
        modes("H6129", com.lanronia.h6129.adjust.AdjustAc.class, RED, 3, 2, 4, 7);
    }

    @Test
    public void h6101VideoMusicAndColour() throws Exception {
        modes("H6101", com.lanronia.h6101.adjust.AdjustAc.class, RED, 1, 0, 2);
    }

    @Test
    public void h6102() throws Exception {
        modes("H6102", com.lanronia.h6102.adjust.AdjustAc.class, RED, 1, 2, 4);
    }

    @Test
    public void h6001() throws Exception {
        modes("H6001", com.lanronia.h6001.adjust.AdjustAc.class, RED, 5, 2, 4);
    }

    @Test
    public void h7001() throws Exception {
        modes("H7001", com.lanronia.h700123.adjust.AdjustAc.class, RED, 5, 8, 9);
    }

    @Test
    public void h7318() throws Exception {
        modes("H7318", com.lanronia.h7318.adjust.AdjustAc.class, RED, 1, 2, 4, 10);
    }

    @Test
    public void plantLightH7004RedBlueProportions() throws Exception {
        modes("H7004", com.lanronia.h7004.adjust.AdjustAc.class, 0x0D, new byte[]{4, 1}, 4, 6, 8);
    }

    /** Taps the n-th row of a list of the control screen once it has laid out its rows; returns the light's writes before the tap. */
    private static int tapRow(int listId, int n, BleDevice light) throws Exception {
        android.app.Activity ac = (android.app.Activity) BleModeJobs.screen.get();
        androidx.recyclerview.widget.RecyclerView rows = ac.findViewById(listId);
        await(() -> {
            LightJobs.layout(ac.getWindow().getDecorView());
            return rows.getChildCount() > n;
        });
        BleModeJobs.pause();
        int before = light.writes().size();
        Tap.tap(rows.getChildAt(n));
        return before;
    }

    @Test
    public void h6181ColourAndScenePages() throws Exception {
        // in colour mode, the colour page's third colour is written as 33 05 02 r g b
        BleDevice light = BleModeJobs.open("H6181", com.lanronia.h6181.adjust.AdjustAc.class, 0x05, RED);
        android.app.Activity ac = (android.app.Activity) BleModeJobs.screen.get();
        BleModeJobs.pause();
        com.lanronia.ui.component.ColorItemView third = ac.findViewById(com.lanronia.base2home.R.id.color_3);
        int colour = third.getColor();
        int written = light.writes().size();
        Tap.tap(third);
        byte[] expected = {0x33, 0x05, 2, (byte) (colour >> 16), (byte) (colour >> 8), (byte) colour};
        await(() -> light.writes().stream().skip(written).anyMatch(w -> java.util.Arrays.equals(expected, java.util.Arrays.copyOf(w.value, 6))));
        // the colour temperature bar slid to its middle: white with the temperature's colour, 33 05 02 FF FF FF 01 r g b
        BleModeJobs.pause();
        com.lanronia.h6182.H61Jobs.slideToMiddle(ac.findViewById(com.lanronia.base2home.R.id.color_tem_seekbar));
        byte[] white = {0x33, 0x05, 2, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, 1};
        await(() -> light.writes().stream().anyMatch(w -> java.util.Arrays.equals(white, java.util.Arrays.copyOf(w.value, 7))));
        // the scenes page (centre icon); its third scene, the film scene, is written as 33 05 04 04
        com.lanronia.h6182.H61Jobs.mode(ac, light, com.lanronia.base2home.R.id.mode_center_icon, 4);
        int before = tapRow(com.lanronia.base2home.R.id.scenes_list, 2, light);
        await(() -> light.writes().stream().skip(before).anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x05 && w.value[2] == 4 && w.value[3] == 4));
    }

    @Test
    public void h6185MicPageSendsTheBeatsOfThePhonesMicrophone() throws Exception {
        BleDevice light = BleModeJobs.open("H6185", com.lanronia.h6185.adjust.AdjustAc.class, 0x05, RED);
        org.robolectric.shadows.ShadowAudioRecord.setSource(new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                for (int i = 0; i < sizeInShorts; i++) audioData[offsetInShorts + i] = (short) (i % 2 == 0 ? 20000 : -20000);
                android.os.SystemClock.sleep(2);
                return sizeInShorts;
            }
        });
        try {
            org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
            android.app.Activity ac = (android.app.Activity) BleModeJobs.screen.get();
            // the mic mode (33 05 05 01), then the beats heard: rhythm points of the dynamic mic, 33 05 05 03 01
            com.lanronia.h6182.H61Jobs.mode(ac, light, com.lanronia.base2home.R.id.mode_1_icon, 5);
            await(() -> light.writes().stream().anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 5 && w.value[2] == 5 && w.value[3] == 3 && w.value[4] == 1));
        } finally {
            org.robolectric.shadows.ShadowAudioRecord.clearSource();
        }
    }

    @Test
    public void h6114MusicPageColour() throws Exception {
        // the music mode (33 05 03 ..), then its page's third colour: 33 05 03 01 (with colour) 99 (sensitivity) r g b
        BleDevice light = BleModeJobs.open("H6114", com.lanronia.h6114.adjust.AdjustAc.class, 0x05, RED);
        android.app.Activity ac = (android.app.Activity) BleModeJobs.screen.get();
        com.lanronia.h6182.H61Jobs.mode(ac, light, com.lanronia.base2home.R.id.mode_1_icon, 3);
        BleModeJobs.pause();
        com.lanronia.ui.component.ColorItemView third = (com.lanronia.ui.component.ColorItemView) shown(ac.getWindow().getDecorView(), com.lanronia.base2home.R.id.color_3);
        int colour = third.getColor();
        int written = light.writes().size();
        Tap.tap(third);
        byte[] expected = {0x33, 0x05, 3, 1, 99, (byte) (colour >> 16), (byte) (colour >> 8), (byte) colour};
        await(() -> light.writes().stream().skip(written).anyMatch(w -> java.util.Arrays.equals(expected, java.util.Arrays.copyOf(w.value, 8))));
    }

    /** The view of that id which shows (a hidden mode page may hold one too). */
    private static android.view.View shown(android.view.View view, int id) {
        if (view.getId() == id && view.isShown()) return view;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.view.View found = shown(((android.view.ViewGroup) view).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void h7308ScenesOnly() throws Exception {
        // the H7308's one mode is the scenes list; a chosen scene is written as its scenes sub mode 33 05 A1
        BleDevice light = BleModeJobs.open("H7308", com.lanronia.h7308.adjust.AdjustAc.class, 0x05, new byte[]{4, 0});
        int before = tapRow(com.lanronia.base2home.R.id.scenes_list, 2, light);
        await(() -> light.writes().stream().skip(before).anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x05 && w.value[2] == (byte) 0xA1));
    }

    @Test
    public void plantLightH7017RedBlueProportions() throws Exception {
        // the H7017's plant modes are a list of red/blue pairs; reading 4:1, the first row (3:1) is written as 33 0D 03 01
        BleDevice light = BleModeJobs.open("H7017", com.lanronia.h7017.adjust.AdjustAc.class, 0x0D, new byte[]{4, 1});
        int before = tapRow(com.lanronia.h7017.R.id.adjust_mode_sub_container, 0, light);
        await(() -> light.writes().stream().skip(before).anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x0D && w.value[2] == 3 && w.value[3] == 1));
        assertEquals(3, light.protocol().state(0x0D)[0]);
    }
}
