/*
 * Runs the saved-colour editor against the stub server. Each test seeds the server's colour list,
 * asks ColorsM to refetch and waits for its cache. It then builds MyColorEditAc, lays out the grid
 * so cells exist, taps through the screen and checks what the server holds afterwards. The server
 * is started once and reset before every test, with a fresh account whose token goes into the
 * app's account config and request header. pause spaces the taps, and await runs the main looper
 * until a condition holds.
 */
package com.lanronia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanronia.base2home.R;
import com.lanronia.base2home.sku.ColorsM;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.stub.server.CloudServer;
import com.lanronia.stub.server.CloudState;
import com.lanronia.tap.Tap;
import com.lanronia.ui.ac.MyColorEditAc;
import com.solritor.base2app.TestBaseApplication;
import com.solritor.base2app.config.Config;
import com.solritor.base2app.cookie.Header;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * My colours: the saved colours come from the server, one is deleted and the rest are saved back;
 * a colour chosen in the palette is added, a strip is renamed in the name dialog, and both are saved.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = TestBaseApplication.class)
public class MyColorEditAcTest {

    /**
     * Points the app at the stub server's address once for the class, through the domain-override
     * system property.
     */
    @BeforeClass
    public static void startServer() {
        System.setProperty(Config.DOMAIN_OVERRIDE_PROPERTY, CloudServer.start());
    }

    /**
     * Resets the server and signs in a new account before each test, so one test's colour lists
     * never reach the next. The session token goes into both AccountConfig and the Authorization
     * header, so the app's requests are made as this account.
     */
    @Before
    public void signIn() throws Exception {
        CloudServer.reset();
        CloudState state = CloudServer.state();
        CloudState.Account a = state.addAccount("colors@example.com", "secret123");
        String[] session = state.newSession(a);
        AccountConfig.read().updateToken(a.email, a.id, a.topic, a.iotKey, a.iotSecret, session[0]);
        Header.read().saveHeader("Authorization", "Bearer " + session[0]);
    }

    /**
     * Builds a single-colour entry in the server's form: a colorSet holding one colour, with
     * viewType 0. Strips use viewType 1, five colours and an effectName.
     */
    private static JsonObject piece(int color) {
        JsonObject c = new JsonObject();
        JsonArray set = new JsonArray();
        set.add(color);
        c.add("colorSet", set);
        c.addProperty("viewType", 0);
        return c;
    }

    private static void pause() throws InterruptedException {
        // Past the quick-click guard (350 ms of the wall clock), as a person's next tap is.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // idleFor only advances the emulated clock. The real 400 ms sleep is what carries the next
        // tap past the 350 ms guard.
        Thread.sleep(400);
    }

