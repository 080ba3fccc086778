/*
 * Draws an audio level meter as a row of bars built from stacked bitmap cells, centred
 * horizontally and growing up from the bottom edge. Counts and spacing come from XML attributes
 * and the cell images from setRowsBitmapSet. Each updateRhythm call turns a block of PCM samples
 * into one cell count per bar, stores the counts in rhythmValues and invalidates. Counts are
 * scaled against avgValue, a running mean of the last 50 loudness estimates, so bar heights follow
 * the recent overall level. Nothing is drawn until bitmaps are set and at least one update has
 * run.
 */
package com.solritor.lightbelt.adjust.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.solritor.base2app.util.AppUtil;
import com.solritor.lightbelt.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 *  音频节奏柱状图
 */
public class AudioWaveView extends View {

    private static final String logTag = "AudioWaveView";

    /**
     * 音柱行数
     */
    private int columnNums = 10;
    /**
     * 音柱列数
     */
    private int rows = 11;
    /**
     * 每列间距
     */
    private int rowPadding = 10;
    /**
     * 行与行之间间距
     */
    private int columnPadding = 10;
    /**
     * 音柱bitmap列表，按列序号循环取用
     */
    private List<Bitmap> bitmaps = new ArrayList<>();

    /**
     * Largest bitmap height across every setRowsBitmapSet call, since it is never reset; it is the
     * vertical step of one cell.
     */
    private int cellHeight = 0;

    /**
     * Largest bitmap width seen, never reset; together with rowPadding it sets the horizontal step
     * between bars.
     */
    private int cellWidth = 0;


    public AudioWaveView(Context context) {
        this(context, null);
    }

    public AudioWaveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AudioWaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    /**
     * 自定义属性
     * @param attrs 属性集
     */
    private void readAttributes(@Nullable AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.lightbelt_AudioWaveView);
        columnNums = typedArray.getInt(R.styleable.lightbelt_AudioWaveView_lightbelt_aw_column_nums, columnNums);
        rows = typedArray.getInt(R.styleable.lightbelt_AudioWaveView_lightbelt_aw_rows, rows);
        // rowPadding ignores any XML value and scales with the screen width, e.g. a 1080 px wide
        // screen gives (int)(1080 * 0.028) = 30 px between bars.
        rowPadding = (int)(AppUtil.getScreenWidth() *0.028f);  //行间距按屏幕宽度比例计算
        columnPadding = typedArray.getDimensionPixelOffset(R.styleable.lightbelt_AudioWaveView_lightbelt_aw_colum_padding, columnPadding);
        typedArray.recycle();

