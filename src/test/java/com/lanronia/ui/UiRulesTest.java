/*
 * Tests MyColorView and ColorChooseDialog inside a Robolectric activity by reading back what their
 * RecyclerViews hold. The first test gives the colour view a list that is longer than it can show,
 * then checks the adapter's item count, its view types and the "more" icon. The second test opens
 * the chooser, taps its cells and the done button, and checks what the callback receives. Both
 * tests idle the main looper so that posted work has run before any view is read.
 */
package com.lanronia.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lanronia.base2home.R;
import com.lanronia.base2home.sku.Colors;
import com.lanronia.tap.Tap;
import com.lanronia.ui.component.MyColorView;
import com.lanronia.ui.dialog.ColorChooseDialog;
import com.solritor.base2app.TestBaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rules of the colour controls: the 20-cell budget of the saved colours (a strip costs five
 * and starts a row) and the room left when new colours are saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public class UiRulesTest {

    /**
     * Gives the view a fixed 1080x1920 size so that the RecyclerView binds and attaches its rows.
     * Without this, getChildAt has no row views to return to the taps.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /**
     * Three consecutive colour values, each at 100, so that every strip differs from the others
     * and from the single blocks.
     */
    private static Colors strip(int color) {
        return new Colors(new int[]{color, color + 1, color + 2}, new int[]{100, 100, 100}, "strip");
    }

    @Test
    public void stripsCostFiveCellsAndStartARow() {
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MyColorView colorView = new MyColorView(screen);
        screen.setContentView(colorView);
        List<Colors> colors = new ArrayList<>();
        colors.add(Colors.createColors4Piece(0xFF000001));
        colors.add(strip(0xFF100000));
        colors.add(strip(0xFF200000));
        colors.add(strip(0xFF300000));
        // Blocks 2 to 7 sit next to the block built from 0xFF000001, so the list holds 10 entries:
        // 4 blocks, 3 strips, then 6 more blocks.
        for (int i = 2; i <= 7; i++) {
            colors.add(Colors.createColors4Piece(0xFF000000 + i));
        }
        colorView.setSelectColor(0);
        colorView.setColors(colors);

        RecyclerView grid = colorView.findViewById(R.id.rv_colors);
        BaseColors shown = new BaseColors(grid);
        // 1 + 15 cells of strips + 4 blocks fill the 20; the last two blocks stay behind "more".
        assertEquals(8, shown.count);
        assertEquals("the first strip waits for the row after the first five blocks", 0, shown.viewType(0));
        // Positions 0 to 4 are the five blocks of the first row (view type 0), and position 5 is
        // the first strip (view type 1). This gives 5 cells plus 3 strips of 5, which is 20.
        assertEquals(0, shown.viewType(4));
        assertEquals(1, shown.viewType(5));
        assertEquals(View.VISIBLE, colorView.findViewById(R.id.iv_more).getVisibility());
    }

    /**
     * Reads the grid's adapter. The count is taken once, when the object is built, so it does not
     * follow later changes to the colour list.
     */
    private static class BaseColors {
        final int count;
        final RecyclerView grid;

        BaseColors(RecyclerView grid) {
            this.grid = grid;
            this.count = grid.getAdapter().getItemCount();
        }

        int viewType(int position) {
            return grid.getAdapter().getItemViewType(position);
        }
    }

    @Test
    public void onlyTheRoomLeftCanBeChosenAndDoneReportsThemInOrder() throws Exception {
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<Integer> pieces = new ArrayList<>();
        Colors[] strip = new Colors[1];
        Colors offeredStrip = strip(0xFF400000);
        // Four pieces and one strip are offered. The expectations below are that only the first
        // three pieces fit and start chosen.
        ColorChooseDialog.showDialog(screen, 197, 200, Arrays.asList(0xFF000011, 0xFF000022, 0xFF000033, 0xFF000044), offeredStrip,
                (chosenPieces, chosenStrip) -> {
                    pieces.addAll(chosenPieces);
                    strip[0] = chosenStrip;
                });
        // Runs the posted show so that getLatestDialog returns this dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.rv_colors);
        layout(list);
        // The first three fit and start chosen; the fourth and the strip do not.
        Tap.tap(list.getChildAt(3));
        assertEquals("full: a fourth is not taken", View.GONE, list.getChildAt(3).findViewById(R.id.status).getVisibility());
        // Child 1 is 0xFF000022, which starts chosen, so this tap takes it out.
        Tap.tap(list.getChildAt(1));
        Tap.tap(list.getChildAt(4));
        // Advances the looper clock and also lets real time pass before done, so that delayed work
        // from the earlier taps has finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(400);
        Tap.tap(dialog.findViewById(R.id.btn_done));
        shadowOf(Looper.getMainLooper()).idle();

        // Chosen at start: 0x11, 0x22, 0x33. The tap on 0x44 is refused, and the tap on 0x22
        // unchooses it, which leaves 0x11 and 0x33 in list order.
        assertEquals(Arrays.asList(0xFF000011, 0xFF000033), pieces);
        assertEquals(offeredStrip, strip[0]);
    }
}
