/*
 * Exercises AbsMode4UIV1 through LightModeUi, a local four-slot picker whose slots return fixed
 * sub modes and Panel fragments, so setMode and slot clicks can be checked without a light.
 * setMode with a stub AbsMode picks the slot whose sub mode type matches, switches that slot to
 * its pressed icon, sets the description and puts the slot's Panel in the container. The Panel
 * records what onModeSaved handed it. A click on another slot posts a ChangeModeEvent on the
 * default EventBus, and the test collects these events while it is registered between setUp and
 * tearDown.
 */
package com.lanronia.base2light.ui.mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.lanronia.base2light.R;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.v1.AbsMode4UIV1;
import com.lanronia.base2light.light.AbsModeFragment;
import com.lanronia.tap.Tap;
import com.solritor.base2app.TestBaseApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A light's mode picker (four slots, as a light module fills them with its colour, scenes, music
 * and DIY modes): the mode that the light reports selects its slot and shows its panel, and a click
 * on another slot asks the screen to apply that slot's sub mode (ChangeModeEvent).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class ModeUiTest {
    /**
     * Filled by onChangeMode while the test is registered with the default EventBus.
     */
    private final List<ChangeModeEvent> changes = new ArrayList<>();
    private AppCompatActivity activity;
    private LightModeUi modeUi;

    @Subscribe
    public void onChangeMode(ChangeModeEvent event) {
        changes.add(event);
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        modeUi = new LightModeUi(activity);
        // Makes the picker's view the content, so activity.findViewById reaches its slots, its
        // description and its panel container.
        activity.setContentView(modeUi.getFucView());
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void theReportedModeSelectsItsSlotAndShowsItsPanel() {
        TextView colorLabel = activity.findViewById(R.id.mode_2_label);
        assertEquals(activity.getString(R.string.b2light_icon_label_for_color), colorLabel.getText().toString());

        // 0x02 is the colour slot's sub mode type (getMode2), which is shown in slot 2.
        modeUi.setMode(mode(0x02));

        ImageView colorIcon = activity.findViewById(R.id.mode_2_icon);
        // The pressed drawable is the second entry of a slot's modeIcons; an unselected slot such
        // as scenes keeps the first.
        assertEquals(R.mipmap.new_control_light_btb_mode_color_mini_press, shadowOf(colorIcon.getDrawable()).getCreatedFromResId());
        ImageView scenesIcon = activity.findViewById(R.id.mode_3_icon);
        assertEquals(R.mipmap.new_control_light_btb_mode_scene_mini, shadowOf(scenesIcon.getDrawable()).getCreatedFromResId());
        assertEquals(activity.getString(R.string.b2light_mode_color_label),
                ((TextView) activity.findViewById(R.id.mode_des)).getText().toString());
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.mode_sub_container);
        assertTrue(shown instanceof Panel);
        // The panel in the container was handed the reported sub mode through onModeSaved.
        assertEquals(0x02, ((Panel) shown).saved.subModeCommandType());

        // a mode that no slot has clears the panel
        modeUi.setMode(mode(0x33));
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.mode_sub_container));
        assertEquals("", ((TextView) activity.findViewById(R.id.mode_des)).getText().toString());
    }

    @Test
    public void aClickOnASlotAsksForItsSubMode() {
        modeUi.setMode(mode(0x02));
        // mode_3 is the scenes slot; idling runs any click work posted to the main looper before
        // the events are counted.
        Tap.tap(activity.findViewById(R.id.mode_3_icon));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, changes.size());
        ISubMode asked = changes.get(0).getSubMode();
        assertNotNull(asked);
        assertEquals(0x04, asked.subModeCommandType());
        // assertSame shows that the event carries the very object getSubMode returned, which is
        // why SCENES is one shared instance.
        assertSame(LightModeUi.SCENES, asked);
    }

    private static AbsMode mode(int subModeType) {
        // Only subMode is set; parseSubMode stays empty because nothing is parsed from bytes.
        AbsMode mode = new AbsMode() {
            @Override
            protected void parseSubMode(byte mode, byte[] data) {
            }
        };
        mode.subMode = new SubMode((byte) subModeType);
        return mode;
    }

    /** A light module's mode picker: colour 0x02, scenes 0x04, music 0x03 and DIY 0x0A. */
    static class LightModeUi extends AbsMode4UIV1 {
        /**
         * A single instance, so a test can check by identity which sub mode a click passes on.
         */
        static final SubMode SCENES = new SubMode((byte) 0x04);

        LightModeUi(AppCompatActivity activity) {
            super(activity, "H6160");
        }

        @Override
        protected String getTAG() {
            return "LightModeUi";
        }

        @Override
        protected IUiMode getMode1() {
            // Slot 1 is music (0x03). Every getModeN call builds a new mode object, and only the
            // scenes slot returns a shared sub mode.
            return new AbsMusicUiMode(deviceModel) {
                @Override
                public int[] modeIcons() {
                    // The icon pair is always plain first, then pressed.
                    return new int[]{R.mipmap.new_control_light_btb_mode_music_mini, R.mipmap.new_control_light_btb_mode_music_mini_press};
                }

                @Override
                public byte getSubModeType() {
                    return 0x03;
                }

                @Override
                public ISubMode getSubMode() {
                    return new SubMode((byte) 0x03);
                }

                @Override
                public AbsModeFragment getUiFragment() {
                    return new Panel(0x03);
                }
            };
        }

        @Override
        protected IUiMode getMode2() {
            // Slot 2 is colour (0x02), the slot the tests select through setMode.
            return new AbsColorUiMode(deviceModel) {
                @Override
                public int[] modeIcons() {
                    return new int[]{R.mipmap.new_control_light_btb_mode_color_mini, R.mipmap.new_control_light_btb_mode_color_mini_press};
                }

                @Override
                public byte getSubModeType() {
                    return 0x02;
                }

                @Override
                public ISubMode getSubMode() {
                    return new SubMode((byte) 0x02);
                }

                @Override
                public AbsModeFragment getUiFragment() {
                    return new Panel(0x02);
                }
            };
        }

        @Override
        protected IUiMode getMode3() {
            // Slot 3 is scenes (0x04), the slot the click test taps.
            return new AbsScenesUiMode(deviceModel) {
                @Override
                public int[] modeIcons() {
                    return new int[]{R.mipmap.new_control_light_btb_mode_scene_mini, R.mipmap.new_control_light_btb_mode_scenes_mini_press};
                }

                @Override
                public byte getSubModeType() {
                    return 0x04;
                }

                @Override
                public ISubMode getSubMode() {
                    return SCENES;
                }

                @Override
                public AbsModeFragment getUiFragment() {
                    return new Panel(0x04);
                }
            };
        }

        @Override
        protected IUiMode getMode4() {
            // Slot 4 is DIY (0x0A).
            return new AbsDiyUiMode(deviceModel) {
                @Override
                public int[] modeIcons() {
                    return new int[]{R.mipmap.new_control_light_btb_mode_diy_mini, R.mipmap.new_control_light_btb_mode_diy_mini_press};
                }

                @Override
                public byte getSubModeType() {
                    return 0x0A;
                }

                @Override
                public ISubMode getSubMode() {
                    return new SubMode((byte) 0x0A);
                }

                @Override
                public AbsModeFragment getUiFragment() {
                    return new Panel(0x0A);
                }
            };
        }
    }

    /** A mode's panel, as a light module writes it; it keeps the sub mode it was given. */
    public static class Panel extends AbsModeFragment {
        private final int type;
        ISubMode saved;

        /**
         * A public no-argument constructor lets the fragment manager recreate the panel; a
         * recreated panel has type 0.
         */
        public Panel() {
            this(0);
        }

        Panel(int type) {
            this.type = type;
        }

        @Override
        public int getModeCode() {
            return 0;
        }

        @Override
        public byte getMode() {
            // Reports the type the slot gave it; the no-argument form gives 0.
            return (byte) type;
        }

        @Override
        protected void initViews() {
        }

        @Override
        protected int getLayoutId() {
            return R.layout.compoent_mode_scenes_ui;
        }

        @Override
        protected void onModeSaved(ISubMode mode) {
            // Keeps the sub mode so the test can see which one the picker handed to this panel.
            saved = mode;
        }
    }

    /** A sub mode of the light: its command type, and nothing stored. */
    static class SubMode implements ISubMode {
        /**
         * Single byte used as the command type, the whole write payload and the analytic name
         * suffix.
         */
        private final byte type;

        SubMode(byte type) {
            this.type = type;
        }

        @Override
        public byte subModeCommandType() {
            return type;
        }

        @Override
        public void saveLocal() {
        }

        @Override
        public void loadLocal() {
        }

        @Override
        public String getAnalyticModeName() {
            // The byte is added as a number, so 0x04 gives "mode_4" and 0x0A gives "mode_10".
            return "mode_" + type;
        }

        @Override
        public void parse(byte[] original) {
        }

        @Override
        public byte[] getWriteBytes() {
            // The write payload is just the type byte; saveLocal, loadLocal and parse do nothing.
            return new byte[]{type};
        }
    }
}
