package com.lanronia.base2light.ac.diy.v3;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanronia.base2light.LightJobs;
import com.lanronia.base2light.R;
import com.lanronia.base2light.ac.diy.EventDiyApply;
import com.lanronia.base2light.ac.diy.EventDiyApplyV2;
import com.lanronia.base2light.ac.diy.OldDiyInfoParser;
import com.lanronia.base2light.ac.diy.v2.DiyValueConfig;
import com.lanronia.base2light.ble.controller.MultipleDiyController;
import com.lanronia.h6160.adjust.Diy;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.infra.StorageInfra;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.LightRoutes;
import com.lanronia.tap.Tap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A light's DIY page (AcDiyGroup, as the H6160's adjust screen opens it): its add button opens a
 * new DIY on the edit screen, which takes a name from the naming dialog and a colour from the
 * palette; saving keeps it for the account at the server, says so and offers Delete, and applying it
 * hands the light's screen the DIY protocol that the light is written. Its group editor adds a DIY
 * group at the server, its batch editor moves a DIY into another group, and its shortcut picks the
 * DIYs that the light's DIY mode shows. A DIY that an older version kept on a phone with nobody
 * signed in is moved at start into the phone's own DIY group and stored there. The program starts
 * as the manifest has it (IhApplication).
 */
@RunWith(RobolectricTestRunner.class)
public class DiyJobTest {
    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    private final List<EventDiyApply> applied = new ArrayList<>();

    @Subscribe
    public void onDiyApply(EventDiyApply event) {
        applied.add(event);
    }

    private final List<EventDiyApplyV2> painted = new ArrayList<>();

    @Subscribe
    public void onGraffitiApply(EventDiyApplyV2 event) {
        painted.add(event);
    }

    private com.lanronia.stub.server.CloudState.Account account;

