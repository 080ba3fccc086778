/*
 * Builds the bottom tab bar from five parallel arrays indexed by tab position and leaves tab
 * creation, selection and fragment swapping to AbsTabActivity, which calls back into the getters
 * here. onCreate wires each tab item's click to selectTab, skins the bar and reads the launch
 * intent, and onNewIntent reads each later intent, so one running instance serves every screen
 * that returns here. selectedPos and tabModes come from the base class; notifyTabChanged repaints
 * from them, and EventBus delivers tab-index and skin-change events on the main thread.
 */
package com.lanronia.home.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lanronia.base2home.BaseTabFragment;
import com.lanronia.base2home.main.skin.EventSkinChange;
import com.lanronia.base2home.main.skin.Skin;
import com.lanronia.base2home.main.skin.SkinM;
import com.lanronia.base2home.main.tab.AbsTabActivity;
import com.lanronia.base2home.main.tab.TabMode;
import com.lanronia.base2home.main.tab.TabPage;
import com.lanronia.home.R;
import com.lanronia.home.main.cs.TabCSFragment;
import com.lanronia.home.main.deals.TabDealsFragment;
import com.lanronia.home.main.device.EventTab;
import com.lanronia.home.main.device.EventUnbindDevice;
import com.lanronia.home.main.device.TabMyDeviceFragment;
import com.lanronia.home.main.profile.TabProfileFragment;
import com.lanronia.home.main.square.TabSquareFragment;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main screen: five tabs in the order of TabPage (0 devices, 1 studio, 2 community and customer
 * service, 3 savvy user deals, 4 profile), each a tab fragment. Screens that come back here hand it
 * their request in the intent: a page or key to open (push, web page), a device that was unbound
 * (sku and device id), or the session-invalid case, which keeps this screen alone for the login.
 */
public class MainTabActivity extends AbsTabActivity {
    /**
     * Fragment tags in tab order; the arrays below are read with the same index, so all five must
     * keep this order and length.
     */
    private static final String[] TAB_TAGS = {
            TabMyDeviceFragment.class.getName(), TabSquareFragment.class.getName(), TabCSFragment.class.getName(),
            TabDealsFragment.class.getName(), TabProfileFragment.class.getName()};
    private static final int[] TAB_ITEM_IDS = {R.id.tab_device, R.id.tab_studio, R.id.tab_community, R.id.tab_savvy, R.id.tab_profile};
    /**
     * Per tab, the normal icon first and the pressed icon second, handed as a pair to that tab's
     * TabMode.
     */
    private static final int[][] TAB_ICONS = {
            {R.mipmap.new_device, R.mipmap.new_device_press},
            {R.mipmap.new_light_universe, R.mipmap.new_light_universe_press},
            {R.mipmap.new_community, R.mipmap.new_community_press},
            {R.mipmap.new_savvy_user, R.mipmap.new_savvy_user_press},
            {R.mipmap.new_profile, R.mipmap.new_profile_press}};
    /**
     * Skin keys paired like TAB_ICONS: notifyTabChanged picks index 1 for a selected tab and 0
     * otherwise, so a skin can replace either icon.
     */
    private static final String[][] TAB_SKIN_TAGS = {
            {Skin.deviceIcon, Skin.devicePressIcon},
            {Skin.squareIcon, Skin.squarePressIcon},
            {Skin.commIcon, Skin.commPressIcon},
            {Skin.savvyIcon, Skin.savvyPressIcon},
            {Skin.profileIcon, Skin.profilePressIcon}};
    private static final int[] TAB_TITLES = {R.string.app_main_tab_device, R.string.app_main_tab_studio,
            R.string.app_main_tab_community, R.string.app_main_tab_savvy, R.string.app_main_tab_profile};

    @Override
    protected int getLayoutId() {
        return R.layout.app_activity_main_tab;
    }

