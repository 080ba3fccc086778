/*
 * Shows the 7001 scene grid, with a color palette and speed bar for editing the selected scene's
 * preset, and exchanges scene data with the device over BleMultiComm. applyMode keeps the first
 * mode and sends a query, and each EventMultiScene reply clears the loading indicator. A
 * successful read fills mode from the reply's bytes and refreshes the panel. Choosing a scene,
 * applying or resetting builds a MultiSceneModel in sendScene. After a successful write the preset
 * is saved to or removed from Bulb7001ScenesConfig; after a failed write the scene type reverts. A
 * snow scene is added to every list when the device version parses to at least 10100.
 */
package com.solritor.lightbelt.adjust.submode.scenes;

import android.graphics.Color;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.custom.GridSpacingItemDecoration;
import com.lanronia.base2home.custom.ISeekBar;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.lightbelt.Constant;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.event.NewSceneModeReadOverEvent;
import com.solritor.lightbelt.adjust.submode.BaseModeFragment;
import com.solritor.lightbelt.adjust.view.ScenesColorDialog;
import com.solritor.lightbelt.light.BleMultiComm;
import com.solritor.lightbelt.light.controller.mode.submode.Scenes7001Mode;
import com.solritor.lightbelt.light.controller.mode.submode.SubMode;
import com.solritor.lightbelt.light.controller.mode.submode.SubModeType;
import com.solritor.lightbelt.light.controller.multi.MultiSceneModel;
import com.solritor.lightbelt.light.controller.multi.SceneModeController;
import com.solritor.lightbelt.light.event.EventMultiScene;
import com.solritor.lightbelt.light.event.EventVersion;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Bulb7001ScenesFragment extends BaseModeFragment implements BaseListAdapter.OnClickItemCallback {
    @BindView(R.id.scense_container)
    RecyclerView scense_container;
    @BindView(R.id.scense_color)
    RecyclerView scense_color;
    @BindView(R.id.prl_speed)
    View prl_speed;
    @BindView(R.id.sb_speed)
    ISeekBar sbSpeed;
    @BindView(R.id.scenes_btn_layout)
    View scenes_btn_layout;

    private ShowAdapter sceneAdapter;
    private ScenesColorAdapter colorAdapter;

    /**
     * Holds the preset built by onClickApply and writes it to the config only after the device
     * confirms the write; it is cleared on write success and on write failure.
     */
    Scenes7001Mode.ScenesExt pendingExt;
    /**
     * Scene type last confirmed by the device, restored if a write fails.
     */
    Scenes7001Mode.ScenesType previousType;

    /**
     * The four list getters all read this flag, so names, types and icons gain or lose the snow
     * entry together and stay aligned by index.
     */
    private boolean snowSupported;

    @Override
    public void onClickItem(int position, Object object, View view) {
        // Only ShowAdapter uses this callback, and its items are ScenesItem.
        ScenesItem item = (ScenesItem) object;
        selectScene(position, item, view);
    }

    /**
     * One grid cell. The cell shows its pressed icon when type equals the scene type of the
     * current mode.
     */
    public class ScenesItem {
        public Scenes7001Mode.ScenesType type;
        public String name;
        public int iconResId;
        public int pressedIconResId;
    }

    public class ShowAdapter extends BaseListAdapter<ScenesItem> {

        @Override
        protected int getLayout(int viewType) {
            return R.layout.lightbelt_scenes_item_layout;
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
            return new ShowHolder(view);
        }

        public class ShowHolder extends ListItemViewHolder<ScenesItem> {
            @BindView(R.id.scense_icon)
            ImageView ivIcon;
            @BindView(R.id.scense_name)
            TextView tvName;

            public ShowHolder(View itemView) {
                super(itemView, true, false);
            }

            @Override
            public void bind(ScenesItem object, int position) {
                bindScene(object, position);
            }

            public void bindScene(ScenesItem item, int position) {
                // mode stays null until applyMode runs, so until then every cell shows its normal
                // icon.
                if (mode != null && mode.sceneType == item.type) {
                    ivIcon.setImageResource(item.pressedIconResId);
                } else {
                    ivIcon.setImageResource(item.iconResId);
                }
                tvName.setText(item.name);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lightbelt_mode_scenes_7001_layout;
    }

    private Scenes7001Mode mode;
    private List<ScenesItem> sceneItems = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        // This key matches the one written by Bulb7001ScenesUiMode.createFragment; if it is
        // missing or empty, snow stays off until an EventVersion arrives.
        String version = bundle.getString("intent_ac_key_device_version");
        if (TextUtils.isEmpty(version)) {
            return;
        }
        int v = 0;
        try {
            // Dots are removed before parsing. For example, "1.01.00" becomes 10100 and enables
            // snow, while "1.1.0" becomes 110 and does not. If parsing fails, v stays 0 and snow
            // is off.
            String v2 = version.replace(".", "");
            v = Integer.parseInt(v2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        snowSupported = v >= 10100;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVersionEvent(EventVersion event) {
        boolean result = event.result;
        Log.w(tag, "onVersionEvent() result = " + result);
        if (!result) {
            return;
        }

        try {
            String v2 = event.version.replace(".", "");
            int v = Integer.parseInt(v2);
            boolean snow = (v >= 10100);
            // When support is unchanged the grid is not rebuilt.
            if (snowSupported == snow) {
                return;
            }
            snowSupported = snow;

            loadItems();
            sceneAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadItems() {
        sceneItems.clear();
        String[] names = getSceneNames();
        Scenes7001Mode.ScenesType[] types = getSceneTypes();
        int[] iconResIds = getIconResIds();
        int[] pressedIconResIds = getPressedIconResIds();
        // The loop runs over the types array, so the name, icon and pressed-icon arrays must each
        // be at least that long or indexing throws.
        int nameSize = types.length;
        for (int i = 0; i < nameSize; i++) {
            ScenesItem scenesItem = new ScenesItem();
            scenesItem.name = names[i];
            scenesItem.type = types[i];
            scenesItem.iconResId = iconResIds[i];
            scenesItem.pressedIconResId = pressedIconResIds[i];
            sceneItems.add(scenesItem);
        }

    }

    @Override
    protected void initViews() {
        super.initViews();
        // Registered here and unregistered in onDestroy, so version and scene events reach this
        // fragment only while it is registered.
        EventBus.getDefault().register(this);
        int screenWidth = AppUtil.getScreenWidth();
        loadItems();
        sceneAdapter = new ShowAdapter();
        sceneAdapter.setItems(sceneItems);
        sceneAdapter.setClickItemCallback(this);
        scense_container.setFocusable(false);
        scense_container.setAdapter(sceneAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        scense_container.setLayoutManager(gridLayoutManager);
        // Spacing scales with screen width. On a 1080 px screen this gives (int) 86.4 = 86 px and
        // (int) 28.08 = 28 px.
        scense_container.addItemDecoration(new GridSpacingItemDecoration(4, (int) (screenWidth * 0.08f), (int) (screenWidth * 0.026f), false));

        gridLayoutManager = new GridLayoutManager(getContext(), 5);
        gridLayoutManager.setAutoMeasureEnabled(true);
        scense_color.setLayoutManager(gridLayoutManager);
        // The palette uses 5 columns. On a 1080 px screen the spacing is (int) 57.24 = 57 px and
        // (int) 35.64 = 35 px.
        scense_color.addItemDecoration(new GridSpacingItemDecoration(5, (int) (screenWidth * 0.053f), (int) (screenWidth * 0.033f), false));
        colorAdapter = new ScenesColorAdapter();
        colorAdapter.setClickItemCallback(new OnColorClickItem());
        scense_color.setAdapter(colorAdapter);
    }

    private void sendQuery() {
        // Built without a model, unlike the controller in sendScene; the device's answer is
        // handled in onEventMultiScene.
        SceneModeController controller = new SceneModeController();
        boolean sendMsg = BleMultiComm.getInstance().send(controller);
        LogInfra.Log.w(tag, "sendMsg = " + sendMsg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Snow goes last, and the same last position is used for its name and its icons.
     */
    private Scenes7001Mode.ScenesType[] getSceneTypes() {
        Scenes7001Mode.ScenesType[] scenesTypes = Constant.scenes7001;
        int size = scenesTypes.length;
        if (snowSupported) {
            size += 1;
            Scenes7001Mode.ScenesType[] res = new Scenes7001Mode.ScenesType[size];
            System.arraycopy(scenesTypes, 0, res, 0, scenesTypes.length);
            res[size - 1] = Scenes7001Mode.ScenesType.snow;
            return res;
        }
        return scenesTypes;
    }

    private String[] getSceneNames() {
        String[] names = ResUtil.getStringArray(R.array.lightbelt_mode_scenes_bulb_7001);
        if (snowSupported) {
            String[] namesEx = ResUtil.getStringArray(R.array.lightbelt_mode_scenes_snow);
            String[] totalNames = new String[names.length + namesEx.length];
            System.arraycopy(names, 0, totalNames, 0, names.length);
            System.arraycopy(namesEx, 0, totalNames, names.length, namesEx.length);
            return totalNames;
        }
        return names;
    }

    private int[] getIconResIds() {
        int[] icons = new int[]{
                R.mipmap.lightbelt_btn_scenes_bright,
                R.mipmap.lightbelt_btn_scenes_fade,
                R.mipmap.lightbelt_btn_scenes_raindrop,
                R.mipmap.lightbelt_light_btn_scenes_colorful,
                R.mipmap.lightbelt_btn_scenes_running,
                R.mipmap.lightbelt_light_btn_scenes_blinking,
        };
        if (snowSupported) {
            int[] totalIcon = new int[icons.length + 1];
            System.arraycopy(icons, 0, totalIcon, 0, icons.length);
            totalIcon[totalIcon.length - 1] = R.mipmap.lightbelt_btn_scenes_snow;
            return totalIcon;
        }
        return icons;
    }

    private int[] getPressedIconResIds() {
        int[] pressIcons = new int[]{
                R.mipmap.lightbelt_btn_scenes_bright_press,
                R.mipmap.lightbelt_btn_scenes_fade_press,
                R.mipmap.lightbelt_btn_scenes_raindrop_press,
                R.mipmap.lightbelt_light_btn_scenes_colorful_press,
                R.mipmap.lightbelt_btn_scenes_running_press,
                R.mipmap.lightbelt_light_btn_scenes_blinking_press
        };
        if (snowSupported) {
            int[] totalIcon = new int[pressIcons.length + 1];
            System.arraycopy(pressIcons, 0, totalIcon, 0, pressIcons.length);
            totalIcon[totalIcon.length - 1] = R.mipmap.lightbelt_btn_scenes_snow_press;
            return totalIcon;
        }
        return pressIcons;
    }

    @Override
    public void applyMode(SubMode mode) {
        // Only the first mode is kept and queried; later calls are ignored, so mode afterwards
        // changes only through selectScene and the event handlers.
        if (this.mode == null) {
            this.mode = (Scenes7001Mode) mode;
            sendQuery();
        }
    }

    /**
     * Redraws the grid's pressed state, then shows the panel only when a preset exists. The
     * palette is rebuilt from the preset's non-black colors and the seek bar is set to the
     * preset's duration.
     */
    private void refreshPreset() {
        if (mode == null) return;
        sceneAdapter.notifyDataSetChanged();
        Scenes7001Mode.ScenesExt preset = Bulb7001ScenesConfig.read().getPreset(mode.sceneType);
        int visible = View.VISIBLE;
        if (preset == null) {
            visible = View.GONE;
        }
        setPanelVisibility(visible);
        if (preset == null) return;
        List<ScenesColor> colors = colorAdapter.getItems();
        colors.clear();
        for (int[] pos : preset.colors) {
            // All-zero triples are the empty slots that onClickApply writes, so they are dropped
            // here and not shown as black.
            if (pos[0] == 0
                    && pos[1] == 0
                    && pos[2] == 0) {
                continue;
            }
            int color = Color.rgb(pos[0], pos[1], pos[2]);
            if (color == 0) continue;
            colors.add(new ScenesColor(color));
        }
        // One empty slot is added so the user can add a color. For example, 4 saved colors show 5
        // cells, while 12 saved colors get no extra slot.
        if (!colorAdapter.hasEmptyColor() && colors.size() < 12) {
            colors.add(new ScenesColor(0));
        }
        colorAdapter.notifyDataSetChanged();
        sbSpeed.setProgress(preset.duration);
    }

    private void setPanelVisibility(int visible) {
        scense_color.setVisibility(visible);
        prl_speed.setVisibility(visible);
        scenes_btn_layout.setVisibility(visible);
    }

    @Override
    public SubModeType getSubModeType() {
        return SubModeType.scenes7001;
    }

    /**
     * The current type is saved before mode is replaced, so a failed write can restore it. A fresh
     * mode takes speed and colors only from the preset; for illumination the preset is null and
     * they keep the new object's defaults. mode must already be set by applyMode.
     */
    public void selectScene(int position, ScenesItem item, View view) {
        previousType = mode.sceneType;
        this.mode = new Scenes7001Mode();
        mode.sceneType = item.type;
        Scenes7001Mode.ScenesExt preset = Bulb7001ScenesConfig.read().getPreset(mode.sceneType);
        if (preset != null) {
            mode.speed = preset.duration;
            mode.colors = preset.colors;
        }
        sendScene(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMultiScene(EventMultiScene event) {
        boolean result = event.result;
        LogInfra.Log.w(tag, "EventMultiScene() , isWrite = " + event.isWrite() + ", result = " + result);
        hideLoading();
        if (result) {
            if (!event.isWrite()) {
                MultiSceneModel sceneModel = event.getMultiSceneModel();
                // These fields mirror sendScene: brightness holds the scene ordinal and index
                // holds the speed.
                mode.sceneType = Scenes7001Mode.ScenesType.values()[sceneModel.brightness];
                mode.speed = sceneModel.index;
                // Each color is 3 bytes, and & 0xFF restores 0 to 255 from signed bytes. For
                // example, 7 bytes give 2 colors and the last byte is ignored.
                mode.colors = new int[sceneModel.colorBytes.length / 3][3];
                for (int i = 0; i < mode.colors.length; i++) {
                    for (int j = 0; j < 3; j++) {
                        mode.colors[i][j] = sceneModel.colorBytes[i * 3 + j] & 0xFF;
                    }
                }
                NewSceneModeReadOverEvent.sendNewSceneModeReadOverEvent();
            } else {
                // A save flag comes from a reset, so the stored preset is dropped and getPreset
                // falls back to the default. Otherwise any preset from onClickApply is stored; a
                // plain scene selection has no pendingExt and stores nothing.
                if (event.getSave()) {
                    Bulb7001ScenesConfig.read().remove(mode.sceneType);
                } else {
                    if (pendingExt != null) {
                        Bulb7001ScenesConfig.read().update(mode.sceneType, pendingExt);
                        pendingExt = null;
                    }
                }
            }
            // After any success, read or write, the confirmed type becomes the value to revert to.
            previousType = mode.sceneType;
            refreshPreset();
        } else {
            if (event.isWrite()) {
                // On a failed write the scene type is reverted and the pending preset dropped;
                // speed and colors stay as sent.
                mode.sceneType = previousType;
                pendingExt = null;
            }
        }
    }

    @OnClick(R.id.scenes_reset)
    public void onClickReset(View view) {
        // Sends the default colors and speed with save set, so a successful write removes the
        // stored preset and does not store the default.
        Scenes7001Mode.ScenesExt def = Bulb7001ScenesConfig.read().getDefault();
        mode.speed = def.duration;
        mode.colors = def.colors;
        sendScene(true);
    }

    @OnClick(R.id.scenes_ok)
    public void onClickApply(View view) {
        List<ScenesColor> colors = new ArrayList<>();
        colors.addAll(colorAdapter.getItems());
        // The array has one row per palette cell, including the empty slot. Cells with color 0
        // stay {0,0,0}; sendScene skips those rows and refreshPreset drops them. For example, 3
        // colors plus a slot give 4 rows, the last all zero.
        int[][] colorsArr = new int[colors.size()][3];
        for (int i = 0; i < colors.size(); i++) {
            ScenesColor color = colors.get(i);
            if (color.getColor() != 0) {
                colorsArr[i] = new int[]{color.red, color.green, color.blue};
            }
        }
        pendingExt = new Scenes7001Mode.ScenesExt(colorsArr, sbSpeed.getProgress());
        mode.speed = sbSpeed.getProgress();
        mode.colors = pendingExt.colors;
        sendScene(false);
    }

    private void sendScene(boolean save) {
        // The loading indicator shown here is hidden in onEventMultiScene when the result arrives.
        showLoading();
        MultiSceneModel sceneModel = new MultiSceneModel();
        // The scene ordinal travels in brightness and the speed in index.
        sceneModel.brightness = mode.sceneType.ordinal();
        sceneModel.index = mode.speed;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Each non-black color becomes 3 bytes, for example 255 is cast to -1 and read back as
        // 255. When mode.colors is null, colorBytes is left unset.
        if (mode.colors != null) {
            for (int[] color : mode.colors) {
                if (color[0] == 0
                        && color[1] == 0
                        && color[2] == 0) {
                    continue;
                }
                int length = color.length;
                byte[] bytes = new byte[length];
                for (int i = 0; i < length; i++) {
                    int c = color[i];
                    bytes[i] = (byte) c;
                }
                stream.write(bytes, 0, length);
            }
            sceneModel.colorBytes = stream.toByteArray();
        }
        SceneModeController controller = new SceneModeController(sceneModel, save);
        boolean sendMsg = BleMultiComm.getInstance().send(controller);
        LogInfra.Log.w(tag, "sendMsg = " + sendMsg);
    }

    /**
     * Opens the color dialog for a palette cell. After a pick it adds a new empty slot when none
     * is left and fewer than 12 cells exist, so the palette grows one cell at a time up to 12.
     */
    class OnColorClickItem implements BaseListAdapter.OnClickItemCallback {
        @Override
        public void onClickItem(int position, Object object, View view) {
            ScenesColor color = (ScenesColor) object;
            showColorDialog(position, color, view);
        }

        public void showColorDialog(int position, ScenesColor color, View view) {
            ScenesColorDialog colorDialog = ScenesColorDialog.create(getContext(), color.getColor(), new ScenesColorDialog.OnColorChangeListener() {
                @Override
                public void onColorSelected(int selectedColor) {
                    color.setColor(selectedColor);
                    List<ScenesColor> items = colorAdapter.getItems();
                    if (!colorAdapter.hasEmptyColor() && items.size() < 12) {
                        items.add(new ScenesColor(0));
                    }
                    colorAdapter.notifyDataSetChanged();
                }
            });
            colorDialog.show();
        }
    }
}