    @Before
    public void signIn() {
        account = LightJobs.signIn("diy@example.com");
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    private static void tap() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(400); // past the quick-click guard
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    @Test
    public void makesSavesAppliesAndEditsADiy() throws Exception {
        AppCompatActivity adjust = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AcDiyGroup.start(adjust, "H6160", 0, Diy.getDefaultDiySupport(), 0, true);
        AcDiyGroup page = Robolectric.buildActivity(AcDiyGroup.class, shadowOf(adjust).getNextStartedActivity()).setup().get();
        tap();
        Tap.tap(page.findViewById(R.id.img_btn_add_new_diy));
        Intent edit = shadowOf(page).getNextStartedActivity();
        assertEquals(AcDiyDetail4Edit.class.getName(), edit.getComponent().getClassName());
        AcDiyDetail4Edit editor = Robolectric.buildActivity(AcDiyDetail4Edit.class, edit).setup().get();
        tap();
        Tap.tap(editor.findViewById(R.id.sub_diy_base_info_container).findViewById(R.id.tv_diy_name));
        Dialog naming = ShadowDialog.getLatestDialog();
        ((EditText) naming.findViewById(R.id.edit_name)).setText("Sunrise");
        tap();
        Tap.tap(naming.findViewById(R.id.btn_ok));
        // one colour: the colour list's add cell opens the palette, where a colour piece is picked
        tap();
        View colours = editor.findViewById(R.id.sub_diy_color_container);
        LightJobs.layout(editor.getWindow().getDecorView());
        ViewGroup list = colours.findViewById(R.id.diy_color_list);
        Tap.tap(list.getChildAt(0).findViewById(R.id.color_add));
        tap();
        View piece = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.color_1) != null) piece = d.findViewById(R.id.color_1);
        }
        Tap.tap(piece);
        tap();
        Tap.tap(editor.findViewById(R.id.btn_sure));
        await(() -> !LightRoutes.of(CloudServer.state()).diyGroups.isEmpty());
        JsonObject saved = LightRoutes.of(CloudServer.state()).diyGroups.values().iterator().next()
                .get(0).getAsJsonObject().getAsJsonArray("diys").get(0).getAsJsonObject();
        assertEquals("Sunrise", saved.get("diyName").getAsString());
        assertTrue(saved.getAsJsonArray("effectCode").size() > 0);
        // the answer's subscriber (a worker thread) shows "saved" and then offers Delete
        await(() -> editor.getString(R.string.h5026_save_pic_gallery_suc).equals(ShadowToast.getTextOfLatestToast()));
        await(() -> editor.findViewById(R.id.btn_delete).isEnabled());

        tap();
        Tap.tap(editor.findViewById(R.id.btn_apply));
        await(() -> applied.size() == 1);
        // what the light's screen writes for it: the multi-packet DIY command
        byte[] bytes = new MultipleDiyController(applied.get(0).getProtocol()).getValue();
        assertTrue(bytes.length > 0);

        // edited afterwards: renamed and saved again, the server's DIY is changed in place
        tap();
        Tap.tap(editor.findViewById(R.id.sub_diy_base_info_container).findViewById(R.id.tv_diy_name));
        Dialog renaming = ShadowDialog.getLatestDialog();
        ((EditText) renaming.findViewById(R.id.edit_name)).setText("Sunset");
        tap();
        Tap.tap(renaming.findViewById(R.id.btn_ok));
        tap();
        Tap.tap(editor.findViewById(R.id.btn_sure));
        await(() -> "Sunset".equals(LightRoutes.of(CloudServer.state()).diyGroups.values().iterator().next()
                .get(0).getAsJsonObject().getAsJsonArray("diys").get(0).getAsJsonObject().get("diyName").getAsString()));
        assertEquals(saved.get("effectId"), LightRoutes.of(CloudServer.state()).diyGroups.values().iterator().next()
                .get(0).getAsJsonObject().getAsJsonArray("diys").get(0).getAsJsonObject().get("effectId"));
    }

    /** A light whose first DIY effect is the mix: a new DIY of its default group opens on the mix, and its mix list offers the add cell. */
    @Test
    public void aNewMixDiyOffersTheMixAddCell() throws Exception {
        android.os.Parcel parcel = android.os.Parcel.obtain();
        Diy.getDefaultDiySupport().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        com.lanronia.base2light.ac.diy.v1.DiySupportV1 support = com.lanronia.base2light.ac.diy.v1.DiySupportV1.CREATOR.createFromParcel(parcel);
        support.effects.add(0, support.effects.remove(support.effects.size() - 1)); // the mix first
        LightRoutes.of(CloudServer.state()).diyGroups.put(account.id, JsonParser.parseString("[{groupId:0,groupName:'',diys:[]}]").getAsJsonArray());
        com.lanronia.base2light.ac.diy.v2.DiyOpM.instance.syncDiyData("H6160", 0);
        await(() -> DiyGroupConfig.read().getDiyGroups(true).stream().anyMatch(g -> g.groupId == 0));
        AppCompatActivity page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AcDiyDetail4Edit.launchNew(page, 0, support, 0, "H6160", 0, true); // as the DIY page's add button does
        AcDiyDetail4Edit editor = Robolectric.buildActivity(AcDiyDetail4Edit.class, shadowOf(page).getNextStartedActivity()).setup().get();
        tap();
        LightJobs.layout(editor.getWindow().getDecorView());
        ViewGroup mixes = editor.findViewById(R.id.sub_diy_effect_container).findViewById(R.id.diy_sub_mix_effect_list);
        assertTrue(mixes.isShown());
        assertEquals(1, mixes.getChildCount());
    }

    /** The read-only templates show each speed inside its range: colourful 127 of 0-255, sky 152 of 50-255, the others 227 of 200-255. */
    @Test
    public void theShownTemplatesKeepTheirSpeedsInTheirRanges() {
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View shows = View.inflate(screen, R.layout.b2light_diy_template_show, null);
        int[][] speeds = {{R.id.template_colorful_show, R.id.speed_view, 127}, {R.id.template_colorful_sky_show, R.id.diy_speed, 152},
                {R.id.template_meteor_rain_show, R.id.diy_speed, 227}, {R.id.template_meteor_show, R.id.diy_speed, 227},
                {R.id.template_shine_show, R.id.speed_view, 227}};
        for (int[] speed : speeds) {
            assertEquals(speed[2], ((com.lanronia.base2light.ac.diy.v1.ViewDiySpeed) shows.findViewById(speed[0]).findViewById(speed[1])).getSpeed());
        }
    }

    @Test
    public void addsADiyGroup() throws Exception {
        AppCompatActivity adjust = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AcDiyGroup.start(adjust, "H6160", 0, Diy.getDefaultDiySupport(), 0, true);
        AcDiyGroup page = Robolectric.buildActivity(AcDiyGroup.class, shadowOf(adjust).getNextStartedActivity()).setup().get();
        tap();
        Tap.tap(page.findViewById(R.id.img_btn_group_edit));
        Intent edit = shadowOf(page).getNextStartedActivity();
        assertEquals(AcDiyGroupEdit.class.getName(), edit.getComponent().getClassName());
        AcDiyGroupEdit groups = Robolectric.buildActivity(AcDiyGroupEdit.class, edit).setup().get();
        tap();
        Tap.tap(groups.findViewById(R.id.add_type));
        Dialog naming = ShadowDialog.getLatestDialog();
        ((EditText) naming.findViewById(R.id.edit_name)).setText("Party");
        tap();
        Tap.tap(naming.findViewById(R.id.btn_ok));
        tap();
        Tap.tap(groups.findViewById(R.id.btn_sure));
        await(groups::isFinishing);
        JsonArray saved = LightRoutes.of(CloudServer.state()).diyGroups.values().iterator().next();
        assertEquals("Party", saved.get(saved.size() - 1).getAsJsonObject().get("groupName").getAsString());
        assertTrue(saved.get(saved.size() - 1).getAsJsonObject().get("groupId").getAsInt() > 0);
    }

    /** A group only renamed in the group editor is not dropped unsaved: back asks first. */
    @Test
    public void backAsksBeforeItDropsAGroupsNewName() throws Exception {
        AcDiyGroup page = openPageWithADiy(new JsonArray());
        tap();
        Tap.tap(page.findViewById(R.id.img_btn_group_edit));
        AcDiyGroupEdit groups = Robolectric.buildActivity(AcDiyGroupEdit.class, shadowOf(page).getNextStartedActivity()).setup().get();
        ViewGroup rows = groups.findViewById(R.id.group_list);
        LightJobs.layout(groups.getWindow().getDecorView());
        for (int i = 0; i < rows.getChildCount(); i++) {
            android.widget.TextView name = rows.getChildAt(i).findViewById(R.id.tv_name);
            if ("Party".contentEquals(name.getText())) {
                tap();
                Tap.tap(name);
            }
        }
        Dialog naming = ShadowDialog.getLatestDialog();
        ((EditText) naming.findViewById(R.id.edit_name)).setText("Dance");
        tap();
        Tap.tap(naming.findViewById(R.id.btn_ok));
        tap();
        Tap.tap(groups.findViewById(R.id.btn_back));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!groups.isFinishing());
        assertEquals(groups.getString(R.string.diy_edit_no_save_hint),
                ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());
    }

    /** The account keeps a DIY (5, red fade) in its default group and an empty group "Party"; the H6160's DIY page shows it. */
    private AcDiyGroup openPageWithADiy(JsonArray groups) throws Exception {
        int code = Diy.getDefaultDiySupport().effectCodes.getCodeSet()[0];
        String effect = android.util.Base64.encodeToString(new byte[]{0, 0, 0, 50, 3, (byte) 0xFF, 0, 0}, android.util.Base64.NO_WRAP);
        groups.addAll(JsonParser.parseString("[{groupId:0,groupName:'',diys:[{effectId:5,groupId:0,diyName:'Red fade',diyCode:255,"
                + "effectType:1,createTime:1000,effectCode:[" + code + "],effectStr:'" + effect + "',shareInfo:{sku:'H6160',videoId:5}}]},"
                + "{groupId:7,groupName:'Party',diys:[]}]").getAsJsonArray());
        LightRoutes.of(CloudServer.state()).diyGroups.put(account.id, groups);
        // the light's control screen fetches the account's DIYs when it opens (the phone's store replaced by them)
        com.lanronia.base2light.ac.diy.v2.DiyOpM.instance.syncDiyData("H6160", 0);
        await(() -> DiyGroupConfig.read().getDiyGroups(true).stream().anyMatch(g -> g.getDiyValue(5) != null));
        AppCompatActivity adjust = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AcDiyGroup.start(adjust, "H6160", 0, Diy.getDefaultDiySupport(), 0, true);
        AcDiyGroup page = Robolectric.buildActivity(AcDiyGroup.class, shadowOf(adjust).getNextStartedActivity()).setup().get();
        await(() -> {
            LightJobs.layout(page.getWindow().getDecorView());
            return page.findViewById(R.id.img_edit) != null && page.findViewById(R.id.img_edit).isShown();
        });
        return page;
    }

    /** Waits until the screen's DIY page lists one DIY; returns that list. */
    static ViewGroup oneDiyListed(AppCompatActivity screen) throws InterruptedException {
        ViewGroup[] list = new ViewGroup[1];
        await(() -> {
            LightJobs.layout(screen.getWindow().getDecorView());
            list[0] = screen.findViewById(R.id.list);
            return list[0] != null && list[0].getChildCount() == 1 && list[0].isShown();
        });
        return list[0];
    }

    @Test
    public void choosesTheDiysThatTheLightsDiyModeShows() throws Exception {
        AcDiyGroup page = openPageWithADiy(new JsonArray());
        tap();
        Tap.tap(page.findViewById(R.id.shortcut_icon));
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(AcDiyEdit2ModeShowing.class.getName(), opened.getComponent().getClassName());
        AcDiyEdit2ModeShowing choose = Robolectric.buildActivity(AcDiyEdit2ModeShowing.class, opened).setup().get();
        ViewGroup list = oneDiyListed(choose);
        tap();
        Tap.tap(list.getChildAt(0));
        tap();
        Tap.tap(choose.findViewById(R.id.btn_sure));
        await(choose::isFinishing);
        assertEquals("[5]", LightRoutes.of(CloudServer.state()).diyModes.get(account.id + ":H6160").toString());
    }

    /**
     * A graffiti painted on a strip of 10 ICs, red and blue by turns, applied from the DIY page of a
     * strip of 4 ICs: each of the 4 ICs still gets a colour, red and blue by turns.
     */
    @Test
    public void aGraffitiOfALongerStripColoursEachIcOfAShorterOne() throws Exception {
        int code = Diy.getDefaultDiySupport().effectCodes.getCodeSet()[0];
        // the RGBIC graffiti (version 8): effect, speed, 10 ICs, brightness, base colour, then its two
        // colours, each with its IC count, RGB and ICs: red on 0 2 4 6 8, blue on 1 3 5 7 9
        byte[] graffiti = {8, 26, 0, 50, 10, 100, 0, 0, 0, 2,
                5, (byte) 0xFF, 0, 0, 0, 2, 4, 6, 8,
                5, 0, 0, (byte) 0xFF, 1, 3, 5, 7, 9};
        String effect = android.util.Base64.encodeToString(graffiti, android.util.Base64.NO_WRAP);
        LightRoutes.of(CloudServer.state()).diyGroups.put(account.id, JsonParser.parseString("[{groupId:0,groupName:'',diys:[{effectId:6,groupId:0,"
                + "diyName:'Stripes',diyCode:254,effectType:1,createTime:1000,effectCode:[" + code + "],effectStr:'" + effect + "'}]}]").getAsJsonArray());
        com.lanronia.base2light.ac.diy.v2.DiyOpM.instance.syncDiyData("H6160", 0);
        await(() -> DiyGroupConfig.read().getDiyGroups(true).stream().anyMatch(g -> g.getDiyValue(6) != null));
        AppCompatActivity adjust = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AcDiyGroup.start(adjust, "H6160", 0, Diy.getDefaultDiySupport(), 4, true);
        ActivityController<AcDiyGroup> shown = Robolectric.buildActivity(AcDiyGroup.class, shadowOf(adjust).getNextStartedActivity()).setup();
        AcDiyGroup page = shown.get();
        try {
            ViewGroup list = oneDiyListed(page);
            tap();
            Tap.tap(list.getChildAt(0));
            await(() -> painted.size() == 1);
            // what the light is written: after 7 bytes of effect, speed, brightness, base colour and
            // colour count, each colour's IC count, RGB and ICs
            byte[] bytes = painted.get(0).getGraffiti().toBytes();
            Map<String, List<Integer>> ics = new TreeMap<>();
            for (int i = 0, at = 7; i < bytes[6]; i++) {
                List<Integer> some = new ArrayList<>();
                for (int k = 0; k < bytes[at]; k++) some.add((int) bytes[at + 4 + k]);
                ics.put(String.format("%02x%02x%02x", bytes[at + 1], bytes[at + 2], bytes[at + 3]), some);
                at += 4 + bytes[at];
            }
            assertEquals("{0000ff=[1, 3], ff0000=[0, 2]}", ics.toString());
        } finally {
            // the page closed and the account's DIYs gone again, so that no later test meets them
            shown.pause().stop().destroy();
            LightRoutes.of(CloudServer.state()).diyGroups.put(account.id, new JsonArray());
            com.lanronia.base2light.ac.diy.v2.DiyOpM.instance.syncDiyData("H6160", 0);
            await(() -> DiyGroupConfig.read().getDiyGroups(true).stream().noneMatch(g -> g.getDiyValue(6) != null));
        }
    }

    @Test
    public void movesADiyIntoAnotherGroup() throws Exception {
        JsonArray groups = new JsonArray();
        AcDiyGroup page = openPageWithADiy(groups);
        tap();
        Tap.tap(page.findViewById(R.id.piliang_icon));
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(AcGroupDiyOpEdit.class.getName(), opened.getComponent().getClassName());
        AcGroupDiyOpEdit batch = Robolectric.buildActivity(AcGroupDiyOpEdit.class, opened).setup().get();
        ViewGroup list = oneDiyListed(batch);
        tap();
        Tap.tap(list.getChildAt(0)); // the DIY is chosen
        tap();
        Tap.tap(batch.findViewById(R.id.btn_change_group));
        Dialog choose = ShadowDialog.getLatestDialog();
        ViewGroup targets = choose.findViewById(R.id.rv_data);
        LightJobs.layout(targets.getRootView());
        for (int i = 0; i < targets.getChildCount(); i++) {
            android.widget.TextView label = targets.getChildAt(i).findViewById(R.id.label);
            if ("Party".contentEquals(label.getText())) Tap.tap(targets.getChildAt(i));
        }
        tap();
        Tap.tap(choose.findViewById(R.id.btn_done));
        await(() -> groups.get(1).getAsJsonObject().getAsJsonArray("diys").size() == 1);
        assertEquals(5, groups.get(1).getAsJsonObject().getAsJsonArray("diys").get(0).getAsJsonObject().get("effectId").getAsInt());
        assertEquals(0, groups.get(0).getAsJsonObject().getAsJsonArray("diys").size());
    }

    /** A DIY that an older version kept on a phone with nobody signed in moves at start into the phone's own DIY group, which keeps it. */
    @Test
    public void anOldDiyOfAPhoneWithoutAnAccountIsKept() throws Exception {
        AccountConfig.read().clearToken();
        DiyValueConfig.read().addLocalDiyValues(java.util.Collections.singletonList(Diy.getDefaultDiySupport().getDefDiyEffect(0)));
        OldDiyInfoParser.instance.startCheck(); // as the program's start runs it
        await(() -> DiyValueConfig.read().getLocalDiyValues().isEmpty());
        DiyGroupConfig stored = StorageInfra.get(DiyGroupConfig.class); // what the next start reads
        assertTrue(stored != null && stored.getLocalDiyGroup().hadDiy());
    }
}
