/*
 * Lets the user pick a photo and choose up to maxColorNum colors taken from it, and returns the
 * chosen colors to the caller as an int array. On the first resume it asks for storage permission
 * and opens the album. The picked file is decoded at a reduced sample size and run through one or
 * two asynchronous Palette passes. Their swatches are brightened, near-duplicates are dropped, and
 * the rest land in colorModels for a four-column grid. permissionStep is a small state machine
 * shared by the lifecycle callbacks, the permission callbacks and onActivityResult. It decides
 * whether to ask for permission again, open the album or close the screen.
 */
package com.lanronia.base2light.ac.diy;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.custom.RPDialog;
import com.lanronia.base2home.custom.RPDialog2;
import com.solritor.base2app.ui.AbsActivity;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.solritor.base2app.dyper.RPUtil;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.permission.PermissionHandler;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;
import com.tk.mediapicker.utils.PhotoUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhotoChooseAcV1 extends AbsActivity {

    @BindView(R2.id.iv_photo)
    ImageView ivPhoto;

    @BindView(R2.id.diy_color_list)
    RecyclerView rvColor;

    @BindView(R2.id.diy_apply)
    TextView apply;

    private PhotoUtils photoUtils;
    private PhotoColorAdapter colorAdapter;

    /**
     * State of the permission and album flow: 1 is the first entry, 2 means the album was opened
     * on entry, 3 means the select button was pressed, 4 means the album was opened from the
     * button, 5 means a result came back, and 6 means the go-to-settings dialog is showing.
     * onResume requests permission only in steps 1 and 3, and launchPhotoPicker opens the album
     * only from those same two steps.
     */
    private int permissionStep = 1;
    /**
     * Step to restore when the user leaves for the app settings page, so the next onResume asks
     * for permission again.
     */
    private int savedStep = permissionStep;
    private boolean stopLifeCycle = true;
    /**
     * Set by onStop only while in step 2, so onResume can tell it is coming back from another
     * screen rather than resuming for the first time.
     */
    private boolean pause = false;
    private String sku;
    /**
     * Upper bound both on how many colors are extracted and on how many may be selected; it is 8
     * when the caller passes no value.
     */
    private int maxColorNum;
    private List<PhotoColorModel> colorModels = new ArrayList<>();

    /**
     * The caller receives the chosen colors in onActivityResult with this request code, as the int
     * array extra intent_ac_pick_color_array.
     */
    public static void start(Activity activity, int requestCode, String sku, int maxColorNum) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_sku", sku);
        bundle.putInt("intent_ac_max_color_num", maxColorNum);
        Intent intent = new Intent(activity, PhotoChooseAcV1.class);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.b2light_ac_photo_color;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The top offset scales with screen width in integer math, for example 1080 * 61 / 750 =
        // 87 px.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
        Intent intent = getIntent();
        sku = intent.getStringExtra("intent_ac_sku");
        maxColorNum = intent.getIntExtra("intent_ac_max_color_num", 8);
        photoUtils = new PhotoUtils(this);
        colorAdapter = new PhotoColorAdapter();
        colorAdapter.setClickItemCallback((position, photoColorModel, view) -> onColorItemClick(position, photoColorModel, view));
        colorAdapter.setItems(colorModels);
        // Extra spacing applies only to positions 0 to 3, which form the first row of the
        // four-column grid; on a 1080-wide screen that is 57 px on top and 86 px below.
        rvColor.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildAdapterPosition(view) < 4) {
                    outRect.bottom = AppUtil.getScreenWidth() * 30 / 375;
                    outRect.top = AppUtil.getScreenWidth() * 20 / 375;
                }
            }
        });
        rvColor.setAdapter(colorAdapter);
        rvColor.setLayoutManager(new GridLayoutManager(this, 4));
        // The color list is still empty here, so apply starts disabled at half opacity.
        updateApplyState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onResume() step = " + permissionStep + " ; stopLifeCycle = " + stopLifeCycle);
        }
        // Steps 1 and 3 mean permission is still needed, including on return from the settings
        // page after onRPDone restored the saved step.
        if (permissionStep == 1 || permissionStep == 3) {
            stopLifeCycle = true;
            requestStoragePermission();
        } else if (permissionStep == 2) {
            // Still being in step 2 after onStop means the screen came back without
            // onActivityResult having moved the step to 5, and in that case the screen closes.
            if (pause) {
                //权限修改完，返回本APP
                finish();
            }
        }
        pause = false;
        stopLifeCycle = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopLifeCycle = true;
        if (permissionStep == 2) {
            pause = true;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onStop() step = " + permissionStep);
        }
    }

    @OnClick(R2.id.back)
    public void onClickBack(View view) {
        if (isTooQuick(view.getId())) {
            return;
        }
        finish();
    }

    @OnClick(R2.id.diy_apply)
    public void onClickApply(View view) {
        if (isTooQuick(view.getId())) {
            return;
        }
        // Colors are collected in grid order, not in the order the user tapped them.
        List<Integer> colorList = new ArrayList<>();
        for (int i = 0; i < colorModels.size(); i++) {
            PhotoColorModel model = colorModels.get(i);
            if (model.isChosen()) {
                colorList.add(model.getColor());
            }
        }
        // With nothing chosen, the click only refreshes the disabled state and sets no result.
        if (colorList.size() == 0) {
            updateApplyState();
            return;
        }
        // The colors are unboxed into an int[] so they can go into the intent as an int array
        // extra.
        int[] colors = new int[colorList.size()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = colorList.get(i);
        }
        AnalyticsRecorder.getInstance().recordTimes("use_count", "smart_diy_apply", sku);
        Intent intent = new Intent();
        intent.putExtra("intent_ac_pick_color_array", colors);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @OnClick(R2.id.iv_select_photo)
    public void onClickSelectPhoto() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Step 3 marks the request as coming from the button, so a failed or cancelled pick later
        // keeps the screen open instead of finishing it.
        permissionStep = 3;
        requestStoragePermission();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an album opened automatically on entry (step 2) treats cancellation or failure as a
        // reason to close the screen.
        boolean failFinish = permissionStep == 2;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onActivityResult() failFinish = " + failFinish);
        }
        // Moving to step 5 stops the following onResume from requesting permission or opening the
        // album again.
        permissionStep = 5;
        // Example: backing out of the album opened on entry gives a result that is not OK with
        // failFinish true, so the screen finishes. Backing out of an album opened by the button
        // still goes through PhotoUtils, and onFail then only shows a toast.
        if (resultCode == Activity.RESULT_OK || !failFinish) {
            photoUtils.handleActivityResultDefaultSize(requestCode, resultCode, data, false, new PhotoUtils.OnPhotoListener() {
                @Override
                public void onFail() {
                    LogInfra.Log.w(TAG, "选择照片失败");
                    toast(R.string.get_photo_fail);
                    if (failFinish) {
                        finish();
                    }
                }

                @Override
                public void onResult(int type, String file) {
                    permissionStep = 5;
                    LogInfra.Log.w(TAG, "选择照片成功 file.path = " + file);
                    loadBitmap(file);
                }
            });
        } else {
            finish();
        }
    }

    /**
     * Decodes in two passes. The first, with inJustDecodeBounds, only reads the image size for
     * calcScale and calcSampleSize; the second decodes pixels at that sample size. An empty path
     * or a null bitmap leaves the current colors as they are. Otherwise the old colors and their
     * selections are cleared before extraction starts.
     */
    private void loadBitmap(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeFile(path, options);
        float scale = calcScale(options.outWidth, options.outHeight);
        LogInfra.Log.i(TAG, "scale = " + scale);

        options.inJustDecodeBounds = false;
        int sampleSize = calcSampleSize(scale);
        LogInfra.Log.i(TAG, "sampleSize = " + sampleSize);
        options.inSampleSize = sampleSize;

        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        LogInfra.Log.i(TAG, "bitmap = " + bitmap);
        if (bitmap == null) {
            return;
        }
        LogInfra.Log.i(TAG, "bitmap.getWidth = " + bitmap.getWidth() + " ; bitmap.getHeight = " + bitmap.getHeight());
        colorModels.clear();
        extractColors(bitmap);
    }

    /**
     * Returns the smallest power of two strictly greater than scale, from 2 up to 256, then 512
     * beyond that, and 1 when no shrinking is needed. Example: scale 3.7 fails the test at 2,
     * passes it at 4, and returns 4; a scale of exactly 2 also returns 4 because the comparison is
     * strict.
     */
    private int calcSampleSize(float scale) {
        boolean needScale = scale > 1f;
        LogInfra.Log.i(TAG, "needScale = " + needScale);
        if (!needScale) {
            return 1;
        }
        for (int i = 1; i <= 8; i++) {
            int x = powerOfTwo(i);
            if (scale < x) {
                return x;
            }
        }
        return powerOfTwo(9);
    }

    /**
     * Gives the ratio by which the image exceeds the screen along its more oversized axis, and
     * never less than 1. Example: a 4000x3000 image on a 1080x1920 screen gives widthScale 3.70
     * and heightScale 1.56, so 3.70 is returned. An image that fits the screen in both axes gives
     * 1.
     */
    private float calcScale(int outWidthInput, int outHeightInput) {
        LogInfra.Log.i(TAG, "outWidth = " + outWidthInput + " ; outHeight = " + outHeightInput);
        int screenWidth = AppUtil.getScreenWidth();
        int screenHeight = AppUtil.getScreenHeight();
        float outWidth = outWidthInput * 1.0f;
        float outHeight = outHeightInput * 1.0f;
        float widthScale = outWidth / screenWidth;
        float heightScale = outHeight / screenHeight;
        boolean smallerThanScreenWidth = widthScale >= heightScale;
        float scale = 1f;
        if (smallerThanScreenWidth && widthScale > 1f) {
            scale = widthScale;
        } else if (heightScale > 1f) {
            scale = heightScale;
        }
        return scale;
    }

    /**
     * Computes 2 to the power x by repeated doubling, and 1 for zero or negative x; here it is
     * only called with 1 to 9.
     */
    private int powerOfTwo(int x) {
        if (x <= 0) {
            return 1;
        }
        int result = 1;
        for (int i = 0; i < x; i++) {
            result *= 2;
        }
        return result;
    }

    /**
     * Enables apply only while at least one color is chosen, and dims it to half opacity
     * otherwise.
     */
    private void updateApplyState() {
        boolean hasSelected = false;
        for (int i = 0; i < colorModels.size(); i++) {
            PhotoColorModel item = colorModels.get(i);
            if (item.isChosen()) {
                hasSelected = true;
                break;
            }
        }
        apply.setEnabled(hasSelected);
        apply.setAlpha(hasSelected ? 1f : 0.5f);
    }

    /**
     * Asks for read and write access to external storage. Only onGranted continues the flow; a
     * plain denial finishes the screen, and a permanent denial offers the settings page.
     */
    private void requestStoragePermission() {
        PermissionHandler.checkAndRequestPermission(this, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, new PermissionHandler.IPermissionCallBack() {
            @Override
            public void onShowRationale(PermissionHandler h) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "onShowRationale()");
                }
                RPDialog dialog = RPDialog.create(PhotoChooseAcV1.this, h::proceed);
                dialog.setDesRes(com.lanronia.base2home.R.string.post_external_storage_per_rationale);
                dialog.show();
            }

            @Override
            public void onNeverAskFor() {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "onNeverAskFor()");
                }
                // Step 6 keeps onResume from asking again while the dialog is up. The previous
                // step is saved so onRPDone can restore it before leaving for the settings page.
                savedStep = permissionStep;
                permissionStep = 6;
                RPDialog2 dialog = RPDialog2.create(PhotoChooseAcV1.this, new RPDialog2.RPListener2() {
                    @Override
                    public void onRPCancel() {
                        LogInfra.Log.w(TAG, "用户拒绝授予外置存储访问权限");
                        finish();
                    }

                    @Override
                    public void onRPDone() {
                        permissionStep = savedStep;
                        RPUtil.toAppDetailInfo(PhotoChooseAcV1.this);
                    }
                });
                dialog.setButtonTexts(R.string.cancel, R.string.permission_access);
                dialog.setDesRes(R.string.post_external_storage_per_rationale);
                dialog.show();
            }

            @Override
            public void onDenied(PermissionHandler h) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "onDenied()");
                }
                h.destroy();
                finish();
            }

            @Override
            public void onGranted() {
                // A grant opens the album only when the flow is in step 1 or 3; in any other step
                // it does nothing.
                launchPhotoPicker();
            }
        });
    }

    /**
     * Moves step 1 to 2, or step 3 to 4, before opening the album, so onActivityResult can tell a
     * pick made on entry from a pick made with the button.
     */
    private void launchPhotoPicker() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "hadPermission() step = " + permissionStep);
        }
        if (permissionStep == 1) {
            permissionStep = 2;
            if (photoUtils != null) photoUtils.openAlbum();
        } else if (permissionStep == 3) {
            permissionStep = 4;
            if (photoUtils != null) photoUtils.openAlbum();
        }
    }

    /**
     * Starts the first, asynchronous Palette pass with the loose filter; its listener continues in
     * onPaletteReady with the same bitmap.
     */
    private void extractColors(Bitmap bitmap) {
        if (bitmap == null) return;
        Palette.from(bitmap)
                .addFilter(this::filterVivid)
                .generate(new Palette.PaletteAsyncListener() {
                    @Override
                    public void onGenerated(@NonNull Palette palette) {
                        onPaletteReady(bitmap, palette);
                    }
                });
    }

    /**
     * Returns true for a color that Palette should keep. A color is kept if one channel is more
     * than 30 above both others, or if any two channels are 50 or more apart. Near-gray colors,
     * with every channel within 50 of the others, are rejected in loose mode; strict mode keeps
     * them only if no channel is above 200. Example: (120,110,100) is near-gray, so loose mode
     * drops it and strict mode keeps it, while both modes drop (220,210,200).
     */
    private boolean isVividColor(int color, boolean restrict) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        boolean isRed = r - g > 30 && r - b > 30;
        boolean isBlue = b - g > 30 && b - r > 30;
        boolean isGreen = g - b > 30 && g - r > 30;
        if (!isRed && !isBlue && !isGreen) {
            boolean isVivid = Math.abs(r - g) < 50 && Math.abs(b - g) < 50 && Math.abs(b - r) < 50;
            if (!isVivid) return true;
            if (restrict) {
                // near-gray colors pass the strict filter only when no channel is bright
                return r <= 200 && g <= 200 && b <= 200;
            }
            return false;
        }
        return true;
    }

    /**
     * Filter for the first Palette pass; it ignores the HSL values and judges by RGB alone.
     */
    private boolean filterVivid(int color, float[] hsl) {
        return isVividColor(color, false);
    }

    /**
     * Filter for the second pass, which also keeps darker near-gray colors.
     */
    private boolean filterVividStrict(int color, float[] hsl) {
        return isVividColor(color, true);
    }

    /**
     * Appends the palette's swatches, most populous first, brightening each one. It skips any
     * color that PhotoColorModel.equals finds close to one already in the list, and stops as soon
     * as maxColorNum is reached. It runs once per pass, so the second pass only fills the slots
     * that are left.
     */
    private void addSwatchColors(Palette palette) {
        if (colorModels.size() > maxColorNum) return;
        List<Palette.Swatch> swatches = palette.getSwatches();
        // The sort works on a copy and leaves the palette's own list in place. Collections.sort is
        // stable, so swatches with equal populations keep their palette order.
        List<Palette.Swatch> sorted = new ArrayList<>(swatches);
        Collections.sort(sorted, (s1, s2) -> {
            if (s1.getPopulation() > s2.getPopulation()) return -1;
            if (s1.getPopulation() == s2.getPopulation()) return 0;
            return 1;
        });
        if (colorModels.size() < maxColorNum) {
            for (int i = 0; i < sorted.size(); i++) {
                Palette.Swatch item = sorted.get(i);
                int brightRgb = toBrightRgb(item.getRgb());
                PhotoColorModel model = new PhotoColorModel(brightRgb);
                if (!colorModels.contains(model)) {
                    colorModels.add(model);
                }
                if (colorModels.size() >= maxColorNum) {
                    return;
                }
            }
        }
    }

    /**
     * Example: (100, 50, 25) has its maximum in red, so the factor is 2.55 and the result is (255,
     * 127, 63). Ties are settled in the order red, blue, green. Since the strongest channel always
     * ends at 255, every brightened color has an HSV value of 1.
     */
    private int toBrightRgb(int rgbInt) {
        int r = Color.red(rgbInt);
        int b = Color.blue(rgbInt);
        int g = Color.green(rgbInt);
        int max = Math.max(Math.max(r, b), g);
        float divider = max;
        // the strongest channel is set to 255, the others are scaled by the same factor
        if (max == r) {
            float times = 255 / divider;
            r = 255;
            g = (int) (g * times);
            b = (int) (b * times);
        } else if (max == b) {
            float times = 255 / divider;
            b = 255;
            r = (int) (r * times);
            g = (int) (g * times);
        } else {
            float times = 255 / divider;
            g = 255;
            r = (int) (r * times);
            b = (int) (b * times);
        }
        return Color.rgb(r, g, b);
    }

    private int countSelected() {
        int num = 0;
        for (int i = 0; i < colorModels.size(); i++) {
            PhotoColorModel model = colorModels.get(i);
            if (model.isChosen()) {
                num++;
            }
        }
        return num;
    }

    /**
     * Deselecting is always allowed; selecting is refused with a toast once maxColorNum colors are
     * already chosen. Only the tapped row is redrawn.
     */
    private void onColorItemClick(int position, PhotoColorModel item, View view) {
        if (!item.isChosen() && countSelected() >= maxColorNum) {
            showToast(ResUtil.getStringFormat(R.string.b2light_photo_choose_max_support_num, maxColorNum));
            return;
        }
        item.toggle();
        colorAdapter.notifyItemChanged(position);
        updateApplyState();
    }

    /**
     * Callback for the first pass. The Palette result arrives asynchronously, so it is dropped
     * once the activity is finishing. If the loose pass left free slots, a second pass with the
     * strict filter starts and the grid waits for it; otherwise the grid, the apply state and the
     * preview are refreshed now.
     */
    private void onPaletteReady(Bitmap bitmap, Palette p) {
        if (isFinishing() || isFinishedOrDestroyed()) return;
        addSwatchColors(p);
        if (colorModels.size() < maxColorNum) {
            Palette.from(bitmap)
                    .addFilter(this::filterVividStrict)
                    .generate(new Palette.PaletteAsyncListener() {
                        @Override
                        public void onGenerated(@NonNull Palette palette_) {
                            onFallbackPaletteReady(bitmap, palette_);
                        }
                    });
        } else {
            colorAdapter.notifyDataSetChanged();
            updateApplyState();
            ivPhoto.setImageBitmap(bitmap);
        }
    }

    /**
     * Callback for the second pass: its swatches fill the remaining slots. If both passes produced
     * nothing, a single white entry is added so the grid is not left empty.
     */
    private void onFallbackPaletteReady(Bitmap bitmap, Palette p) {
        if (isFinishing() || isFinishedOrDestroyed()) return;
        addSwatchColors(p);
        if (colorModels.size() == 0) {
            colorModels.add(new PhotoColorModel(0xFFFFFFFF));
        }
        colorAdapter.notifyDataSetChanged();
        updateApplyState();
        ivPhoto.setImageBitmap(bitmap);
    }
}
