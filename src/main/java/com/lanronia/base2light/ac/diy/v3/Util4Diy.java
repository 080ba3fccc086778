/*
 * Static helpers for the DIY screens. They decide arrow visibility for a horizontally scrolling
 * tab list and scroll a tab toward the middle. They show one-time guide overlays, pick icon
 * resources, build Glide options for DIY icons, and turn a DiyValue into an apply event. Each
 * guide method reads DiyGuideConfig and returns early if its flag is set. Otherwise it builds the
 * step views and a looping finger animation, and hands them to GuideDialog with a listener that
 * starts the animation in animStart and stops it in animEnd. Then it records the flag.
 */
package com.lanronia.base2light.ac.diy.v3;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanronia.base2home.guide.GuideDialog;
import com.solritor.base2app.ui.AbsActivity;
import com.lanronia.base2light.R;
import com.lanronia.base2light.ac.diy.DiyGraffiti;
import com.lanronia.base2light.ac.diy.DiyGraffitiV2;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ac.diy.v2.DiyTemplate;
import com.lanronia.base2light.ac.diy.v2.DiyValue;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.glide.GlideOptions;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

public class Util4Diy {
    /**
     * Private constructor: the class only holds static methods and is never instantiated.
     */
    private Util4Diy() {
    }

    /**
     * 获取左右两边的箭头是否显示
     *
     * @param totalCount 总计 tab 数量
     * @param llm        RecyclerView 的布局管理器
     * @return left show or not / right show or not
     */
    public static boolean[] checkArrowVisibility(int totalCount, LinearLayoutManager llm) {
        // With no layout manager both arrows stay hidden.
        if (llm == null) {
            return new boolean[]{false, false};
        }
        // Fully visible positions are compared with partly visible ones below; the layout manager
        // reports -1 for any of these when no item qualifies, for example an empty list.
        int firstCompletelyVisibleItemPosition = llm.findFirstCompletelyVisibleItemPosition();
        int lastCompletelyVisibleItemPosition = llm.findLastCompletelyVisibleItemPosition();
        int firstVisibleItemPosition = llm.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = llm.findLastVisibleItemPosition();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(Util4Diy.class.getSimpleName(), "checkLRArrowVis() " +
                    "firstCompletelyVisibleItemPosition = " + firstCompletelyVisibleItemPosition +
                    " ; lastCompletelyVisibleItemPosition = " + lastCompletelyVisibleItemPosition);
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(Util4Diy.class.getSimpleName(), "checkLRArrowVis() " +
                    "firstVisibleItemPosition = " + firstVisibleItemPosition +
                    " ; lastVisibleItemPosition = " + lastVisibleItemPosition);
        }
        // The left arrow shows when the first item on screen is clipped, that is, when the first
        // visible position differs from the first fully visible one. Example: first visible 2 and
        // first fully visible 3 gives true; both 0 gives false; -1 (nothing laid out) gives false.
        boolean showLeft = firstVisibleItemPosition >= 0 && firstVisibleItemPosition != firstCompletelyVisibleItemPosition;
        // The right arrow shows when something is visible and either no item is fully visible (-1,
        // e.g. one item wider than the list) or the last fully visible item is not the final
        // index. Example with totalCount 10: a last fully visible position of 9 hides it, 7 shows
        // it.
        boolean showRight = lastVisibleItemPosition >= 0 && (lastCompletelyVisibleItemPosition == -1 || lastCompletelyVisibleItemPosition != totalCount - 1);
        // Index 0 is the left flag, index 1 the right flag.
        return new boolean[]{showLeft, showRight};
    }

    /**
     * tab居中
     */
    public static void centerTab2(int pos, LinearLayoutManager llm, int rvWidth, RecyclerView rv) {
        // Scrolls the tab at pos toward the horizontal middle of the list. llm and rv must be
        // non-null and rvWidth should be the list's width in pixels; positions outside
        // 0..itemCount-1 do nothing.
        int count = llm.getItemCount();
        if (pos >= 0 && pos < count) {
            // The first and last tabs are not centred: the list jumps without animation to bring
            // that tab into view.
            if (pos == 0) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(Util4Diy.class.getSimpleName(), "centerTab() pos = " + pos);
                }
                llm.scrollToPosition(0);
                rv.scrollToPosition(0);
                return;
            }
            // count becomes the last valid index, e.g. 8 items gives 7.
            count -= 1;
            if (pos == count) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(Util4Diy.class.getSimpleName(), "centerTab() pos = " + pos);
                }
                llm.scrollToPosition(count);
                rv.scrollToPosition(count);
                return;
            }
            // Only an item that is currently laid out has a view; an off-screen middle tab gives
            // null and no scroll happens.
            View viewByPosition = llm.findViewByPosition(pos);
            if (viewByPosition == null) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(Util4Diy.class.getSimpleName(), "centerTab() viewByPosition is empty");
                }
                return;
            }
            // getX is the tab's left edge inside the list, and targetXLeft is where that edge sits
            // when the tab is centred. Example: rvWidth 1080 and a 200 px tab at x 700 give a
            // target of 440 and a scroll of 260 px to the right; a negative result scrolls left.
            int curTabX = (int) viewByPosition.getX();
            int targetXLeft = (rvWidth - viewByPosition.getWidth()) / 2;
            int scrollXNeedDistance = curTabX - targetXLeft;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(Util4Diy.class.getSimpleName(), "pos = " + pos + " ; centerTab() " +
                        "targetXLeft = " + targetXLeft + " ; translationX = " + scrollXNeedDistance);
            }
            // Animated scroll, horizontal only.
            rv.smoothScrollBy(scrollXNeedDistance, 0);
        }
    }

    /**
     * DIY 场景点击主操作按钮时的提示引导
     *
     * @param topPadding top padding
     */
    public static void showDiyGroupOpGuide(AbsActivity activity, String deviceSku, int topPadding) {
        // Shows a five-step guide at most once, using the op-guide flag pair in DiyGuideConfig,
        // which is separate from the hadShowGuide pair used by the three mode guides. topPadding
        // is passed straight through to GuideDialog.
        DiyGuideConfig diyGuideConfig = DiyGuideConfig.read();
        boolean hadShowOpGuide = diyGuideConfig.isHadShowOpGuide();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(Util4Diy.class.getSimpleName(), "checkDiyGroupOpGuide() hadShowOpGuide = " + hadShowOpGuide + " ; paddingTop = " + topPadding);
        }
        if (hadShowOpGuide) {
            return;
        }
        // The screen size goes to GuideDialog as a two-element width, height array.
        Point fullScreenSize = activity.getFullScreenSize();
        ViewGroup step1 = (ViewGroup) View.inflate(activity, R.layout.layout_guide_diy_group_op_step_1, null);
        int step1GuideFinger = R.id.step_1_guide_finger;
        View finger1 = step1.findViewById(step1GuideFinger);
        View finger2 = step1.findViewById(R.id.step_1_guide_finger_2);
        // The three keyframes are spaced evenly over 1200 ms, so 200 falls at the halfway point.
        // With the default interpolator, which is symmetric about the middle, finger1 shows for
        // about the first 600 ms of each cycle and finger2 for the rest. A repeat count of -1
        // loops until the animator is cancelled.
        ValueAnimator animator = ValueAnimator.ofInt(0, 200, 1000);
        animator.setDuration(1200);
        animator.setRepeatCount(-1);
        // The listener only toggles visibility, so the two finger views alternate in place rather
        // than move.
        animator.addUpdateListener(animation -> {
            Integer value = (Integer) animation.getAnimatedValue();
            if (value <= 200) {
                finger1.setVisibility(View.VISIBLE);
                finger2.setVisibility(View.INVISIBLE);
            } else {
                finger1.setVisibility(View.INVISIBLE);
                finger2.setVisibility(View.VISIBLE);
            }
        });
        View step2 = View.inflate(activity, R.layout.layout_guide_diy_group_op_step_2, null);
        View step3 = View.inflate(activity, R.layout.layout_guide_diy_group_op_step_3, null);
        View step4 = View.inflate(activity, R.layout.layout_guide_diy_group_op_step_4, null);
        View step5 = View.inflate(activity, R.layout.layout_guide_diy_group_op_step_5, null);
        // The five arrays line up by step. Every view gets -1 in the second array, and only step 1
        // names a finger id, which matches the only step that has an animation.
        GuideDialog.showGuideWithKeyAndStyle(activity, new View[]{step1, step2, step3, step4, step5}
                , new int[]{-1, -1, -1, -1, -1}
                , new int[]{fullScreenSize.x, fullScreenSize.y}
                , topPadding, new int[]{step1GuideFinger, -1, -1, -1, -1}
                , new GuideDialog.GuideAnimListener() {
            @Override
            public void animEnd(View view) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(Util4Diy.class.getSimpleName(), "animEnd()");
                }
                // Removing the listener first drops its references to the finger views; cancel is
                // required because the animator repeats forever.
                animator.removeAllUpdateListeners();
                animator.cancel();
            }

            @Override
            public void animStart(View view) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(Util4Diy.class.getSimpleName(), "animStart()");
                }
                animator.start();
            }
        }, null, deviceSku, R.color.ui_shadow_style_6);
        // The flag is recorded right after showGuideWithKeyAndStyle returns; nothing here waits
        // for the user to go through the steps.
        diyGuideConfig.recordHadShowOpGuide();
    }

    /**
     * 根据模式展示对应的 DIY 引导
     */
    public static void showDiyGuideByMode(Context activity, String deviceSku, int modeId) {
        // Only mode ids 3, 4 and 5 show a guide; any other id does nothing.
        if (modeId == 3) {
            showDiyModeChange3Guide(activity, deviceSku);
        } else if (modeId == 4) {
            showDiyModeChange4Guide(activity, deviceSku);
        } else if (modeId == 5) {
            showDiyMoveGuide(activity, deviceSku);
        }
    }

    public static void showDiyModeChange3Guide(Context activity, String deviceSku) {
        // showDiyModeChange3Guide, showDiyModeChange4Guide and showDiyMoveGuide all check
        // hadShowGuide and call recordHadShowGuide, so the three share one once-only flag.
        DiyGuideConfig diyGuideConfig = DiyGuideConfig.read();
        boolean hadShowDiyGuide = diyGuideConfig.hadShowGuide();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(Util4Diy.class.getSimpleName(), "checkShowDiyGuide4Move() hadShowDiyGuide = " + hadShowDiyGuide);
        }
        if (hadShowDiyGuide) {
            return;
        }
        // Screen size comes from the top activity, which must be an AbsActivity. Otherwise nothing
        // is shown and the flag is not recorded, so a later call can try again.
        Activity topActivity = BaseApplication.getBaseApplication().getTopActivity();
        if (topActivity instanceof AbsActivity) {
            Point fullScreenSize = ((AbsActivity) topActivity).getFullScreenSize();
            ViewGroup step1 = (ViewGroup) View.inflate(activity, R.layout.layout_guide_diy_mode_change_4_3_modes, null);

            int guideFinger = R.id.guide_finger;
            View view = step1.findViewById(guideFinger);
            View viewV1 = step1.findViewById(R.id.guide_finger_v1);
            // The same 1200 ms two-finger alternation as in showDiyGroupOpGuide.
            ValueAnimator animator = ValueAnimator.ofInt(0, 200, 1000);
            animator.setDuration(1200);
            animator.setRepeatCount(-1);
            animator.addUpdateListener(animation -> {
                Integer value = (Integer) animation.getAnimatedValue();
                if (value <= 200) {
                    view.setVisibility(View.VISIBLE);
                    viewV1.setVisibility(View.INVISIBLE);
                } else {
                    view.setVisibility(View.INVISIBLE);
                    viewV1.setVisibility(View.VISIBLE);
                }
            });
            // A single step with its finger id; -1 is passed where showDiyGroupOpGuide passes
            // topPadding.
            GuideDialog.showGuideWithKey(activity, new View[]{step1}
                    , new int[]{-1}
                    , new int[]{fullScreenSize.x, fullScreenSize.y}
                    , -1, new int[]{guideFinger}
                    , new GuideDialog.GuideAnimListener() {
                @Override
                public void animEnd(View view) {
                    if (LogInfra.openLog()) {
                        LogInfra.Log.i(Util4Diy.class.getSimpleName(), "animEnd()");
                    }
                    // Drops the listener, then stops the endless repeat.
                    animator.removeAllUpdateListeners();
                    animator.cancel();
                }

                @Override
                public void animStart(View view) {
                    if (LogInfra.openLog()) {
                        LogInfra.Log.i(Util4Diy.class.getSimpleName(), "animStart()");
                    }
                    animator.start();
                }
            }, null, deviceSku);
            // Recorded only inside the AbsActivity branch, after the dialog call.
            diyGuideConfig.recordHadShowGuide();
        }
    }

    /**
     * 进入 非动态模式的 step4 的时候开始进行提醒
     */
    public static void showDiyModeChange4Guide(Context activity, String deviceSku) {
        // Same flow as showDiyModeChange3Guide, with a different layout and the same shared flag.
        DiyGuideConfig diyGuideConfig = DiyGuideConfig.read();
        boolean hadShowDiyGuide = diyGuideConfig.hadShowGuide();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(Util4Diy.class.getSimpleName(), "checkShowDiyGuide4Move() hadShowDiyGuide = " + hadShowDiyGuide);
        }
        if (hadShowDiyGuide) {
            return;
        }
        Activity topActivity = BaseApplication.getBaseApplication().getTopActivity();
        if (topActivity instanceof AbsActivity) {
            Point fullScreenSize = ((AbsActivity) topActivity).getFullScreenSize();
            ViewGroup step1 = (ViewGroup) View.inflate(activity, R.layout.layout_guide_diy_mode_change_4_4_modes, null);

            int guideFinger = R.id.guide_finger;
            View view = step1.findViewById(guideFinger);
            View viewV1 = step1.findViewById(R.id.guide_finger_v1);
            ValueAnimator animator = ValueAnimator.ofInt(0, 200, 1000);
            animator.setDuration(1200);
            animator.setRepeatCount(-1);
            animator.addUpdateListener(animation -> {
                Integer value = (Integer) animation.getAnimatedValue();
                if (value <= 200) {
                    view.setVisibility(View.VISIBLE);
                    viewV1.setVisibility(View.INVISIBLE);
                } else {
                    view.setVisibility(View.INVISIBLE);
                    viewV1.setVisibility(View.VISIBLE);
                }
            });
            GuideDialog.showGuideWithKey(activity, new View[]{step1}
                    , new int[]{-1}
                    , new int[]{fullScreenSize.x, fullScreenSize.y}
                    , -1, new int[]{guideFinger}
                    , new GuideDialog.GuideAnimListener() {
                @Override
                public void animEnd(View view) {
                    if (LogInfra.openLog()) {
                        LogInfra.Log.i(Util4Diy.class.getSimpleName(), "animEnd()");
                    }
                    animator.removeAllUpdateListeners();
                    animator.cancel();
                }

                @Override
                public void animStart(View view) {
                    if (LogInfra.openLog()) {
                        LogInfra.Log.i(Util4Diy.class.getSimpleName(), "animStart()");
                    }
                    animator.start();
                }
            }, null, deviceSku);
            diyGuideConfig.recordHadShowGuide();
        }
    }

    /**
     * 进入动态 DIY 的 时候开始进行提醒
     */
    public static void showDiyMoveGuide(Context activity, String deviceSku) {
        // Same flow and shared flag as the two mode guides, but the finger slides and fades
        // instead of toggling between two views.
        DiyGuideConfig diyGuideConfig = DiyGuideConfig.read();
        boolean hadShowDiyGuide = diyGuideConfig.hadShowGuide();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(Util4Diy.class.getSimpleName(), "checkShowDiyGuide4Move() hadShowDiyGuide = " + hadShowDiyGuide);
        }
        if (hadShowDiyGuide) {
            return;
        }
        Activity topActivity = BaseApplication.getBaseApplication().getTopActivity();
        if (topActivity instanceof AbsActivity) {
            Point fullScreenSize = ((AbsActivity) topActivity).getFullScreenSize();
            ViewGroup step1 = (ViewGroup) View.inflate(activity, R.layout.layout_guide_diy_mode_change_4_move, null);

            View view = step1.findViewById(com.lanronia.base2home.R.id.guide_finger);
            // The offsets are fractions of the screen width, 35/375 and -58.5/375. On a 1080 px
            // wide screen the finger moves from 100.8 px to -168.48 px relative to its layout
            // position, then restarts.
            ObjectAnimator guideFingerMoveLeftAnim = ObjectAnimator.ofFloat(view, "translationX", AppUtil.getScreenWidth() * 35f / 375, -(AppUtil.getScreenWidth() * 58.5f / 375));
            guideFingerMoveLeftAnim.setRepeatCount(-1);
            guideFingerMoveLeftAnim.setRepeatMode(ObjectAnimator.RESTART);
            guideFingerMoveLeftAnim.setDuration(1000);
            // Alpha runs from 1 to 0 over the same 1000 ms with the same restart repeat, so each
            // slide fades out as it goes and both restart in step.
            ObjectAnimator guideFingerFadeOutAnim = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
            guideFingerFadeOutAnim.setDuration(1000);
            guideFingerFadeOutAnim.setRepeatMode(ObjectAnimator.RESTART);
            guideFingerFadeOutAnim.setRepeatCount(-1);

            // playTogether starts both endless animators together; cancelling the set in animEnd
            // stops both.
            AnimatorSet guideFingerAnimSet = new AnimatorSet();
            guideFingerAnimSet.playTogether(guideFingerMoveLeftAnim, guideFingerFadeOutAnim);

            GuideDialog.showGuideWithKey(activity, new View[]{step1}
                    , new int[]{-1}
                    , new int[]{fullScreenSize.x, fullScreenSize.y}
                    , -1, new int[]{R.id.guide_finger}
                    , new GuideDialog.GuideAnimListener() {
                @Override
                public void animEnd(View view) {
                    if (LogInfra.openLog()) {
                        LogInfra.Log.i(Util4Diy.class.getSimpleName(), "animEnd()");
                    }
                    guideFingerAnimSet.cancel();
                }

                @Override
                public void animStart(View view) {
                    if (LogInfra.openLog()) {
                        LogInfra.Log.i(Util4Diy.class.getSimpleName(), "animStart()");
                    }
                    guideFingerAnimSet.start();
                }
            }, null, deviceSku);
            diyGuideConfig.recordHadShowGuide();
        }
    }

    /**
     * 自动模式 列表 图标
     */
    public static int getAutoModeIcon(boolean pressed, boolean group, boolean selected) {
        // Chooses one of eight icons. selected picks the choose_ed family over unchoose, pressed
        // picks the _press variant, and group picks the shared form. Example: selected, not
        // pressed and group give new_light_diy_icon_auto_mode_choose_share_ed.
        if (selected) {
            if (pressed) {
                return group ? R.mipmap.new_light_diy_icon_auto_mode_choose_share_ed_press : R.mipmap.new_light_diy_icon_auto_mode_choose_ed_press;
            } else {
                return group ? R.mipmap.new_light_diy_icon_auto_mode_choose_share_ed : R.mipmap.new_light_diy_icon_auto_mode_choose_ed;
            }
        } else {
            if (pressed) {
                return group ? R.mipmap.new_light_diy_icon_auto_mode_unchoose_shared_press : R.mipmap.new_light_diy_icon_auto_mode_unchoose_press;
            } else {
                return group ? R.mipmap.new_light_diy_icon_auto_mode_unchoose_shared : R.mipmap.new_light_diy_icon_auto_mode_unchoose;
            }
        }
    }

    /**
     * 个人 不可编辑列表 图标
     */
    public static int getDetailModeIcon(boolean group, boolean unchoose) {
        // unchoose true selects the _ed variants and false the plain ones; group selects the
        // shared form. ViewDiyBaseInfo passes true when a self-icon URL is present.
        if (unchoose) {
            return group ? R.mipmap.new_light_diy_detail_icon_unchoose_shared_ed : R.mipmap.new_light_diy_detail_icon_unchoose_ed;
        } else {
            return group ? R.mipmap.new_light_diy_detail_icon_unchoose_shared : R.mipmap.new_light_diy_detail_icon_unchoose;
        }
    }

    public static GlideOptions getDiyIconOptions() {
        // The same default drawable serves both as the placeholder while loading and as the error
        // image.
        Drawable drawable = ResUtil.getDrawable(R.mipmap.new_light_diy_icon_bg_default);
        // Disk caching is ALL here; setDiyIcon chains NONE and a memory-cache skip onto the result
        // for local files.
        return GlideOptions.centerCropTransform()
                .error(drawable)
                .placeholder(drawable)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    /**
     * 应用到灯具
     *
     * @param diyValue 应用值
     */
    public static void applyDiy(DiyValue diyValue) {
        // A null value is ignored without logging.
        if (diyValue == null) {
            return;
        }
        diyValue.checkParams();
        // Conversions are tried in a fixed order: protocol, graffiti, graffiti V2, then template.
        // The first non-null result is posted together with diyValue and the later ones are never
        // built, so a value that converts to more than one form is always sent as the earliest.
        DiyProtocol diyProtocol = diyValue.toDiyProtocol4Apply();
        if (diyProtocol != null) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(Util4Diy.class.getSimpleName(), "toApplyDiy() diyProtocol");
            }
            EventDiyApply4InModeShowing.postProtocol(diyValue, diyProtocol);
            return;
        }
        DiyGraffiti diyGraffiti = diyValue.toDiyGraffiti4Apply();
        if (diyGraffiti != null) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(Util4Diy.class.getSimpleName(), "toApplyDiy() diyGraffiti");
            }
            EventDiyApply4InModeShowing.postGraffiti(diyValue, diyGraffiti);
            return;
        }
        DiyGraffitiV2 diyGraffitiV2 = diyValue.toDiyGraffiti4Apply4Rgbic();
        if (diyGraffitiV2 != null) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(Util4Diy.class.getSimpleName(), "toApplyDiy() diyGraffitiV2");
            }
            EventDiyApply4InModeShowing.postGraffitiV2(diyValue, diyGraffitiV2);
            return;
        }
        DiyTemplate diyTemplate = diyValue.toDiyTemplate();
        if (diyTemplate != null) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(Util4Diy.class.getSimpleName(), "applyDiy() diyTemplate");
            }
            EventDiyApply4InModeShowing.postTemplate(diyValue, diyTemplate);
            return;
        }
        // If every conversion returns null, nothing is posted; only an error is logged, and only
        // when logging is on.
        if (LogInfra.openLog()) {
            LogInfra.Log.e(Util4Diy.class.getSimpleName(), "toApplyDiy() 无法应用-解析失败");
        }
    }
}