    /**
     * Polls up to 1500 times, 10 ms apart (about 15 s), idling the main looper each round so
     * posted callbacks and server replies are handled. A final idle and check then fail the test
     * if the condition never held.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    @Test
    public void deletesAColourAndSavesTheRest() throws Exception {
        CloudServer.state().colors.add(piece(0xFFFF0000));
        CloudServer.state().colors.add(piece(0xFF00FF00));
        // fetchColors(true) asks the server again. The await then polls the cached list with false
        // until both colours are present.
        ColorsM.instance.fetchColors(true);
        await(() -> ColorsM.instance.fetchColors(false).size() == 2);

        MyColorEditAc screen = Robolectric.buildActivity(MyColorEditAc.class).setup().get();
        RecyclerView grid = screen.findViewById(R.id.rv_colors);
        // The grid is measured and laid out at 1080 by 1920 so the RecyclerView binds its cells.
        // Before layout it has no child views to tap.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        assertEquals("two colours and the add cell", 3, grid.getAdapter().getItemCount());

        pause();
        // The first cell is the red piece. Deleting it leaves green plus the add cell, which makes
        // 2 items.
        Tap.tap(grid.getChildAt(0).findViewById(R.id.color_delete));
        assertEquals("one colour and the add cell", 2, grid.getAdapter().getItemCount());
        pause();
        Tap.tap(screen.findViewById(R.id.btn_ok));

        // OK saves what remains. The server then holds only the green piece, and the screen
        // finishes.
        await(() -> CloudServer.state().colors.size() == 1);
        assertEquals(0xFF00FF00, CloudServer.state().colors.get(0).getAsJsonObject().getAsJsonArray("colorSet").get(0).getAsInt());
        await(screen::isFinishing);
    }

    @Test
    public void addsAPaletteColourAndRenamesAStrip() throws Exception {
        CloudServer.state().colors.add(piece(0xFFFF0000));
        JsonObject strip = new JsonObject();
        JsonArray set = new JsonArray();
        // The strip gets viewType 1, five colours and its name in effectName. It sits at grid
        // position 1, after the red piece.
        for (int c : new int[]{0xFF0000FF, 0xFF00FF00, 0xFFFFFF00, 0xFFFF00FF, 0xFF00FFFF}) set.add(c);
        strip.add("colorSet", set);
        strip.addProperty("viewType", 1);
        strip.addProperty("effectName", "Party");
        CloudServer.state().colors.add(strip);
        ColorsM.instance.fetchColors(true);
        await(() -> ColorsM.instance.fetchColors(false).size() == 2);

        MyColorEditAc screen = Robolectric.buildActivity(MyColorEditAc.class).setup().get();
        RecyclerView grid = screen.findViewById(R.id.rv_colors);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        assertEquals("a colour, the strip and the add cell", 3, grid.getAdapter().getItemCount());

        // The add cell opens the palette; its green piece is chosen.
        pause();
        Tap.tap(grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.icon));
        // The palette's one-time guide over it is tapped away first.
        Tap.tap(ShadowDialog.getLatestDialog().findViewById(R.id.guide_finger));
        pause();
        Dialog palette = null;
        // The guide dialog is also among the shown dialogs. The palette is therefore taken as the
        // last dialog that is showing and contains color_4.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.color_4) != null) palette = d;
        }
        Tap.tap(palette.findViewById(R.id.color_4));
        shadowOf(Looper.getMainLooper()).idle();
        // The new colour is inserted before the add cell, so the count goes from 3 to 4. The saved
        // list later reads red, strip, new colour.
        assertEquals("the new colour before the add cell", 4, grid.getAdapter().getItemCount());

        // The strip's name is edited in the name dialog.
        pause();
        // Laid out again so that the holder at position 1 is current after the insert.
        grid.layout(0, 0, 1080, 1920);
        Tap.tap(grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.line_view));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog name = ShadowDialog.getLatestDialog();
        EditText edit = name.findViewById(R.id.edit_name);
        assertEquals("Party", edit.getText().toString());
        // A name made only of spaces keeps OK disabled. " Disco " is saved trimmed, as the later
        // check on effectName shows.
        edit.setText("   ");
        assertFalse("a blank name cannot be done", name.findViewById(R.id.btn_ok).isEnabled());
        edit.setText(" Disco ");
        Tap.tap(name.findViewById(R.id.btn_ok));
        // Cancel is tapped after OK, and the saved name still ends up as Disco.
        Tap.tap(name.findViewById(R.id.btn_cancel));

        pause();
        Tap.tap(screen.findViewById(R.id.btn_ok));
        // Three entries are saved in grid order: index 1 is the renamed strip and index 2 is the
        // green palette colour.
        await(() -> CloudServer.state().colors.size() == 3);
        JsonArray saved = CloudServer.state().colors;
        assertEquals("Disco", saved.get(1).getAsJsonObject().get("effectName").getAsString());
        assertEquals(0xFF00FF00, saved.get(2).getAsJsonObject().getAsJsonArray("colorSet").get(0).getAsInt());
    }

    @Test
    public void backAfterRenamingAStripAsksFirst() throws Exception {
        JsonObject strip = new JsonObject();
        JsonArray set = new JsonArray();
        for (int c : new int[]{0xFF0000FF, 0xFF00FF00, 0xFFFFFF00, 0xFFFF00FF, 0xFF00FFFF}) set.add(c);
        strip.add("colorSet", set);
        strip.addProperty("viewType", 1);
        strip.addProperty("effectName", "Party");
        CloudServer.state().colors.add(strip);
        ColorsM.instance.fetchColors(true);
        await(() -> ColorsM.instance.fetchColors(false).size() == 1);

        MyColorEditAc screen = Robolectric.buildActivity(MyColorEditAc.class).setup().get();
        RecyclerView grid = screen.findViewById(R.id.rv_colors);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        pause();
        // The strip is the only entry, so the line at position 0 is what opens the name dialog.
        Tap.tap(grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.line_view));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.edit_name)).setText("Disco");
        Tap.tap(name.findViewById(R.id.btn_ok));

        // Back with an unsaved new name asks before the screen closes.
        pause();
        Tap.tap(screen.findViewById(R.id.btn_back));
        shadowOf(Looper.getMainLooper()).idle();
        // Only isFinishing is checked. The screen must stay open, and whatever it shows in place
        // of closing is not inspected.
        assertFalse("closed without asking, the new name is lost", screen.isFinishing());
    }
}
