/*
 * Connects an AbsColorFragmentV9 to the views found under a root view. It fills the fragment's
 * view fields and view lists, and routes clicks on nineteen bulb views and four other controls to
 * the fragment's handler methods. The constructor first lets the superclass bind its own views. It
 * then looks up each required view by resource id, casts it where a typed field needs one, and
 * keeps a private reference to each clickable view. unbind reverses this: it clears the fragment's
 * fields, detaches each click listener, then hands over to the superclass, and it can succeed only
 * once after construction.
 */
package com.lanronia.base2light.light.v1;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;
import com.lanronia.ui.component.LinearProgressSeekBarV2;
import com.lanronia.ui.component.MoveLinearlayout;

/**
 * Extends the V1 binding so a V9 fragment gets both the inherited bindings and the extra controls
 * below; the constructor calls the superclass first and unbind calls it last.
 */
public class AbsColorFragmentV9_ViewBinding extends AbsColorFragmentV1_ViewBinding {
    /**
     * Reference to the bound fragment kept separately from whatever the superclass holds; it is
     * non-null from construction until the first unbind, and unbind uses null to detect a repeated
     * call.
     */
    private AbsColorFragmentV9 target9;

    /**
     * Clickable views are kept here only so unbind can remove their listeners; the fragment's own
     * fields may point at the same views but are cleared separately.
     */
    private View selectAllView;
    private View gradualView;
    /**
     * One field per bulb view, view_bulb1 to view_bulb19 in order; each holds the same View
     * instance that later sits at index N-1 of bulbArray.
     */
    private View bulbView1;
    private View bulbView2;
    private View bulbView3;
    private View bulbView4;
    private View bulbView5;
    private View bulbView6;
    private View bulbView7;
    private View bulbView8;
    private View bulbView9;
    private View bulbView10;
    private View bulbView11;
    private View bulbView12;
    private View bulbView13;
    private View bulbView14;
    private View bulbView15;
    private View bulbView16;
    private View bulbView17;
    private View bulbView18;
    private View bulbView19;
    /**
     * refreshView holds the view with id tv_select, and whatView the one with id iv_what.
     */
    private View refreshView;
    private View whatView;