        Log.i(logTag,"columnMax = " + columnNums);
        Log.i(logTag,"rows = " + rows);
        Log.i(logTag,"rowPadding = " + rowPadding);
        Log.i(logTag,"columnPadding = " + columnPadding);
    }


    /**
     * 设置音柱bitmap资源
     * @param bitmapIds 图片资源id
     */
    public void setRowsBitmapSet(int[] bitmapIds) {
        // A null array keeps the current bitmaps, while an empty one clears them, which stops both
        // drawing and updates.
        if(bitmapIds == null) return;
        bitmaps.clear();
        Resources resources = getResources();
        for(int i=0; i<bitmapIds.length; i++) {
            Bitmap bitmap = BitmapFactory.decodeResource(resources,bitmapIds[i]);
            bitmaps.add(bitmap);
            cellHeight = Math.max(cellHeight,bitmap.getHeight());
            cellWidth = Math.max(cellWidth, bitmap.getWidth());
        }
        Log.i(logTag,"singleCloumnWidth = " + cellWidth);
        Log.i(logTag,"singleCloumnHeight = " + cellHeight);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(bitmaps.isEmpty()) return;
        //没有节奏值则不绘制
        if (rhythmValues.isEmpty()) return;

        //绘制，从左边开始一列一列的绘制
        canvas.translate(0, getHeight());
        //计算宽度，最后一个间距是不需要的，所以行间距个数-1，同时处理个数是0的情况：max(0,rows-1)
        //宽度 = bitmap宽度 * 列数 + 间距宽度(列数-1) * 行间距
        int totalWidth = cellWidth * rows+rowPadding * Math.max(0,rows-1);
        //从中间显示开始绘制
        int startLeft = (getWidth() - totalWidth)/2;
        // Example: cellWidth 20, rowPadding 30 and rows 11 give totalWidth 220 + 300 = 520, so on
        // a 1080-wide view the first bar starts at 280 and each later bar starts 50 further right.
        for (int i = 0; i < rows; i++) {
            drawColumn(canvas,startLeft,i);
            startLeft += (rowPadding+cellWidth);
        }
    }

    /*绘制一列音柱，自底向上*/
    private void drawColumn(Canvas canvas, int startLeft, int column) {
        // Bars cycle through the bitmap list, so with 3 bitmaps bar index 4 uses bitmap index 1 (4
        // % 3).
        Bitmap bitmap = getBitmap(column);
        if(bitmap == null) return;
        int number = 5;
        // When rhythmValues has fewer entries than rows, get throws, the exception is caught, and
        // the bar falls back to 5 cells.
        try {
            number = rhythmValues.get(column);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Y is measured from the bottom edge because of the translate in onDraw: the first cell's
        // top sits one cellHeight above it, and each further cell moves up by cellHeight plus
        // columnPadding.
        int startY = -cellHeight;
        for (int j = 0; j < number; j++) {
            canvas.drawBitmap(bitmap,startLeft,startY,null);
            startY -= (columnPadding+cellHeight);
        }
    }

    /**
     * 取每一列的bitmap
     * @return 对应列的bitmap，没有资源时为null
     */
    private Bitmap getBitmap(int index) {
        int size = bitmaps.size();
        if(size == 0) return null;
        int index1 = index % size;
        return bitmaps.get(index1);
    }


    /*每一列对应的节奏部分的值，取值范围是1 ~ columnNums*/
    private List<Integer> rhythmValues = new ArrayList<>();

    /*最近振幅的滑动平均值*/
    private int avgValue = 100;

    /**
     * Holds up to 50 recent values from recordAverage; avgValue is their integer mean.
     */
    private LinkedList<Integer> recentAverages = new LinkedList<>();

    /**
     * 更新节奏，根据pcm数据计算每一列的值
     * @param pcmData 音频原始数据
     * @param length 数据长度
     * @param amplitude 音频振幅
     */
    public void updateRhythm(short[] pcmData, int length,int amplitude) {
        Log.i("TAG","updateRhythmPosition");
        // With no bars or no bitmaps the update is dropped and rhythmValues keeps its previous
        // contents.
        if(rows <= 0 || bitmaps.size() <= 0) return;
        //节奏值
        List<Integer> rhythmValues = new ArrayList<>();

        //每一列对应的数据个数
        int oneNums = (int) ((length * 1.0f / rows + 0.5f) / 1);
        // oneNums is length / rows rounded to the nearest integer, e.g. 1024 samples over 11 bars
        // gives 93.09 + 0.5, truncated to 93.
        Log.i(logTag,"oneNums = " + oneNums);

        int count = 0;
        int rhythmTemp = 0;
        int amplitudeTemp = 1;
        // Forward pass: averages absolute sample values over consecutive blocks of oneNums, one
        // value per full block, stopping oneNums + 1 short of the end; with 1024 samples and
        // oneNums 93 it reads indexes 0 to 929 and yields 10 values.
        for (int i = 0; i < length - 1 - oneNums; i++) {
            rhythmTemp += Math.abs(pcmData[i]);
            count++;
            if(count % (oneNums) == 0) {
                rhythmTemp /= (oneNums);
                //振幅取每段节奏值的最大值
                amplitudeTemp = Math.max(amplitudeTemp,rhythmTemp);
                rhythmValues.add(rhythmTemp);
                rhythmTemp = 0;
                count = 0;
            }
        }
        /*从后面取值，由于步长的问题，可能会发生最后1、2行的值重复*/
        count = 0;
        // Backward pass: sums absolute samples from the last index downward, and the first full
        // block of oneNums adds one more average; in the example that makes 11 values for 11 bars.
        int oneNumsBack = 0;
        for (int i = length - 1; i >0; i--) {
            count++;
            oneNumsBack += Math.abs(pcmData[i]);
            if(count % (oneNums) == 0) {
                oneNumsBack /= (oneNums);
                //振幅取每段节奏值的最大值
                amplitudeTemp = Math.max(amplitudeTemp,oneNumsBack);
                rhythmValues.add(oneNumsBack);
                break;
            }
        }

        //转换成新的值
        List<Integer> newRhythmValues = new ArrayList<>();
        Log.i(logTag,"maxValue = " + amplitudeTemp);

        // The window receives 0.52 times the sum of the loudest block average and the caller's
        // amplitude, e.g. (2000 + 3000) * 0.52 = 2600.
        recordAverage((int) (amplitudeTemp * 0.52f + amplitude * 0.52f));

        int min = columnNums;
        for (Integer rhythmValue : rhythmValues) {
            //按平均值把节奏值换算成音柱格数
            Log.i(logTag,"value = " + rhythmValue);
            // Cells = value * 0.52 * columnNums / avgValue, capped at columnNums and raised to at
            // least 1: value 2600, columnNums 10 and avgValue 2600 give 5.2, so 5 cells, and a
            // value of 0 still shows one cell.
            int max = (int) (rhythmValue * 0.52f * min / avgValue);
            max = Math.min(max,min);
            newRhythmValues.add(Math.max(1,max));
        }

        this.rhythmValues.clear();
        this.rhythmValues.addAll(newRhythmValues);
        invalidate();
    }

    private void recordAverage(int amplitudeTemp) {
        Log.i(logTag,"avg = " + amplitudeTemp);
        // Once 50 values are held the oldest is removed before the new one is added, so the window
        // never exceeds 50 entries.
        if(recentAverages.size() >= 50) {
            recentAverages.poll();
            recentAverages.offer(amplitudeTemp);
        } else {
            recentAverages.offer(amplitudeTemp);
        }
        int sum = 0;
        for (Integer recentAverage : recentAverages) {
            sum += recentAverage;
        }
        // Integer division truncates, so the mean of 2600 and 2601 is stored as 2600.
        int avg = sum / recentAverages.size();
        avgValue = avg;
        Log.i(logTag,"avgValue = " + avgValue);
    }
}
