/*
 * Drives the widget screens and the widget's RemoteViews factory under Robolectric, with a stub
 * cloud server and simulated BLE lights. Each test first sets up state directly: WidgetHelper's
 * list, the offline device list, or a device bound to a signed-in account. It then does one of
 * three things: inflates the factory's views, taps through a settings activity and reads back
 * WidgetDeviceListConfig, or sends the provider an item-tap broadcast. For the broadcast, it polls
 * the simulated light's writes for a switch frame. The EventBus default instance is set up again
 * before the scene tap, as the comment there describes.
 */
package com.lanronia.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.OfflineDeviceListConfig;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2home.scenes.model.GroupModel;
import com.lanronia.base2home.scenes.model.GroupType;
import com.lanronia.tap.Tap;
import com.lanronia.widget.manager.EventWidgetOpResult;
import com.lanronia.widget.manager.WidgetHelper;
import com.lanronia.widget.model.WidgetItemModel;
import com.lanronia.widget.model.WidgetTemHumModel;
import com.lanronia.widget.util.WidgetDeviceListConfig;
import com.lanronia.ble.BleController;
import com.lanronia.base2light.LightJobs;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.widget.view.ChooseWidgetTypeActivity;
import com.lanronia.widget.view.LanroniaWidgetProvider;
import com.solritor.base2app.util.JsonUtil;
import com.lanronia.widget.view.LanroniaWidgetService;
import com.lanronia.widget.view.switchDevice.set.WidgetSetActivity;
import com.lanronia.widget.view.temHumDevice.set.TemHumWidgetSetActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * On the program as the manifest's IhApplication joins it: choosing a widget type, setting a light
 * of the account or a thermo-hygrometer to its widget, the switch widget drawing the devices set to
 * it, each with its on/off state, and a tap on the light's item switching it.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetJobsTest {
    @BeforeClass
    public static void startServer() {
        LightJobs.startServer();
    }

    /** A light as the device list gets it from the server: with its stored data and settings. */
    private static AbsDevice lamp(String address, String name) {
        return new AbsDevice(address, "H6001", "1.00.00", "1.00.00", name, new DeviceExtMode("{}", "{}"));
    }

    @Test
    public void theWidgetDrawsItsDevicesAndTheirState() {
        List<WidgetItemModel> items = new ArrayList<>();
        // The boolean is the item's on state, and the shade asserts below depend on it: true is
        // drawn clear, false is drawn shaded.
        items.add(new WidgetItemModel(lamp("AA:01", "Desk lamp"), true, WidgetItemModel.TYPE_DEVICE));
        items.add(new WidgetItemModel(lamp("AA:02", "Hall light"), false, WidgetItemModel.TYPE_DEVICE));
        WidgetHelper.getInstance().setWidgets(items);

        LanroniaWidgetService service = Robolectric.setupService(LanroniaWidgetService.class);
        RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(new Intent());
        // Calls onCreate before getCount, in the order a widget host uses.
        factory.onCreate();
        assertEquals(2, factory.getCount());

        Context context = RuntimeEnvironment.getApplication();
        // Applying the RemoteViews into a real FrameLayout parent gives views that findViewById
        // can search.
        View on = factory.getViewAt(0).apply(context, new FrameLayout(context));
        View off = factory.getViewAt(1).apply(context, new FrameLayout(context));
        assertEquals("Desk lamp", ((TextView) on.findViewById(R.id.tvItemName)).getText().toString());
        assertEquals("Hall light", ((TextView) off.findViewById(R.id.tvItemName)).getText().toString());
        assertEquals("an on device is drawn clear", View.GONE, on.findViewById(R.id.ivDeviceShadow).getVisibility());
        assertEquals("an off device is drawn shaded", View.VISIBLE, off.findViewById(R.id.ivDeviceShadow).getVisibility());
    }

    @Test
    public void choosingTheSwitchWidgetOpensItsSettingsWithTheFirstFourShown() {
        List<WidgetItemModel> items = new ArrayList<>();
        // Five items, one more than the four that the settings list shows.
        for (int i = 0; i < 5; i++) {
            items.add(new WidgetItemModel(lamp("AA:0" + i, "Lamp " + i), true, WidgetItemModel.TYPE_DEVICE));
        }
        WidgetHelper.getInstance().setWidgets(items);
        ChooseWidgetTypeActivity choose = Robolectric.buildActivity(ChooseWidgetTypeActivity.class).setup().get();
        RecyclerView added = choose.findViewById(R.id.rcAddedShortcuts);
        assertEquals(4, added.getAdapter().getItemCount());
        assertEquals("five are set, so more is offered", View.VISIBLE, choose.findViewById(R.id.tvShortcutsMore).getVisibility());

        Tap.tap(choose.findViewById(R.id.tvShortcuts));
        shadowOf(Looper.getMainLooper()).idle();
        // The tap only asks for the next activity, so the test reads the started intent instead of
        // a running screen.
        Intent next = shadowOf(choose).getNextStartedActivity();
        assertEquals(WidgetSetActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aThermoHygrometerIsSetToItsWidget() throws Exception {
        // A stored offline H5051 gives the thermo-hygrometer list a row without any call to the
        // server.
        OfflineDeviceListConfig.read().addOfflineDevice(new AbsDevice("BB:01", "H5051", "Bedroom"));
        TemHumWidgetSetActivity set = Robolectric.buildActivity(TemHumWidgetSetActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView available = set.findViewById(R.id.rcDeviceScenes);
        // A fixed layout binds the rows so that the first row's add button exists to tap.
        available.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        available.layout(0, 0, 1080, 1920);
        // The row tap and the done tap are handled on the main thread, so the test idles after
        // each one, with a real-time pause between them.
        Tap.tap(available.getChildAt(0).findViewById(R.id.ivAdd));
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(600);
        Tap.tap(set.findViewById(R.id.btn_ok));
        shadowOf(Looper.getMainLooper()).idle();

        // The saved list holds only the one device that was added.
        List<WidgetTemHumModel> widgets = WidgetDeviceListConfig.read().getTemHumWidgetList();
        assertEquals(1, widgets.size());
        assertEquals("BB:01", widgets.get(0).getDeviceInfo().getDevice());
        assertTrue(set.isFinishing());
    }

    @Test
    public void aLightOfTheAccountSetToTheSwitchWidgetIsSwitchedByItsTap() throws Exception {
        CloudState.Account account = LightJobs.signIn("widget@example.com");
        String address = "A4:C1:38:00:61:02";
        // Advertises a simulated H6101 whose writes the test can read later.
        BleDevice light = new BleDevice("H6101", address).show();
        // the account holds one light on the server; the screen lists the account's devices and groups
        CloudServer.state().bind(account, "H6101", address, d -> {
            d.deviceName = "Shelf light";
            d.settings.addProperty("address", address);
            d.settings.addProperty("bleName", light.bluetoothDevice().getName());
        });
        WidgetSetActivity set = Robolectric.buildActivity(WidgetSetActivity.class).setup().get();
        RecyclerView available = set.findViewById(R.id.rcDeviceScenes);
        View[] add = new View[1];
        // The list fills only after the server replies. Each poll lays it out again and scans the
        // rows for the one named "Shelf light", because the other rows may be other devices or
        // groups.
        LightJobs.await(() -> {
            LightJobs.layout(available);
            for (int i = 0; i < available.getChildCount(); i++) {
                TextView name = available.getChildAt(i).findViewById(R.id.tvDeviceName);
                if (name != null && "Shelf light".contentEquals(name.getText())) add[0] = available.getChildAt(i).findViewById(R.id.ivAdd);
            }
            return add[0] != null;
        });
        Tap.tap(add[0]);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(600);
        Tap.tap(set.findViewById(R.id.btn_ok));
        shadowOf(Looper.getMainLooper()).idle();

        List<WidgetItemModel> widgets = WidgetDeviceListConfig.read().getWidgetList();
        assertEquals(1, widgets.size());
        assertEquals(address, widgets.get(0).getDeviceInfo().getDevice());
        assertTrue(set.isFinishing());

        // the widget's item tap, as the collection's pending intent template sends it
        Context context = RuntimeEnvironment.getApplication();
        // The extra carries the saved widget item as JSON, as the tap on that item sends it.
        Intent tap = new Intent(context, LanroniaWidgetProvider.class).setAction("com.lanronia.widget.COLLECTION_VIEW_ACTION")
                .putExtra("com.lanronia.widget.COLLECTION_VIEW_EXTRA", JsonUtil.toJson(widgets.get(0)));
        context.sendBroadcast(tap);
        // Polls up to 3000 rounds, each advancing the looper clock by 50 ms and sleeping 5 ms,
        // until some write to the light starts with 0x33.
        for (int i = 0; i < 3000 && light.writes().stream().noneMatch(w -> w.value[0] == 0x33); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
        // the light was off: the switch frame 33 01 01 turns it on
        assertTrue(light.writes().stream().anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x01 && w.value[2] == 0x01));
        BleController.getInstance().closeBt();
    }

    @Test
    public void aBleSceneOnTheWidgetSwitchesItsLightByItsTap() throws Exception {
        String address = "A4:C1:38:00:61:03";
        BleDevice light = new BleDevice("H6101", address).show();
        // A BLE-type group whose only member is the simulated light, with the same address in both
        // device and bleAddress.
        GroupModel scene = new GroupModel();
        scene.gId = 7;
        scene.name = "Evening";
        scene.type = GroupType.bleG.ordinal();
        scene.devices = new ArrayList<>();
        scene.devices.add(JsonUtil.fromJson("{\"sku\":\"H6101\",\"device\":\"" + address + "\",\"bleAddress\":\"" + address + "\"}", DeviceModel.class));

        // Robolectric dropped the last test's main-looper messages: EventBus's main poster is opened
        // again, as TestBaseApplication does, and an earlier tap's result ends the widget's loading
        Object poster = field(EventBus.class, "mainThreadPoster").get(EventBus.getDefault());
        // HandlerPoster posts a new main-thread message only while handlerActive is false.
        // Clearing it makes the next event get delivered.
        field(poster.getClass(), "handlerActive").setBoolean(poster, false);
        EventWidgetOpResult.postResult(true, "");
        // the scene item's tap, as the collection's pending intent template sends it
        Context context = RuntimeEnvironment.getApplication();
        Intent tap = new Intent(context, LanroniaWidgetProvider.class).setAction("com.lanronia.widget.COLLECTION_VIEW_ACTION")
                .putExtra("com.lanronia.widget.COLLECTION_VIEW_EXTRA", JsonUtil.toJson(new WidgetItemModel(scene, false, WidgetItemModel.TYPE_SCENE)));
        context.sendBroadcast(tap);
        for (int i = 0; i < 3000 && light.writes().stream().noneMatch(w -> w.value[0] == 0x33); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
        // the scene was off: its light gets the switch frame 33 01 01
        assertTrue(light.writes().stream().anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x01 && w.value[2] == 0x01));
        BleController.getInstance().closeBt();
    }

    /**
     * getDeclaredField finds only fields declared on the given class itself, so the type passed in
     * must be the class that declares the field. setAccessible allows reads and writes to private
     * fields.
     */
    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
