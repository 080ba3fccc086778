package com.lanronia.dreamcolorlightv2;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2light.LightJobs;
import com.lanronia.base2light.light.v1.AbsScenesFragmentV4;
import com.lanronia.ble.BleApplicationImp;
import com.lanronia.ble.BleController;
import com.lanronia.ble.scan.ScanManager;
import com.lanronia.dreamcolorlightv2.add.BindExt;
import com.lanronia.dreamcolorlightv2.adjust.AdjustAc;
import com.lanronia.dreamcolorlightv2.pact.Support;
import com.lanronia.dreamcolorlightv2.pact.bleiot.BleIotMainItem;
import com.lanronia.h6182.H61Jobs;
import com.lanronia.stub.device.ble.Advertisement;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.tap.Tap;
import com.solritor.base2app.TestBaseApplication;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.ResUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

/**
 * The scenes page (AbsScenesFragmentV4) of a dream-colour strip whose firmware (1.04.05) takes
 * the grouped scenes: it lists the strip's scenes, and one chosen goes to the strip.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class DreamColorV2ScenesJobTest {
    /**
     * This address is both what the strip advertises and what the bind settings carry, so the
     * screen can find the strip.
     */
    private static final String ADDRESS = "A4:C1:38:11:22:34";
    private static final String NAME = "Lanronia_H6143_2234";
    /**
     * The screen is kept in a field so close() can tear it down even when the test fails.
     */
    private ActivityController<AdjustAc> screen;

    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    @After
    public void close() {
        // The screen is torn down, scanning stopped and Bluetooth closed, so no connection or scan
        // carries into the next test.
        if (screen != null) screen.pause().stop().destroy();
        ScanManager.getInstance().stopScan();
        BleController.getInstance().closeBt();
    }

    /**
     * Version strings are sent to the strip as plain ASCII bytes.
     */
    private static byte[] text(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    /**
     * Searches the view tree depth-first and returns the first ScenesLayout found, or null if
     * there is none. With several pages, the first one in child order is returned.
     */
    private static AbsScenesFragmentV4.ScenesLayout firstPage(View v) {
        if (v instanceof AbsScenesFragmentV4.ScenesLayout) return (AbsScenesFragmentV4.ScenesLayout) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                AbsScenesFragmentV4.ScenesLayout found = firstPage(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theScenesPageListsTheScenesAndAChosenOneReachesTheStrip() throws Exception {
        LightJobs.signIn("dreamscenes@example.com");
        BleDevice.enableBluetooth();
        new BleApplicationImp().create();
        new DreamColorV2ApplicationImp().create();
        BleDevice light = new BleDevice("H6143", ADDRESS).name(NAME).advertisement(Advertisement.pact(1, 1).name(NAME)).show();
        // The strip answers the version reads with the same 1.04.05 and 1.00.01 that the device
        // record below holds.
        light.protocol().state(0x06, text("1.04.05")).readAnswer(0x07, 3, new byte[]{3, '1', '.', '0', '0', '.', '0', '1'})
                .state(0x14, new byte[]{0x11, 0x22, 0x33, 0x44, 0x55, 0x66})
                .state(0x01, new byte[]{1}).state(0x04, new byte[]{(byte) 200}).readAnswer(0x05, 1, new byte[]{4, 0, 1});
        // The settings go into the device's ext JSON, so the item opens the screen with this
        // address and name.
        BindExt settings = new BindExt(1, 1);
        settings.address = ADDRESS;
        settings.bleName = NAME;
        DeviceExtMode ext = new DeviceExtMode();
        ext.setLastDeviceData("{}");
        ext.setDeviceSettings(JsonUtil.toJson(settings));
        AbsDevice device = new AbsDevice("1A:2B:3C:4D:5E:70", "H6143", "1.00.01", "1.04.05", "Strip", 21, ext);
        // A bare activity hosts the list item. Its click starts the adjust screen, and that start
        // is picked up as the next started activity.
        AppCompatActivity list = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ((BleIotMainItem) Creator.getInstance().createItemView(list, Creator.getInstance().createModel(device))).onItemClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        // The permissions are granted before the adjust screen is built, because it scans and
        // connects as soon as setup runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        screen = Robolectric.buildActivity(AdjustAc.class, opened).setup();
        await(light::isConnected);
        // The test waits for a write that starts with AA 14 before going on.
        await(() -> light.writes().stream().anyMatch(w -> w.value[0] == (byte) 0xAA && w.value[1] == 0x14));

        H61Jobs.pause();
        Tap.tap(screen.get().findViewById(R.id.mode_3_icon));
        // the first group's scenes show on the first page, each with its name
        int[][] group = Support.getScenes(1).getGroup().values().iterator().next();
        View root = screen.get().getWindow().getDecorView();
        await(() -> {
            // A RecyclerView adds its row views only while it is laid out, so the layout is rerun
            // on every poll until the row count equals the group's length.
            LightJobs.layout(root);
            AbsScenesFragmentV4.ScenesLayout page = firstPage(root);
            return page != null && ((RecyclerView) page.findViewById(R.id.rv_scenes)).getChildCount() == group.length;
        });
        RecyclerView scenes = firstPage(root).findViewById(R.id.rv_scenes);
        // the page's background flag is moved below the type row by the scenes' height
        View page = (View) firstPage(root).getParent().getParent();
        await(() -> {
            LightJobs.layout(root);
            return page.findViewById(R.id.bg_flag).getTop() > page.findViewById(R.id.ll_type).getBottom() + scenes.getHeight();
        });
        // Row 1 matches group[1], so its label and code come from that entry.
        View second = scenes.getChildAt(1);
        assertEquals(ResUtil.getString(group[1][2]), ((TextView) second.findViewById(R.id.scenes_label)).getText().toString());
        // Writes made before the tap are skipped below, so only writes caused by the tap can
        // satisfy the wait.
        int before = light.writes().size();
        H61Jobs.pause();
        Tap.tap(second);
        // the scene's code goes to the strip in the scenes frame 33 05 04
        int code = group[1][3];
        // The code is cast to byte because the frame's bytes are signed: a code above 127 would
        // never equal the int value otherwise.
        await(() -> light.writes().stream().skip(before).anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x05 && w.value[2] == 0x04 && w.value[3] == (byte) code));
    }
}
