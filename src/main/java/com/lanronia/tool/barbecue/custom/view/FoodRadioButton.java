/*
 * A radio button that shows an image above its text and switches between a normal image and a
 * checked image as its checked state changes. It has a transparent background and no radio circle.
 * The images come from the bbq_FoodRadioButton attributes, which applyAttributes reads for the two
 * constructors that take an AttributeSet. The one-argument constructor reads no attributes, so
 * both images stay null.
 */
package com.lanronia.tool.barbecue.custom.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.lanronia.tool.barbecue.R;

@SuppressLint("AppCompatCustomView")
public class FoodRadioButton extends RadioButton {
    private Drawable normalDrawable;
    private Drawable checkedDrawable;

    public FoodRadioButton(Context context) {
        super(context);
    }

    public FoodRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs, 0);
    }

    public FoodRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context,attrs,defStyleAttr);
    }

    private void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // The defStyleRes is 0, so values come only from the XML attributes, the given theme style
        // attribute and the theme.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.bbq_FoodRadioButton,
                defStyleAttr, 0);
        normalDrawable = typedArray.getDrawable(R.styleable.bbq_FoodRadioButton_bbq_normaldrawableTop);
        checkedDrawable=typedArray.getDrawable(R.styleable.bbq_FoodRadioButton_bbq_checkeddrawableTop);
        setBackgroundResource(R.color.transparent);
        // An empty bitmap drawable set as the button hides the radio circle, which leaves the top
        // image as the only sign of state.
        this.setButtonDrawable(new BitmapDrawable((Resources) null, (Bitmap) null));
        // Draws the normal image at its intrinsic size above the text.
        setCompoundDrawablesWithIntrinsicBounds(null, normalDrawable, null, null);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // For example, setChecked(true) puts checkedDrawable on top and setChecked(false) restores
        // normalDrawable. If an attribute is missing, its drawable is null and no image shows in
        // that state.
        setCompoundDrawablesWithIntrinsicBounds(null,checked?checkedDrawable:normalDrawable,null,null);
    }
}
