/*
 * Scene picker for strip lights that adds a snow scene when the connected device's version is high
 * enough. The snowEnabled flag drives it: onCreate sets it from the version string in the fragment
 * arguments, and later EventVersion posts on the bus can flip it and rebuild the item list. The
 * getters for names, types, pressed icons and normal icons each read the flag, so they must be
 * changed together to keep their entries in step. Snow stays off in this class because
 * getMinSnowVersion returns -1; subclasses turn it on by overriding that method.
 */
package com.solritor.lightbelt.adjust.submode.scenes;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.ResUtil;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.submode.AbsOldScenesFragment;
import com.solritor.lightbelt.light.controller.mode.submode.ScenesMode.ScenesType;
import com.solritor.lightbelt.light.event.EventVersion;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StripScenesFragment extends AbsOldScenesFragment {

    /**
     * Seven icons for the unselected state, in the order of the strip scenes. Position i must
     * match position i of pressedIcons and of the strip scene types.
     */
    private static int[] normalIcons =

            {
                    R.mipmap.lightbelt_light_btn_scenes_morning,
                    R.mipmap.lightbelt_light_btn_scenes_sunset,
                    R.mipmap.lightbelt_light_btn_scenes_movie,
                    R.mipmap.lightbelt_light_btn_scenes_date,
                    R.mipmap.lightbelt_light_btn_scenes_romantic,
                    R.mipmap.lightbelt_light_btn_scenes_blinking,
                    R.mipmap.lightbelt_light_btn_scenes_candle,
            };


    /**
     * Pressed counterparts of normalIcons, in the same order. When snow is off, this array itself
     * is returned, not a copy.
     */
    private static int[] pressedIcons =

            {
                    R.mipmap.lightbelt_light_btn_scenes_morning_press,
                    R.mipmap.lightbelt_light_btn_scenes_sunset_press,
                    R.mipmap.lightbelt_light_btn_scenes_movie_press,
                    R.mipmap.lightbelt_light_btn_scenes_date_press,
                    R.mipmap.lightbelt_light_btn_scenes_romantic_press,
                    R.mipmap.lightbelt_light_btn_scenes_blinking_press,
                    R.mipmap.lightbelt_light_btn_scenes_candle_press,
            };

    /**
     * True when the device version reaches getMinSnowVersion(). It defaults to false, is read by
     * every getter below and is reset by onVersionEvent.
     */
    protected boolean snowEnabled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the version once from the arguments; later changes arrive through onVersionEvent.
        updateSnowEnabled();
    }

    private void updateSnowEnabled() {
        // With the base minimum of -1 the flag is never computed and stays false.
        if (getMinSnowVersion() == -1) {
            return;
        }
        Bundle arguments = getArguments();
        if (arguments == null) return;

        // A missing argument or an empty string leaves snowEnabled false.
        String lightVersion = arguments.getString("intent_ac_key_device_version");
        if (TextUtils.isEmpty(lightVersion)) return;

        int ver = 0;
        try {
            // Dots are stripped and the digits are read as one integer, so "1.2.3" becomes 123,
            // which is then compared against the minimum.
            String version = lightVersion.replace(".", "");
            ver = Integer.parseInt(version);
        } catch (Exception e) {
            e.printStackTrace();
        }
        snowEnabled = ver >= getMinSnowVersion();
        LogInfra.Log.i(tag, "snowEnable = " + snowEnabled);
    }

    @Override
    protected void initViews() {
        // EventBus throws when a subscriber registers twice, so this check keeps repeated
        // initViews calls harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.initViews();
    }

    // Minimum device version that supports the snow scene; -1 disables it.
    protected int getMinSnowVersion() {
        return -1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews so the bus keeps no reference to a destroyed
        // fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread, so the item list and adapter can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVersionEvent(EventVersion event) {
        if (getMinSnowVersion() == -1) {
            return;
        }

        boolean result = event.result;
        Log.w(tag, "onVersionEvent() result = " + result);
        // Failed version reads are ignored and leave the current scene list in place.
        if (result) {
            try {
                String version = event.version.replace(".", "");
                // Uses the same dot-stripping rule as updateSnowEnabled. With a minimum of 200,
                // "1.9.9" gives 199 and disables snow, while "2.0.0" gives 200 and enables it.
                boolean enable = Integer.parseInt(version) >= getMinSnowVersion();
                // The list is rebuilt only when the flag flips, so repeated events with the same
                // version cause no refresh.
                if (snowEnabled != enable) {
                    snowEnabled = enable;
                    items.clear();
                    items.addAll(createItems());
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected String[] getSceneNames() {
        // With snow on, the whole snow string array is appended after the strip names; otherwise
        // the strip array is returned as is.
        String[] strings = ResUtil.getStringArray(R.array.lightbelt_mode_scenes_strip_array);
        if (snowEnabled) {
            String[] snow = ResUtil.getStringArray(R.array.lightbelt_mode_scenes_snow);
            String[] tmp = new String[strings.length + snow.length];
            System.arraycopy(strings, 0, tmp, 0, strings.length);
            System.arraycopy(snow, 0, tmp, strings.length, snow.length);
            return tmp;
        }
        return strings;
    }

    @Override
    protected ScenesType[] getSceneTypes() {
        // Snow adds one trailing type, ScenesType.snow, after the strip-supported types, so n
        // types become n + 1.
        ScenesType[] stripSupportScenesTypes = ScenesType.stripSupportScenesTypes;
        if (snowEnabled) {
            ScenesType[] tmp = new ScenesType[stripSupportScenesTypes.length + 1];
            System.arraycopy(stripSupportScenesTypes, 0, tmp, 0, stripSupportScenesTypes.length);
            tmp[tmp.length - 1] = ScenesType.snow;
            return tmp;
        }
        return stripSupportScenesTypes;
    }


    @Override
    protected int[] getSelectedIconIds() {
        // Snow adds one pressed icon at the end, in the same position as ScenesType.snow in
        // getSceneTypes.
        int[] pressedResIds = pressedIcons;
        if (snowEnabled) {
            int[] tmp = new int[pressedResIds.length + 1];
            System.arraycopy(pressedResIds, 0, tmp, 0, pressedResIds.length);
            tmp[tmp.length - 1] = R.mipmap.lightbelt_btn_scenes_snow_press;
            return tmp;
        }
        return pressedResIds;
    }

    @Override
    protected int[] getIconIds() {
        // Same layout as getSelectedIconIds: the snow icon goes last so it lines up with the snow
        // type.
        int[] normalResIds = normalIcons;
        if (snowEnabled) {
            int[] tmp = new int[normalResIds.length + 1];
            System.arraycopy(normalResIds, 0, tmp, 0, normalResIds.length);
            tmp[tmp.length - 1] = R.mipmap.lightbelt_btn_scenes_snow;
            return tmp;
        }

        return normalResIds;
    }
}