    @Override
    protected int getContentId() {
        return R.id.main_tab_root;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (int i = 0; i < TAB_ITEM_IDS.length; i++) {
            // The lambda needs an effectively final copy of i, so each listener keeps its own
            // position; for example, the third item calls selectTab(2).
            final int pos = i;
            findViewById(TAB_ITEM_IDS[i]).setOnClickListener(v -> selectTab(pos));
        }
        applyTabBarSkin();
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent first, so later getIntent() calls see it instead of the one that
        // started the screen.
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * The tab of a push page ("devices", "deals", "service", ...) or of a web page's key ("device",
     * "savvyUser", ...); an unbound device goes to the device lists; the session-invalid case
     * closes every other screen.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) return;
        String page = intent.getStringExtra("intent_ac_key_main_tab_by_push");
        String key = intent.getStringExtra("intent_ac_key_main_tab_by_js");
        // A push page wins over a web-page key when both are set; the current selectedPos is
        // passed to either parser.
        if (!TextUtils.isEmpty(page)) {
            selectTab(TabPage.parseTabPosFromAppPage(selectedPos, page));
        } else if (!TextUtils.isEmpty(key)) {
            selectTab(TabPage.parseTabPosFromKey(selectedPos, key));
        }
        String unbindDevice = intent.getStringExtra("intent_ac_key_unbind");
        if (!TextUtils.isEmpty(unbindDevice)) {
            // The sku comes from its own extra and is null if the caller left it out; the third
            // argument is always null here.
            EventUnbindDevice.post(intent.getStringExtra("intent_ac_key_sku"), unbindDevice, null);
        }
        if (intent.getBooleanExtra("intent_main_tab_only_4_login_401", false)) {
            BaseApplication.getBaseApplication().finishOther(MainTabActivity.class);
        }
        // Clearing the handled extras means that the same intent object, if handled again, selects
        // no tab, posts no unbind and finishes no screens a second time.
        intent.removeExtra("intent_ac_key_main_tab_by_push");
        intent.removeExtra("intent_ac_key_main_tab_by_js");
        intent.removeExtra("intent_ac_key_unbind");
        intent.removeExtra("intent_main_tab_only_4_login_401");
    }

    @Override
    protected List<View> getTabViews() {
        List<View> flags = new ArrayList<>();
        for (int id : TAB_ITEM_IDS) {
            // The flag view inside each tab item, taken in TAB_ITEM_IDS order, so index i of this
            // list belongs to tab i.
            flags.add(findViewById(id).findViewById(R.id.tab_flag));
        }
        return flags;
    }

    @Override
    protected int getDefaultTabPos() {
        return 0;
    }

    @Override
    protected String[] getTabTags() {
        return TAB_TAGS;
    }

    @Override
    protected BaseTabFragment createTabFragment(String tabTag) {
        if (TabSquareFragment.class.getName().equals(tabTag)) return new TabSquareFragment();
        if (TabCSFragment.class.getName().equals(tabTag)) return new TabCSFragment();
        if (TabDealsFragment.class.getName().equals(tabTag)) return new TabDealsFragment();
        if (TabProfileFragment.class.getName().equals(tabTag)) return new TabProfileFragment();
        // Any tag not matched above, including the device tab's own tag, yields the device
        // fragment.
        return new TabMyDeviceFragment();
    }

    @Override
    protected int getContainerId() {
        return R.id.main_tab_container;
    }

    @Override
    protected List<TabMode> getTabModes() {
        List<TabMode> modes = new ArrayList<>();
        for (int i = 0; i < TAB_ICONS.length; i++) {
            String title = getString(TAB_TITLES[i]);
            // Both title slots get the same string, so a tab's text stays the same between normal
            // and selected; only its selected flag changes.
            modes.add(new TabMode(0, TAB_ICONS[i], new String[]{title, title}));
        }
        return modes;
    }

    /**
     * Redraws every tab from its mode: icon (or the skin's), title and selected state.
     */
    @Override
    protected void notifyTabChanged() {
        // Bounded by both sizes, so a mode list shorter than the five items leaves the remaining
        // items untouched instead of throwing.
        for (int i = 0; i < TAB_ITEM_IDS.length && i < tabModes.size(); i++) {
            TabMode mode = tabModes.get(i);
            View item = findViewById(TAB_ITEM_IDS[i]);
            item.setSelected(mode.selected);
            ImageView icon = item.findViewById(R.id.tab_icon);
            // The skin key follows the selected state; for example, a selected first tab uses
            // Skin.devicePressIcon.
            SkinM.getInstance().applyImageTag(icon, mode.getIcon(), TAB_SKIN_TAGS[i][mode.selected ? 1 : 0]);
            TextView title = item.findViewById(R.id.tab_title);
            title.setText(mode.getTitle());
            title.setSelected(mode.selected);
        }
        LogInfra.Log.i(tag, "notifyTabChanged() selectedPos = " + selectedPos);
    }

    private void applyTabBarSkin() {
        SkinM.getInstance().applyImageTag((ImageView) findViewById(R.id.main_tab_bar_bg), R.mipmap.new_tab_bar_bg, Skin.tabBar);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTab(EventTab event) {
        // Lets other screens switch tabs by index through EventBus; the handler runs on the main
        // thread because selectTab changes views.
        selectTab(event.getIndex());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSkinChange(EventSkinChange event) {
        applyTabBarSkin();
        notifyTabChanged();
    }
}
