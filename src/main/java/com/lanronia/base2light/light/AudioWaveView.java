/*
 * Draws an audio level meter: rowCount bars centred horizontally, each a stack of one bitmap
 * repeated upward from the bottom edge. updateWave reduces a PCM buffer to one level per bar by
 * averaging absolute sample values in equal chunks. It scales each level against a running average
 * of recent blended peaks, so bar heights adapt to loudness, and clamps them to 1..columnCount.
 * Drawing needs both bitmaps from setRowsBitmapSet and levels from updateWave, and onDraw skips
 * until both exist.
 */
package com.lanronia.base2light.light;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.lanronia.base2light.R;
import com.solritor.base2app.util.AppUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AudioWaveView extends View {

    /**
     * Maximum number of bitmaps stacked in one bar. It is also the multiplier when scaling levels.
     */
    private int columnCount = 10;
    /**
     * Number of bars across the view, and the number of chunks each buffer is split into.
     */
    private int rowCount = 11;
    /**
     * Horizontal gap between bars in pixels, taken from screen width in readAttributes.
     */
    private int columnWidth = 10;
    /**
     * Vertical gap between stacked bitmaps in one bar, in pixels.
     */
    private int columnPadding = 10;

    private List<Bitmap> rowBitmaps = new ArrayList<>();
    /**
     * Largest width and height among the loaded bitmaps. They start at 0 and are only ever raised,
     * even when a new set is loaded.
     */
    private int bitmapHeight = 0, bitmapWidth = 0;
    private List<Integer > levels = new ArrayList<Integer>();

    /**
     * Starts at 100 until the first pushLevel replaces it with the history average.
     */
    private int averageLevel = 100;
    private LinkedList<Integer> levelHistory = new LinkedList<>();


    public AudioWaveView(Context context) {
        this(context, null);
    }

    public AudioWaveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioWaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    private void pushLevel(int level) {
        // Keeps at most 50 recent peaks and recomputes the integer mean over all of them. For
        // example, a history of 100 and 200 gives 150.
        if (levelHistory.size() >= 50) levelHistory.poll();
        levelHistory.offer(level);

        int sum = 0;
        for (int l: levelHistory) {
            sum += l;
        }
        averageLevel = sum/levelHistory.size();
    }

    private void drawRow(Canvas canvas, int left, int rowIndex) {
        Bitmap bitmap = pickBitmap(rowIndex);
        if (bitmap == null) return;

        // Falls back to a height of 5 when levels has no entry for this bar.
        int level = 5;
        try {
            level = levels.get(rowIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The canvas origin sits at the bottom edge, so the first bitmap goes at -bitmapHeight and
        // each next one rises by padding plus height.
        int top = -bitmapHeight;
        for (int i = 0; i < level; i++) {
            canvas.drawBitmap(bitmap, left, top, null);
            top = top - columnPadding - bitmapHeight;
        }
    }

    private Bitmap pickBitmap(int rowIndex) {
        int count = rowBitmaps.size();
        if (count == 0) return null;
        // Bitmaps repeat across bars. With 3 bitmaps, bar index 4 uses bitmap 1.
        int index = rowIndex%count;
        return rowBitmaps.get(index);
    }

    private void readAttributes(AttributeSet attrs) {
        Context context = getContext();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AudioWaveView);
        columnCount = typedArray.getInt(R.styleable.AudioWaveView_aw_column_nums, columnCount);

        rowCount = typedArray.getInt(R.styleable.AudioWaveView_aw_rows, rowCount);

        // horizontal gap is a fixed share of the screen width
        columnWidth = (int) (AppUtil.getScreenWidth()*0.028f);


        // Read in pixels and falls back to the field's default when the attribute is absent.
        columnPadding = typedArray.getDimensionPixelOffset(R.styleable.AudioWaveView_aw_colum_padding, columnPadding);

        typedArray.recycle();
    }

    public void updateWave(short[] buffer, int dataCount, int endLevel) {
        // Without rows or bitmaps nothing could be drawn, so the levels are left unchanged.
        if (rowCount <= 0 || rowBitmaps.size() <= 0) return;

        List<Integer> levelsDraft = new ArrayList<>();
        // Samples per chunk, rounded. For example, 1024 samples over 11 rows gives 93.09 + 0.5 →
        // 93.
        int rowLevelDataCount = (int)((float)dataCount/(float)rowCount + 0.5f);
        rowLevelDataCount = rowLevelDataCount/1;//比例调整

        int currentModData = 0;
        int packetCount = 0;
        int maxLevelCurrent = 1;

        // The forward pass stops rowLevelDataCount + 1 samples before the end. With 1024 and 93 it
        // scans indices 0..929 and yields 10 chunks. The backward pass then adds one more from the
        // tail, giving 11.
        for (int i = 0; i < dataCount - 1 - rowLevelDataCount; i++) {
            int d = Math.abs(buffer[i]);
            currentModData += d;
            packetCount ++;
            if (packetCount % rowLevelDataCount == 0) {
                int v = currentModData/rowLevelDataCount;
                if (maxLevelCurrent < v) maxLevelCurrent = v;
                levelsDraft.add(v);
                packetCount = 0;
                currentModData = 0;
            }
        }
        packetCount = 0;
        currentModData = 0;
        // Sums one chunk backwards from the last sample, then stops. The i > 0 bound keeps
        // buffer[0] out of this pass.
        for (int i = dataCount - 1; i > 0; i--) {
            int d = Math.abs(buffer[i]);
            packetCount++;
            currentModData += d;
            if (packetCount % rowLevelDataCount == 0) {
                int v = currentModData/rowLevelDataCount;
                if (maxLevelCurrent < v) maxLevelCurrent = v;
                levelsDraft.add(v);
                break;
            }
        }
        List<Integer> levelsUI = new ArrayList<>();
        // The buffer's peak chunk and endLevel are each weighted by 0.52 and summed. That value
        // feeds the history that sets averageLevel.
        maxLevelCurrent = (int) (maxLevelCurrent * 0.52f + endLevel * 0.52f);
        pushLevel(maxLevelCurrent);
        for (Integer integer : levelsDraft) {
            float current = integer * 0.52f;
            // Example: a chunk average of 400 becomes 208. With columnCount 10 and averageLevel
            // 416, that gives 2080/416 = 5 bitmaps. Results are clamped to 1..10.
            int level = (int) (current * columnCount / averageLevel);
            level = Math.max(1, Math.min(level, columnCount));
            levelsUI.add(level);
        }

        // The list is refilled in place, so onDraw and drawRow always read the latest set.
        levels.clear();
        levels.addAll(levelsUI);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rowBitmaps.isEmpty()) return;
        if (levels.isEmpty()) return;

        canvas.translate(0, getHeight());
        // Example: 11 bars 20 px wide with 10 px gaps give 220 + 100 = 320 px. The first bar then
        // starts at (width − 320)/2.
        int totalWidth = rowCount*bitmapWidth + Math.max(0, rowCount - 1)* columnWidth;
        int left = (getWidth() - totalWidth)/2;


        for (int i = 0; i < rowCount; i++) {
            drawRow(canvas, left, i);

            left += (columnWidth + bitmapWidth);
        }
    }

    /**
     * A null array is ignored. Loading does not call invalidate, so the new bitmaps appear on the
     * next updateWave or other redraw.
     */
    public void setRowsBitmapSet(int[] bitmapResIds) {
        if (bitmapResIds == null) return;
        rowBitmaps.clear();
        Resources resources = getResources();
        Bitmap bitmap;
        for (int resId: bitmapResIds) {
            bitmap = BitmapFactory.decodeResource(resources, resId);
            rowBitmaps.add(bitmap);
            bitmapHeight = Math.max(bitmapHeight, bitmap.getHeight());
            bitmapWidth = Math.max(bitmapWidth, bitmap.getWidth());
        }
    }
}