    /**
     * Runs on the UI thread because it attaches listeners to views. If a required id is missing
     * from source, or a view has the wrong class, the Butterknife helpers throw, and the
     * description strings passed in name the field or method in that error.
     */
    @UiThread
    public AbsColorFragmentV9_ViewBinding(final AbsColorFragmentV9 target, View source) {
        // Superclass binding happens first, so the inherited fields are already set before
        // anything here runs; a failure there stops construction before any V9 view is touched.
        super(target, source);

        // Stored before any lookup; the parameter itself is final, so the anonymous listeners
        // below capture it directly rather than reading this field.
        this.target9 = target;

        // Scratch locals reused for each lookup; id feeds both findRequiredView and castView, so
        // both errors name the same resource.
        int id;
        View view;

        id = R.id.select_all;
        // Looked up once as a plain View so the same instance serves both the typed field and the
        // click listener.
        view = Utils.findRequiredView(source, id, "field 'selectAll' and method 'onSelectAllClick'");
        // castView checks that the view really is a TextView before assigning, and fails with an
        // error naming 'selectAll' if the layout holds another type.
        target.selectAll = Utils.castView(view, id, "field 'selectAll'", TextView.class);
        selectAllView = view;
        // Debouncing listener: after one click, further clicks are ignored until the main thread
        // re-enables them, so a fast double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // The handler takes no arguments, so the clicked view is dropped here.
                target.onSelectAllClick();
            }
        });

        // These four containers are bound as fields only; no listener is attached, so unbind just
        // nulls them.
        target.llLight1 = Utils.findRequiredViewAsType(source,
                R.id.ll_light1, "field 'llLight1'", MoveLinearlayout.class);
        target.llLight2 = Utils.findRequiredViewAsType(source,
                R.id.ll_light2, "field 'llLight2'", MoveLinearlayout.class);
        target.llLight3 = Utils.findRequiredViewAsType(source,
                R.id.ll_light3, "field 'llLight3'", MoveLinearlayout.class);
        target.llLight4 = Utils.findRequiredViewAsType(source,
                R.id.ll_light4, "field 'llLight4'", MoveLinearlayout.class);
        // Same pattern as selectAll: one lookup supplies both the ImageView field and the click
        // handler.
        id = R.id.iv_gradual_change;
        view = Utils.findRequiredView(source, id, "field 'ivGradual' and method 'onClickGradual'");
        target.ivGradual = Utils.castView(view, id, "field 'ivGradual'", ImageView.class);
        gradualView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickGradual();
            }
        });

        // Typed lookup combines find and cast in one call; no listener is bound to this seek bar
        // here.
        target.relativeBrightnessProgress = Utils.findRequiredViewAsType(source,
                R.id.relative_brightness_progress, "field 'relativeBrightnessProgress'",
                LinearProgressSeekBarV2.class);

        // Bulb views get only a click handler at this point, with no typed field; the collected
        // list is filled at the end of the constructor.
        id = R.id.view_bulb1;
        view = Utils.findRequiredView(source, id, "method 'onClickLightBulbs'");
        bulbView1 = view;
        // Each bulb gets its own listener instance, but all of them call the same handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Unlike the other handlers, onClickLightBulbs receives the clicked view, so one
                // method serves all nineteen bulbs; for example, a tap on view_bulb7 passes the
                // same View that bulbArray holds at index 6.
                target.onClickLightBulbs(clickedView);
            }
        });

        // Same pattern as view_bulb1; only the id and the stored field differ.
        id = R.id.view_bulb2;
        view = Utils.findRequiredView(source, id, "method 'onClickLightBulbs'");
        bulbView2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickLightBulbs(clickedView);
            }
        });

        id = R.id.view_bulb3;
        view = Utils.findRequiredView(source, id, "method 'onClickLightBulbs'");
        bulbView3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickLightBulbs(clickedView);
            }
        });

        id = R.id.view_bulb4;
        view = Utils.findRequiredView(source, id, "method 'onClickLightBulbs'");
        bulbView4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickLightBulbs(clickedView);
            }
        });

        id = R.id.view_bulb5;
        view = Utils.findRequiredView(source, id, "method 'onClickLightBulbs'");
        bulbView5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickLightBulbs(clickedView);
            }
        });

        id = R.id.view_bulb6;
        view = Utils.findRequiredView(source, id, "method 'onClickLightBulbs'");
        bulbView6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickLightBulbs(clickedView);
            }
        });

        id = R.id.view_bulb7;
        view = Utils.findRequiredView(source, id, "method 'onClickLightBulbs'");
        bulbView7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickLightBulbs(clickedView);
            }
        });

        id = R.id.view_bulb8;
        view = Utils.findRequiredView(source, id, "method 'onClickLightBulbs'");
        bulbView8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickLightBulbs(clickedView);
            }
        });

        id = R.id.view_bulb9;
        view = Utils.findRequiredView(source, id, "method 'onClickLightBulbs'");
        bulbView9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickLightBulbs(clickedView);
            }
        });

        id = R.id.view_bulb10;
        view = Utils.findRequiredView(source, id, "method 'onClickLightBulbs'");
        bulbView10 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickLightBulbs(clickedView);
            }
        });

        id = R.id.view_bulb11;
        view = Utils.findRequiredView(source, id, "method 'onClickLightBulbs'");
        bulbView11 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickLightBulbs(clickedView);
            }
        });

        id = R.id.view_bulb12;
        view = Utils.findRequiredView(source, id, "method 'onClickLightBulbs'");
        bulbView12 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickLightBulbs(clickedView);
            }
        });

        id = R.id.view_bulb13;
        view = Utils.findRequiredView(source, id, "method 'onClickLightBulbs'");
        bulbView13 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickLightBulbs(clickedView);
            }
        });

        id = R.id.view_bulb14;
        view = Utils.findRequiredView(source, id, "method 'onClickLightBulbs'");
        bulbView14 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickLightBulbs(clickedView);
            }
        });

        id = R.id.view_bulb15;
        view = Utils.findRequiredView(source, id, "method 'onClickLightBulbs'");
        bulbView15 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickLightBulbs(clickedView);
            }
        });

        id = R.id.view_bulb16;
        view = Utils.findRequiredView(source, id, "method 'onClickLightBulbs'");
        bulbView16 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickLightBulbs(clickedView);
            }
        });

        id = R.id.view_bulb17;
        view = Utils.findRequiredView(source, id, "method 'onClickLightBulbs'");
        bulbView17 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickLightBulbs(clickedView);
            }
        });

        id = R.id.view_bulb18;
        view = Utils.findRequiredView(source, id, "method 'onClickLightBulbs'");
        bulbView18 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickLightBulbs(clickedView);
            }
        });

        // Last of the nineteen bulb listeners. Adding a bulb means adding its field, a block like
        // this one, entries in the four collections below, and a matching pair of lines in unbind.
        id = R.id.view_bulb19;
        view = Utils.findRequiredView(source, id, "method 'onClickLightBulbs'");
        bulbView19 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickLightBulbs(clickedView);
            }
        });

        // No id local is needed here because no castView follows; the view is bound only for its
        // click handler.
        view = Utils.findRequiredView(source,
                R.id.tv_select, "method 'onClickRefresh'");
        refreshView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickRefresh();
            }
        });

        // Bound the same way as tv_select: no field on the fragment, just a handler with no
        // arguments.
        view = Utils.findRequiredView(source,
                R.id.iv_what, "method 'onClickWhat'");
        whatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickWhat();
            }
        });

        // This second lookup of the same nineteen ids returns the View objects already wired
        // above. Every call is a required lookup, so none can be null and listFilteringNull keeps
        // all nineteen in id order: index 0 is view_bulb1, index 18 is view_bulb19.
        target.bulbArray = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.view_bulb1, "field 'bulbArray'"),
        Utils.findRequiredView(source, R.id.view_bulb2, "field 'bulbArray'"),
        Utils.findRequiredView(source, R.id.view_bulb3, "field 'bulbArray'"),
        Utils.findRequiredView(source, R.id.view_bulb4, "field 'bulbArray'"),
        Utils.findRequiredView(source, R.id.view_bulb5, "field 'bulbArray'"),
        Utils.findRequiredView(source, R.id.view_bulb6, "field 'bulbArray'"),
        Utils.findRequiredView(source, R.id.view_bulb7, "field 'bulbArray'"),
        Utils.findRequiredView(source, R.id.view_bulb8, "field 'bulbArray'"),
        Utils.findRequiredView(source, R.id.view_bulb9, "field 'bulbArray'"),
        Utils.findRequiredView(source, R.id.view_bulb10, "field 'bulbArray'"),
        Utils.findRequiredView(source, R.id.view_bulb11, "field 'bulbArray'"),
        Utils.findRequiredView(source, R.id.view_bulb12, "field 'bulbArray'"),
        Utils.findRequiredView(source, R.id.view_bulb13, "field 'bulbArray'"),
        Utils.findRequiredView(source, R.id.view_bulb14, "field 'bulbArray'"),
        Utils.findRequiredView(source, R.id.view_bulb15, "field 'bulbArray'"),
        Utils.findRequiredView(source, R.id.view_bulb16, "field 'bulbArray'"),
        Utils.findRequiredView(source, R.id.view_bulb17, "field 'bulbArray'"),
        Utils.findRequiredView(source, R.id.view_bulb18, "field 'bulbArray'"),
        Utils.findRequiredView(source, R.id.view_bulb19, "field 'bulbArray'"));

        // Same id-order rule, but collected into an array rather than a list; checkbox_bulbN lands
        // at index N-1, matching the bulb views above.
        target.checkBoxBulbArray = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.checkbox_bulb1, "field 'checkBoxBulbArray'", CheckBox.class),
        Utils.findRequiredViewAsType(source, R.id.checkbox_bulb2, "field 'checkBoxBulbArray'", CheckBox.class),
        Utils.findRequiredViewAsType(source, R.id.checkbox_bulb3, "field 'checkBoxBulbArray'", CheckBox.class),
        Utils.findRequiredViewAsType(source, R.id.checkbox_bulb4, "field 'checkBoxBulbArray'", CheckBox.class),
        Utils.findRequiredViewAsType(source, R.id.checkbox_bulb5, "field 'checkBoxBulbArray'", CheckBox.class),
        Utils.findRequiredViewAsType(source, R.id.checkbox_bulb6, "field 'checkBoxBulbArray'", CheckBox.class),
        Utils.findRequiredViewAsType(source, R.id.checkbox_bulb7, "field 'checkBoxBulbArray'", CheckBox.class),
        Utils.findRequiredViewAsType(source, R.id.checkbox_bulb8, "field 'checkBoxBulbArray'", CheckBox.class),
        Utils.findRequiredViewAsType(source, R.id.checkbox_bulb9, "field 'checkBoxBulbArray'", CheckBox.class),
        Utils.findRequiredViewAsType(source, R.id.checkbox_bulb10, "field 'checkBoxBulbArray'", CheckBox.class),
        Utils.findRequiredViewAsType(source, R.id.checkbox_bulb11, "field 'checkBoxBulbArray'", CheckBox.class),
        Utils.findRequiredViewAsType(source, R.id.checkbox_bulb12, "field 'checkBoxBulbArray'", CheckBox.class),
        Utils.findRequiredViewAsType(source, R.id.checkbox_bulb13, "field 'checkBoxBulbArray'", CheckBox.class),
        Utils.findRequiredViewAsType(source, R.id.checkbox_bulb14, "field 'checkBoxBulbArray'", CheckBox.class),
        Utils.findRequiredViewAsType(source, R.id.checkbox_bulb15, "field 'checkBoxBulbArray'", CheckBox.class),
        Utils.findRequiredViewAsType(source, R.id.checkbox_bulb16, "field 'checkBoxBulbArray'", CheckBox.class),
        Utils.findRequiredViewAsType(source, R.id.checkbox_bulb17, "field 'checkBoxBulbArray'", CheckBox.class),
        Utils.findRequiredViewAsType(source, R.id.checkbox_bulb18, "field 'checkBoxBulbArray'", CheckBox.class),
        Utils.findRequiredViewAsType(source, R.id.checkbox_bulb19, "field 'checkBoxBulbArray'", CheckBox.class));

        // Brightness labels follow the same numbering, so index i here, in checkBoxBulbArray, in
        // imageViewArray and in bulbArray all refers to bulb i+1.
        target.brightnessArray = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.tv_brightness1, "field 'brightnessArray'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_brightness2, "field 'brightnessArray'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_brightness3, "field 'brightnessArray'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_brightness4, "field 'brightnessArray'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_brightness5, "field 'brightnessArray'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_brightness6, "field 'brightnessArray'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_brightness7, "field 'brightnessArray'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_brightness8, "field 'brightnessArray'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_brightness9, "field 'brightnessArray'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_brightness10, "field 'brightnessArray'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_brightness11, "field 'brightnessArray'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_brightness12, "field 'brightnessArray'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_brightness13, "field 'brightnessArray'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_brightness14, "field 'brightnessArray'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_brightness15, "field 'brightnessArray'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_brightness16, "field 'brightnessArray'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_brightness17, "field 'brightnessArray'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_brightness18, "field 'brightnessArray'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_brightness19, "field 'brightnessArray'", TextView.class));

        // Last group bound. If any light_bulb id fails, the exception leaves every earlier field
        // already assigned on the fragment.
        target.imageViewArray = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.light_bulb1, "field 'imageViewArray'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.light_bulb2, "field 'imageViewArray'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.light_bulb3, "field 'imageViewArray'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.light_bulb4, "field 'imageViewArray'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.light_bulb5, "field 'imageViewArray'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.light_bulb6, "field 'imageViewArray'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.light_bulb7, "field 'imageViewArray'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.light_bulb8, "field 'imageViewArray'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.light_bulb9, "field 'imageViewArray'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.light_bulb10, "field 'imageViewArray'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.light_bulb11, "field 'imageViewArray'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.light_bulb12, "field 'imageViewArray'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.light_bulb13, "field 'imageViewArray'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.light_bulb14, "field 'imageViewArray'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.light_bulb15, "field 'imageViewArray'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.light_bulb16, "field 'imageViewArray'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.light_bulb17, "field 'imageViewArray'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.light_bulb18, "field 'imageViewArray'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.light_bulb19, "field 'imageViewArray'", ImageView.class));
    }

    /**
     * Releases everything the constructor bound, in reverse layering: the V9 state first, the
     * superclass last.
     */
    @Override
    public void unbind() {
        AbsColorFragmentV9 target = this.target9;
        // A second call finds target9 null and throws, so each binding must be unbound exactly
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before any field writes, so the guard above still trips on a later call even if
        // a step below throws.
        this.target9 = null;

        // After these writes the fragment's fields no longer reference these views; fragment code
        // that reads them after unbind sees null.
        target.selectAll = null;
        target.llLight1 = null;
        target.llLight2 = null;
        target.llLight3 = null;
        target.llLight4 = null;
        target.ivGradual = null;
        target.relativeBrightnessProgress = null;

        // Only the collection references are dropped here. The bulb views inside bulbArray still
        // carry their click listeners until the bulbViewN steps below remove them.
        target.bulbArray = null;
        target.checkBoxBulbArray = null;
        target.brightnessArray = null;
        target.imageViewArray = null;

        // Each anonymous listener captures the fragment, so removing it breaks the path from a
        // view back to the fragment; the private reference is then nulled as well.
        selectAllView.setOnClickListener(null);
        selectAllView = null;
        gradualView.setOnClickListener(null);
        gradualView = null;
        // Bulb listeners are cleared through the stored fields in the order they were set; each
        // field is non-null here whenever construction completed.
        bulbView1.setOnClickListener(null);
        bulbView1 = null;
        bulbView2.setOnClickListener(null);
        bulbView2 = null;
        bulbView3.setOnClickListener(null);
        bulbView3 = null;
        bulbView4.setOnClickListener(null);
        bulbView4 = null;
        bulbView5.setOnClickListener(null);
        bulbView5 = null;
        bulbView6.setOnClickListener(null);
        bulbView6 = null;
        bulbView7.setOnClickListener(null);
        bulbView7 = null;
        bulbView8.setOnClickListener(null);
        bulbView8 = null;
        bulbView9.setOnClickListener(null);
        bulbView9 = null;
        bulbView10.setOnClickListener(null);
        bulbView10 = null;
        bulbView11.setOnClickListener(null);
        bulbView11 = null;
        bulbView12.setOnClickListener(null);
        bulbView12 = null;
        bulbView13.setOnClickListener(null);
        bulbView13 = null;
        bulbView14.setOnClickListener(null);
        bulbView14 = null;
        bulbView15.setOnClickListener(null);
        bulbView15 = null;
        bulbView16.setOnClickListener(null);
        bulbView16 = null;
        bulbView17.setOnClickListener(null);
        bulbView17 = null;
        bulbView18.setOnClickListener(null);
        bulbView18 = null;
        bulbView19.setOnClickListener(null);
        bulbView19 = null;
        // The tv_select and iv_what views are released the same way.
        refreshView.setOnClickListener(null);
        refreshView = null;
        whatView.setOnClickListener(null);
        whatView = null;
        // Superclass cleanup runs last, mirroring the constructor, where it ran first.
        super.unbind();
    }
}
