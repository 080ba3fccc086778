package com.lanronia.h6182;

import static com.lanronia.base2light.LightJobs.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.Creator;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BleProcessorManager;
import com.lanronia.base2light.LightJobs;
import com.lanronia.base2light.ac.diy.DiyM;
import com.lanronia.base2light.ac.diy.v2.DiyProtocolParser;
import com.lanronia.base2light.ac.diy.v2.ParamsV0;
import com.lanronia.base2light.light.AbsBleWifiMain;
import com.lanronia.ble.BleApplicationImp;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.ScanEvent;
import com.lanronia.ble.scan.ScanManager;
import com.lanronia.stub.device.ble.Advertisement;
import com.lanronia.stub.device.ble.BleDevice;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.stub.server.LightRoutes;
import com.lanronia.tap.Tap;
import com.solritor.base2app.IApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** What the BLE + Wi-Fi strips' job tests (H6182, H6160, H6159, H6188, H6104) share. */
public final class H61Jobs {
    private H61Jobs() {
    }

    public static byte[] text(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    public static byte[] concat(byte[] a, byte[] b) {
        byte[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    /** The program's start as far as these jobs need it: Bluetooth on, the BLE module and the strip's module created. */
    public static void join(IApplication module) {
        BleDevice.enableBluetooth();
        new BleApplicationImp().create();
        module.create();
    }

    /** A strip in reach under its BLE name, answering its versions (BLE, hardware, Wi-Fi) and Wi-Fi MAC. */
    public static BleDevice strip(String sku, String address) {
        return strip(sku, address, new Advertisement());
    }

    /** The same, advertising what adv holds (e.g. its protocol) besides its name. */
    public static BleDevice strip(String sku, String address, Advertisement adv) {
        String name = "Lanronia_" + sku + "_" + address.substring(12, 14) + address.substring(15);
        BleDevice light = new BleDevice(sku, address).name(name).advertisement(adv.name(name)).show();
        light.protocol().state(0x06, text("1.05.00"))
                .readAnswer(0x07, 3, concat(new byte[]{3}, text("1.00.03")))
                .readAnswer(0x07, 2, new byte[]{2, 0, 0, 0x61, 0x62, 0x63, 0x64, 0x55, 0x66})
                .state(0x21, text("1.01.00")).state(0x20, text("1.00.02"))
                .state(0x14, new byte[]{0x11, 0x22, 0x33, 0x44, 0x55, 0x66})
                .state(0x01, new byte[]{1}).state(0x04, new byte[]{100});
        return light;
    }

    /** The screen that the last add() opened after binding. */
    public static Intent next;

    /** The screens that the jobs opened, which close() closes (also those that a failed job left open). */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** The screen of that class opened with the intent and set up, which close() closes. */
    public static <A extends Activity> ActivityController<A> open(Class<A> ac, Intent intent) {
        ActivityController<A> screen = Robolectric.buildActivity(ac, intent);
        opened.add(screen);
        return screen.setup();
    }

    /**
     * Adds the strip as a person does: found in the scan, chosen in the add-device list, connected,
     * read and bound on the server; returns what the server holds once the naming screen opened.
     */
    public static CloudState.Device add(CloudState.Account account, BleDevice light, Class<?> nameAc) throws Exception {
        BaseBleDeviceModel found = BleProcessorManager.getInstance().parse(
                new ScanEvent(light.bluetoothDevice(), new Advertisement().name(light.bluetoothDevice().getName()).toScanRecord(), -50));
        assertEquals(light.sku(), found.getSku());
        AppCompatActivity addList = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        assertTrue(BleProcessorManager.getInstance().onItemClick(addList, found, false));
        await(() -> account.devices.size() == 1);
        await(() -> shadowOf(addList).peekNextStartedActivity() != null);
        next = shadowOf(addList).getNextStartedActivity();
        assertEquals(nameAc.getName(), next.getComponent().getClassName());
        CloudState.Device bound = account.devices.values().iterator().next();
        assertEquals(light.sku(), bound.sku);
        assertEquals(light.bluetoothDevice().getAddress(), bound.settings.get("address").getAsString());
        return bound;
    }

    /** Names the light on the naming screen that the add opened; the server then holds the name. */
    public static <A extends Activity> A name(Intent opened, Class<A> nameAc, CloudState.Device bound, String name) throws Exception {
        assertEquals(nameAc.getName(), opened.getComponent().getClassName());
        A screen = open(nameAc, opened).get();
        ((EditText) screen.findViewById(com.lanronia.base2home.R.id.sensor_name_edit)).setText(name);
        pause();
        Tap.tap(screen.findViewById(com.lanronia.base2home.R.id.done));
        await(() -> name.equals(bound.deviceName));
        return screen;
    }

    /** Opens the strip's control screen from its device-list entry and waits until it has read the strip. */
    public static <T extends Activity> ActivityController<T> control(Class<T> adjustAc, BleDevice light) throws Exception {
        String address = light.bluetoothDevice().getAddress();
        DeviceExtMode ext = new DeviceExtMode();
        ext.setLastDeviceData("{}");
        ext.setDeviceSettings("{\"address\":\"" + address + "\",\"bleName\":\"" + light.bluetoothDevice().getName()
                + "\",\"topic\":\"t/" + light.sku() + "\"}");
        AbsDevice device = new AbsDevice(deviceId(light), light.sku(), "1.00.03", "1.05.00", "Strip", 0, ext);
        AppCompatActivity list = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ((AbsBleWifiMain) Creator.getInstance().createItemView(list, Creator.getInstance().createModel(device))).onItemClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(adjustAc.getName(), opened.getComponent().getClassName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<T> screen = open(adjustAc, opened);
        await(light::isConnected);
        // the screen reads the strip, the mode (0x05) last
        await(() -> light.writes().stream().anyMatch(w -> w.value[0] == (byte) 0xAA && w.value[1] == 0x05));
        return screen;
    }

    /** The switch of the control screen turns the strip off with the switch frame 33 01 00. */
    public static void switchOff(Activity screen, BleDevice light) throws Exception {
        pause();
        Tap.tap(screen.findViewById(com.lanronia.base2home.R.id.btn_switch));
        await(() -> light.protocol().state(0x01)[0] == 0);
        assertTrue(light.writes().stream().anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x01 && w.value[2] == 0x00));
    }

    /** The device id under which control() lists the strip (and a test binds it on the server). */
    public static String deviceId(BleDevice light) {
        return "11:22:33:44:" + light.bluetoothDevice().getAddress().substring(12);
    }

    /** Opens the settings screen from the control screen's setting button. */
    public static <S extends Activity> S settings(Activity control, Class<S> settingAc) throws InterruptedException {
        pause();
        Tap.tap(control.findViewById(com.lanronia.base2home.R.id.btn_setting));
        Intent opened = shadowOf(control).getNextStartedActivity();
        assertEquals(settingAc.getName(), opened.getComponent().getClassName());
        return open(settingAc, opened).get();
    }

    /** Renames the device on its settings screen; the server then holds the new name. */
    public static void rename(Activity settings, CloudState.Device bound, String name) throws Exception {
        pause();
        Tap.tap(settings.findViewById(com.lanronia.base2home.R.id.device_name_edit)); // the name opens for editing, with Done
        ((EditText) settings.findViewById(com.lanronia.base2home.R.id.device_name_edit)).setText(name);
        pause();
        Tap.tap(settings.findViewById(com.lanronia.base2home.R.id.btn_device_name_done));
        await(() -> name.equals(bound.deviceName));
    }

    /** Deletes the device on its settings screen, confirmed in the dialog; the server then no longer lists it. */
    public static void delete(Activity settings, CloudState.Account account) throws Exception {
        pause();
        Tap.tap(settings.findViewById(com.lanronia.base2home.R.id.btn_delete));
        assertEquals(1, account.devices.size());
        pause();
        Tap.tap(ShadowDialog.getLatestDialog().findViewById(com.lanronia.base2home.R.id.btn_done));
        await(account.devices::isEmpty);
    }

    /**
     * Gives the light the home Wi-Fi from its settings' Wi-Fi row: the Wi-Fi screen opens, and its
     * name and password reach the light as a multi-packet command (start packet A1 11).
     */
    public static void giveWifi(Activity settings, Class<? extends Activity> wifiAc, BleDevice light) throws Exception {
        pause();
        Tap.tap(settings.findViewById(com.lanronia.base2home.R.id.wifi_setting_container));
        Intent opened = shadowOf(settings).getNextStartedActivity();
        assertEquals(wifiAc.getName(), opened.getComponent().getClassName());
        sendWifi(open(wifiAc, opened).get(), light);
    }

    /**
     * On the Wi-Fi screen, the home Wi-Fi's name and password typed reach the light as the multi-packet
     * command 0x11: name length, name, password length, password.
     */
    public static void sendWifi(Activity wifi, BleDevice light) throws Exception {
        // the Wi-Fi search ends (15 s without results: the typed network, "Other") and shows Send
        await(java.time.Duration.ofSeconds(1), () -> wifi.findViewById(com.lanronia.base2home.R.id.send_wifi).isShown());
        ((EditText) wifi.findViewById(com.lanronia.base2home.R.id.other_wifi_name)).setText("HomeNet");
        ((EditText) wifi.findViewById(com.lanronia.base2home.R.id.password)).setText("pass1234");
        light.protocol().multiState(0x11, new byte[0]);
        pause();
        Tap.tap(wifi.findViewById(com.lanronia.base2home.R.id.send_wifi));
        await(() -> light.protocol().multiState(0x11).length > 0);
        String sent = new String(light.protocol().multiState(0x11), StandardCharsets.ISO_8859_1);
        assertTrue(sent, sent.startsWith((char) 7 + "HomeNet" + (char) 8 + "pass1234"));
    }

    /** Waits out the 350 ms in which a second tap counts as a rapid repeat, and lets the main looper re-enable the buttons. */
    public static void pause() throws InterruptedException {
        Thread.sleep(400);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags a seek bar of the screen to the middle, as a finger does: down and up at half its width. */
    public static void slideToMiddle(View bar) {
        LightJobs.layout(bar.getRootView());
        Tap.reachable(bar); // a person finds the bar (it shows, 24dp or more, on the screen once scrolled to), then slides it
        float x = bar.getWidth() / 2f;
        float y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * The brightness bar slid to its middle writes the brightness frame 33 04; then the taps on mode
     * icons 2, 3, ... write the mode frame 33 05 with the given sub modes, in that order.
     */
    public static void brightnessAndModes(Activity screen, BleDevice light, int... subModes) throws Exception {
        View bar = screen.findViewById(com.lanronia.base2home.R.id.brightness_progress);
        await(bar::isShown);
        slideToMiddle(bar);
        await(() -> light.writes().stream().anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x04));
        int[] icons = {com.lanronia.base2home.R.id.mode_2_icon, com.lanronia.base2home.R.id.mode_3_icon,
                com.lanronia.base2home.R.id.mode_4_icon, com.lanronia.base2home.R.id.mode_5_icon};
        for (int i = 0; i < subModes.length; i++) mode(screen, light, icons[i], subModes[i]);
    }

    /** The switch of the control screen's timer row switches the strip's timer on: 33 0A 01 .. */
    public static void timerOn(Activity screen, BleDevice light) throws Exception {
        pause();
        Tap.tap(screen.findViewById(com.lanronia.base2home.R.id.timer_switch));
        await(() -> light.writes().stream().anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x0A && w.value[2] == 1));
    }

    /** A tap on a mode's icon of the control screen writes the mode frame 33 05 with that sub mode. */
    public static void mode(Activity screen, BleDevice light, int icon, int subMode) throws Exception {
        pause();
        Tap.tap(screen.findViewById(icon));
        await(() -> light.writes().stream().anyMatch(w -> w.value[0] == 0x33 && w.value[1] == 0x05 && (w.value[2] & 0xFF) == subMode));
    }

    /**
     * The music mode's phone-pickup tap turns it into the mic mode; a loud beat at the
     * phone's microphone then reaches the strip as a mic colour frame A5 02 83 r g b.
     */
    public static void micMode(Activity screen, BleDevice light) throws Exception {
        int pickUp = com.lanronia.base2light.R.id.ivMicModeByDevice;
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                for (int i = 0; i < sizeInShorts; i++) audioData[offsetInShorts + i] = (short) (i % 2 == 0 ? 20000 : -20000);
                SystemClock.sleep(2);
                return sizeInShorts;
            }
        });
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
            pause();
            Tap.tap(screen.findViewById(com.lanronia.base2home.R.id.mode_1_icon));
            View root = screen.getWindow().getDecorView();
            await(() -> shown(root, pickUp) != null);
            pause();
            Tap.tap(shown(root, pickUp));
            await(() -> light.writes().stream().anyMatch(w -> w.value[0] == (byte) 0xA5 && w.value[1] == 2 && w.value[2] == (byte) 0x83));
        } finally {
            ShadowAudioRecord.clearSource();
        }
    }

    /**
     * The server holds a DIY the account made earlier, "Sunset" (DIY code 7), shown in the DIY mode
     * of the lights of that key (the sku, or "goodsType" + n for lights with a goods type).
     */
    public static void accountDiy(CloudState.Account account, String key) {
        // a DIY the account made earlier (a jump of orange and violet), shown in the light's DIY mode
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
        LightRoutes.of(CloudServer.state()).diyModes.put(account.id + ":" + key, shown);
    }

    /**
     * Taps the DIY of that name in the DIY mode's page (laid out on its own: the fragment sized the
     * pager to 0 while it had no pages).
     */
    public static void tapDiy(Activity screen, String name) throws Exception {
        await(() -> diyRow(screen, name) != null);
        pause();
        Tap.tap(diyRow(screen, name));
    }

    /** The row of the DIY of that name in the first page of the DIY mode's pager (the pager makes its pages anew as the DIYs arrive). */
    private static View diyRow(Activity screen, String name) {
        ViewGroup pager = screen.findViewById(com.lanronia.base2home.R.id.showing_diy_list);
        if (pager == null || pager.getChildCount() == 0) return null;
        LightJobs.layout(pager.getChildAt(0));
        View row = find(pager.getChildAt(0), name);
        while (row != null && !(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        return row;
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The view of that id which shows on the screen (a replaced mode's page may still hold a hidden one). */
    private static View shown(View view, int id) {
        if (view.getId() == id && view.isShown()) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Closes a job's screen and the screens the jobs opened (a settings or Wi-Fi screen left open
     * went on answering the next jobs' BLE events), scan and BLE link, and runs what that posts to
     * the main looper, so that the next job starts with none (the scan and link also when a screen
     * fails to close: one that failed as it opened).
     */
    public static void close(ActivityController<?> screen) {
        if (screen != null && !opened.contains(screen)) opened.add(screen);
        List<ActivityController<?>> closing = new ArrayList<>(opened);
        opened.clear();
        try {
            for (int i = closing.size() - 1; i >= 0; i--) {
                if (!closing.get(i).get().isDestroyed()) closing.get(i).pause().stop().destroy();
            }
        } finally {
            closeLink();
        }
    }

    /** Stops the scan and closes the BLE link, and runs what that posts to the main looper. */
    private static void closeLink() {
        ScanManager.getInstance().stopScan();
        BleController.getInstance().closeBt();
        // the scanner stops on its own thread: that stop runs now, not while the next test's
        // application starts (the two once locked each other up over the Bluetooth adapter)
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if ("ScanManager".equals(looper.getThread().getName())) shadowOf(looper).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void startServer() {
        LightJobs.startServer();
    }
}
