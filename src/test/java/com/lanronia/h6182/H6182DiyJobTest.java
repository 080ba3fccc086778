package com.lanronia.h6182;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertArrayEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanronia.base2light.LightJobs;
import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.ac.diy.v2.DiyProtocolParser;
import com.lanronia.base2light.ac.diy.v2.ParamsV0;
import com.lanronia.h6182.adjust.AdjustAc;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.stub.server.LightRoutes;
import com.solritor.base2app.TestBaseApplication;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * The H6182's DIY mode: the account's DIYs that the server lists for the strip's DIY mode
 * (appsku/v1/diys/diy-modes) show in the mode, and choosing the mode writes the listed DIY to the
 * strip as a multi-packet command (A1 02: DIY code, speed, brightness, flags, colour bytes, colours),
 * then the DIY mode; a tap on the DIY in the mode's page writes it again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class H6182DiyJobTest {
    private ActivityController<AdjustAc> screen;

    @BeforeClass
    public static void startServer() {
        H61Jobs.startServer();
    }

    @After
    public void close() {
        H61Jobs.close(screen);
    }

    @Test
    public void theDiyModeListsTheAccountsDiyAndWritesItToTheStrip() throws Exception {
        CloudState.Account account = LightJobs.signIn("h6182d@example.com");
        // a DIY the account made earlier (a jump of orange and violet), shown in the H6182's DIY mode
        int[] codes = {DiyM.EffectCode.jumpingEffect[0], DiyM.EffectSubCode.subCodeWhole[0]};
        JsonObject diy = new JsonObject();
        diy.addProperty("effectId", 41);
        diy.addProperty("diyCode", 7);
        diy.addProperty("diyName", "Sunset");
        diy.addProperty("groupId", 0);
        diy.add("effectCode", new Gson().toJsonTree(DiyM.instance.toFlagCodes(codes, null)));
        diy.addProperty("effectStr", DiyProtocolParser.generateEffectStrV02(new ParamsV0(codes, null, new int[]{0xffff8000, 0xff8000ff}, 0x64)));
        JsonObject group = new JsonObject();
        group.addProperty("groupId", 0);
        group.addProperty("groupName", "Mine");
        group.add("diys", new JsonArray());
        group.getAsJsonArray("diys").add(diy);
        JsonArray groups = new JsonArray();
        groups.add(group);
        LightRoutes.of(CloudServer.state()).diyGroups.put(account.id, groups);
        JsonArray shown = new JsonArray();
        shown.add(41);
        LightRoutes.of(CloudServer.state()).diyModes.put(account.id + ":H6182", shown);

        H61Jobs.join(new H6182ApplicationImp());
        BleDevice light = H61Jobs.strip("H6182", "A4:C1:38:61:55:74");
        screen = H61Jobs.control(AdjustAc.class, light);
        H61Jobs.pause();
        screen.get().findViewById(com.lanronia.base2home.R.id.mode_4_icon).performClick();
        await(() -> light.protocol().multiState(0x02) != null);
        // then the DIY mode with the DIY's code 7: 33 05 0A 07
        await(() -> light.protocol().state(0x05) != null && light.protocol().state(0x05)[0] == 0x0A && light.protocol().state(0x05)[1] == 7);
        byte[] sent = light.protocol().multiState(0x02);
        assertArrayEquals(new byte[]{6, (byte) 0xFF, (byte) 0x80, 0, (byte) 0x80, 0, (byte) 0xFF}, Arrays.copyOfRange(sent, 4, 11));
        // the mode's page lists the DIY (laid out on its own: the fragment sized the pager to 0 while
        // it had no pages); a tap on it writes it again
        await(() -> page() != null);
        View page = page();
        await(() -> {
            LightJobs.layout(page);
            return find(page, "Sunset") != null;
        });
        long before = light.writes().stream().filter(w -> w.value[0] == (byte) 0xA1 && w.value[1] == 0x02).count();
        H61Jobs.pause();
        View row = find(page, "Sunset");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        await(() -> light.writes().stream().filter(w -> w.value[0] == (byte) 0xA1 && w.value[1] == 0x02).count() > before);
    }

    /** The first page of the DIY mode's pager, once the mode shows one. */
    private View page() {
        ViewGroup pager = screen.get().findViewById(com.lanronia.base2home.R.id.showing_diy_list);
        return pager == null ? null : pager.getChildAt(0);
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
