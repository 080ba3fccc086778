/*
 * Runs the scenes editor against the stub cloud server: each test signs in, seeds the server's
 * library and scenes for H6160, launches the editor and lays out its views until the select-all
 * control shows. Taps are spaced by pastClickGuard. The first test checks that committing a
 * selected library category stores both scenes in the server's myScenes. The second checks that a
 * new type without scenes blocks the commit with a hint, and the third that the effect picked
 * after an add is the one posted for the light.
 */
package com.lanronia.base2light.ble.scenes;

import static org.junit.Assert.assertEquals;
import static com.lanronia.base2light.LightJobs.await;
import static com.lanronia.base2light.LightJobs.layout;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.lanronia.base2light.LightJobs;
import com.lanronia.base2light.R;
import com.lanronia.base2light.ac.effect.EventScenesEffect;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.LightRoutes;
import com.lanronia.tap.Tap;
import com.solritor.base2app.TestBaseApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A light's own scenes, edited as its adjust screen opens the editor (EditScenesAc.startMyScenes):
 * adding all of a library category's scenes to my scenes and committing keeps them at the server.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = TestBaseApplication.class)
public class EditScenesJobTest {

    /**
     * Only the third test registers, so only it fills this list.
     */
    private final List<EventScenesEffect> applied = new ArrayList<>();

    /** What the light's screen is handed to apply. */
    @Subscribe
    public void onApply(EventScenesEffect event) {
        applied.add(event);
    }

    @BeforeClass
    public static void startServer() {
        // The stub server is started once for all tests in the class.
        LightJobs.startServer();
    }

    private static void pastClickGuard() throws InterruptedException {
        // Real time passes for the guard while the main looper's clock moves on the same 400 ms,
        // running what the last tap posted.
        Thread.sleep(400);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private static String scene(int id, String name) {
        // Each scene has one effect whose code equals the scene id and whose param id is 100 plus
        // that id; scene(11, "Sunrise") gives param id 111.
        return "{sceneId:" + id + ",sceneName:'" + name + "',lightEffects:[{sceneCode:" + id + ",scenceName:'" + name
                + "',scenceParamId:" + (100 + id) + "}]}";
    }

    @Test
    public void addsALibraryCategorysScenesToMyScenes() throws Exception {
        // Each test signs in under its own account.
        LightJobs.signIn("scenes@example.com");
        LightRoutes.Data light = LightRoutes.of(CloudServer.state());
        // The library's Nature category holds Sunrise and Forest while the user's scenes hold only
        // Sunrise, so select-all has Forest to add.
        light.effectLibraries.put("H6160", JsonParser.parseString("[{categoryId:1,categoryName:'Nature',scenes:["
                + scene(11, "Sunrise") + "," + scene(12, "Forest") + "]}]").getAsJsonArray());
        light.scenes.put("H6160", JsonParser.parseString("[{categoryId:1,categoryName:'Nature',scenes:["
                + scene(11, "Sunrise") + "]}]").getAsJsonArray());

        Application app = RuntimeEnvironment.getApplication();
        EditScenesAc.startMyScenes(app, "H6160", 0, 0, true, true);
        EditScenesAc editor = Robolectric.buildActivity(EditScenesAc.class, shadowOf(app).getNextStartedActivity()).setup().get();
        View root = editor.getWindow().getDecorView();
        // Layout runs on every poll so views filled after the server answers are measured and
        // isShown can turn true.
        await(() -> {
            layout(root);
            return editor.findViewById(R.id.select_all).isShown();
        });
        pastClickGuard();
        Tap.tap(editor.findViewById(R.id.select_all));
        pastClickGuard();
        // Select-all opens a dialog; btn_done there confirms the selection before the commit.
        Tap.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_done));
        pastClickGuard();
        Tap.tap(editor.findViewById(R.id.commit));
        await(editor::isFinishing);

