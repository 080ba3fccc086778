/*
 * Text view that, when its layout attributes name both a string array and a color array, loads
 * both and passes them with itself to StrUtil.setColoredText. With no attribute set, or with
 * either array missing, it behaves as a plain text view.
 */
package com.lanronia.base2home.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.lanronia.base2home.R;
import com.lanronia.base2home.util.StrUtil;

public class DifferColorTextView extends AppCompatTextView {

    public DifferColorTextView(Context context) {
        this(context, null);
    }

    public DifferColorTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DifferColorTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs){
        // A view built in code has no attribute set, so there is nothing to read.
        if(null == attrs)
            return;
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.DifferColorTextView);
        int str_ids = typedArray.getResourceId(R.styleable.DifferColorTextView_str_array, -1);
        int color_ids = typedArray.getResourceId(R.styleable.DifferColorTextView_color_array, -1);
        // The typed array is recycled once the two ids are read, before the arrays themselves are
        // loaded.
        typedArray.recycle();
        // -1 marks an attribute that was not set; both must be present.
        if(str_ids != -1 && color_ids != -1) {
            applyColorArray(str_ids, color_ids);
        }
    }

    private void applyColorArray(int str_ids, int color_ids){
        String str_array[] = getResources().getStringArray(str_ids);
        int color_array[] = getResources().getIntArray(color_ids);
        StrUtil.setColoredText(this, str_array, color_array);
    }
}
