/*
 * Tests the H5026 motion sensor module against an in-process cloud server. Before each test, the
 * server is reset, an account is signed in on both sides, and the sensor is bound under the shared
 * ID. The tests check that the SKU is offered and has a card creator. They check that scene
 * commands built through CmdBuilderManager set the server's armingState to 1 and back to 0. They
 * also check that a card built when the last data or the settings are null still shows the name
 * and can arm the sensor.
 */
package com.lanronia.h5026;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;
import com.lanronia.base2home.scenes.CmdBuilderManager;
import com.lanronia.base2home.scenes.builder.CmdBuilder;
import com.lanronia.base2home.scenes.builder.model.DefenseModel;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.base2light.LightJobs;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.tap.Tap;
import com.solritor.base2app.config.Config;
import com.solritor.base2app.cookie.Header;
import com.solritor.base2app.util.JsonUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The motion sensor as the program joins it: offered for adding and listed under H5026, and a
 * scene's arm and disarm commands reach the sensor's arming state on the server; a card listed
 * without last data or settings shows and arms the sensor.
 */
@RunWith(RobolectricTestRunner.class)
public class H5026JobsTest {
    private static final String ID = "AA:BB:CC:DD:EE:40";
    private CloudState.Device sensor;

    @BeforeClass
    public static void startServer() {
        // Sets the server address once per class, before any request is made.
        System.setProperty(Config.DOMAIN_OVERRIDE_PROPERTY, CloudServer.start());
    }

    @Before
    public void signIn() {
        CloudServer.reset();
        CloudState state = CloudServer.state();
        CloudState.Account a = state.addAccount("motion@example.com", "secret123");
        String[] session = state.newSession(a);
        AccountConfig.read().updateToken(a.email, a.id, a.topic, a.iotKey, a.iotSecret, session[0]);
        Header.read().saveHeader("Authorization", "Bearer " + session[0]);
        // Binding in @Before gives every test a sensor already owned by the signed-in account.
        sensor = state.bind(a, "H5026", ID);
    }

    @Test
    public void createdModuleOffersAndListsTheSensor() {
        // The SKU must be offered for adding and must have a card creator.
        assertTrue(ModelMaker.getInstance().hasSkuItem("H5026"));
        assertNotNull(Creator.getInstance().getCreatorBySku("H5026"));
    }

    @Test
    public void sceneArmsAndDisarmsTheSensorOnTheServer() throws Exception {
        // The scene's device model is built from just the SKU and ID JSON.
        DeviceModel device = JsonUtil.fromJson("{\"sku\":\"H5026\",\"device\":\"" + ID + "\"}", DeviceModel.class);
        CmdBuilder<DefenseModel> builder = CmdBuilderManager.getInstance().getBuilder(device, "H5026", DefenseModel.class);
        List<Boolean> results = new ArrayList<>();
        // The handler's boolean result is appended to results once the command completes. The loop
        // below polls until it arrives or 1500 passes have run.
        builder.createCmd(new DefenseModel(device, true)).getHandler().post(results::add);
        for (int i = 0; i < 1500 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(List.of(true), results);
        // Arming writes armingState 1 into the sensor's server settings.
        assertEquals(1, sensor.settings.get("armingState").getAsInt());

        // The disarm result is appended to the same list, so the test waits for a second entry and
        // expects two successes.
        builder.createCmd(new DefenseModel(device, false)).getHandler().post(results::add);
        for (int i = 0; i < 1500 && results.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(List.of(true, true), results);
        // Disarming sets armingState back to 0.
        assertEquals(0, sensor.settings.get("armingState").getAsInt());
    }

    private ItemView<?> listedCard(String lastDeviceData, String deviceSettings) {
        // lastDeviceData and deviceSettings go straight into DeviceExtMode, so either one can be
        // null.
        AbsDevice bound = new AbsDevice(ID, "H5026", "1.00.00", "1.00.01", "Hallway", new DeviceExtMode(lastDeviceData, deviceSettings));
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ItemView<?> card = Creator.getInstance().createItemView(list, Creator.getInstance().createModel(bound));
        list.setContentView(card); // the card on the device list
        // Item type 0 is set after the card is attached, before any of its views are read.
        card.setItemType(0);
        return card;
    }

    @Test
    public void sensorWithoutLastDataIsListed() {
        // Null last data must still give a card that shows the device name.
        ItemView<?> card = listedCard(null, "{}");
        assertEquals("Hallway", ((TextView) card.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void sensorWithoutSettingsIsListedAndArmsFromItsCard() throws Exception {
        ItemView<?> card = listedCard("{}", null);
        assertEquals("Hallway", ((TextView) card.findViewById(R.id.tv_name)).getText().toString());
        // Tapping the defend icon on a card with null settings must arm the sensor. The poll first
        // checks that armingState exists, because it is absent until the server is written.
        Tap.tap(card.findViewById(R.id.iv_defend));
        LightJobs.await(() -> sensor.settings.has("armingState") && sensor.settings.get("armingState").getAsInt() == 1);
    }
}