        // The first stored entry's category now holds Sunrise, already there, followed by Forest.
        JsonArray mine = light.myScenes.values().iterator().next();
        JsonArray scenes = mine.get(0).getAsJsonObject().getAsJsonArray("scenes");
        assertEquals(2, scenes.size());
        assertEquals("Forest", scenes.get(1).getAsJsonObject().get("sceneName").getAsString());
    }

    @Test
    public void aTypeAddedInTheTypeEditorIsNotSavedWithoutAScene() throws Exception {
        LightJobs.signIn("scenetype@example.com");
        LightRoutes.Data light = LightRoutes.of(CloudServer.state());
        // No library is seeded here; the user starts with Sunrise in Nature.
        light.scenes.put("H6160", JsonParser.parseString("[{categoryId:1,categoryName:'Nature',scenes:[" + scene(11, "Sunrise") + "]}]").getAsJsonArray());
        Application app = RuntimeEnvironment.getApplication();
        EditScenesAc.startMyScenes(app, "H6160", 0, 0, true, true);
        EditScenesAc editor = Robolectric.buildActivity(EditScenesAc.class, shadowOf(app).getNextStartedActivity()).setup().get();
        await(() -> {
            layout(editor.getWindow().getDecorView());
            return editor.findViewById(R.id.select_all).isShown();
        });
        pastClickGuard();
        // The edit icon opens the type editor, which the test builds itself from the started
        // intent.
        Tap.tap(editor.findViewById(R.id.iv_edit));
        android.content.Intent opened = shadowOf(editor).getNextStartedActivity();
        assertEquals(com.lanronia.base2light.ac.effect.EditScenesTypeAc.class.getName(), opened.getComponent().getClassName());
        com.lanronia.base2light.ac.effect.EditScenesTypeAc types = Robolectric.buildActivity(
                com.lanronia.base2light.ac.effect.EditScenesTypeAc.class, opened).setup().get();
        pastClickGuard();
        Tap.tap(types.findViewById(R.id.add_type));
        android.app.Dialog naming = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) naming.findViewById(R.id.edit_name)).setText("Party");
        pastClickGuard();
        Tap.tap(naming.findViewById(R.id.btn_ok));
        pastClickGuard();
        Tap.tap(types.findViewById(R.id.back));
        // Idling runs what going back posted before the scenes editor is tapped again.
        shadowOf(Looper.getMainLooper()).idle();
        pastClickGuard();
        Tap.tap(editor.findViewById(R.id.commit));
        // the new type has no scene yet: nothing is saved, and the user is told to add one
        assertEquals(editor.getString(R.string.b2light_add_one_scens_least_hint), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The editor stays open and the server receives no scenes.
        assertEquals(false, editor.isFinishing());
        assertEquals(true, light.myScenes.isEmpty());
    }

    /**
     * A library scene with two effects: its effect picker adds the first to my scenes, and the
     * second, tapped there next, is the effect that the light is sent.
     */
    @Test
    public void theEffectTappedInThePickerAfterAnAddIsTheOneApplied() throws Exception {
        LightJobs.signIn("sceneeffects@example.com");
        LightRoutes.Data light = LightRoutes.of(CloudServer.state());
        // Aurora has two effects, Green with param id 121 and Violet with 122, so the applied
        // event shows which one was sent.
        light.effectLibraries.put("H6160", JsonParser.parseString("[{categoryId:1,categoryName:'Nature',scenes:[{sceneId:21,sceneName:'Aurora',"
                + "lightEffects:[{sceneCode:21,scenceName:'Green',scenceParamId:121},{sceneCode:22,scenceName:'Violet',scenceParamId:122}]}]}]").getAsJsonArray());
        light.scenes.put("H6160", JsonParser.parseString("[{categoryId:1,categoryName:'Nature',scenes:[" + scene(11, "Sunrise") + "]}]").getAsJsonArray());
        // Registering inside try with unregister in finally keeps a failed assertion from leaving
        // this subscriber on the default bus.
        EventBus.getDefault().register(this);
        try {
            Application app = RuntimeEnvironment.getApplication();
            EditScenesAc.startMyScenes(app, "H6160", 0, 0, true, true);
            EditScenesAc editor = Robolectric.buildActivity(EditScenesAc.class, shadowOf(app).getNextStartedActivity()).setup().get();
            View root = editor.getWindow().getDecorView();
            await(() -> {
                layout(root);
                return editor.findViewById(R.id.select_all).isShown();
            });
            ViewGroup library = editor.findViewById(R.id.view_pager_2);
            // The pager's first page lists the first library category's scene tiles; iv_more on
            // the first tile, Aurora, opens the effect picker.
            RecyclerView tiles = library.getChildAt(0).findViewById(R.id.rv_scenes);
            pastClickGuard();
            Tap.tap(tiles.getChildAt(0).findViewById(R.id.iv_more));
            Dialog picker = ShadowDialog.getLatestDialog();
            RecyclerView effects = picker.findViewById(R.id.rv_data);
            // The picker's list is laid out so its rows exist as child views before they are
            // tapped.
            layout(effects.getRootView());
            pastClickGuard();
            Tap.tap(effects.getChildAt(0).findViewById(R.id.iv_add)); // Green goes to my scenes
            layout(effects.getRootView());
            // After the add only Violet is left in the picker, now at position 0.
            assertEquals(1, effects.getChildCount());
            pastClickGuard();
            Tap.tap(effects.getChildAt(0).findViewById(R.id.tv_name)); // Violet is applied
            await(() -> applied.size() == 1);
            // The event's index selects the applied effect within its scene; param id 122 is
            // Violet.
            assertEquals(122, applied.get(0).scene.lightEffects.get(applied.get(0).index).scenceParamId);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
