/*
 * Text view that joins a list of span models into one styled string, one piece per model in list
 * order. ClickSpanModel pieces become clickable and report their position in the full list to a
 * SpanClickListener; other models are only coloured. LinkMovementMethod lets touches reach the
 * clickable spans, and each click rebuilds the whole text from the stored list.
 */
package com.lanronia.base2home.main.about;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.List;

public class SpanTextView extends AppCompatTextView {
    public SpanTextView(Context context) {
        super(context);
    }

    public SpanTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * index is the position in the whole model list, not among click spans only, and is what the
     * listener receives.
     */
    private SpannableString buildClickSpan(int index, ClickSpanModel clickSpanModel) {
        SpannableString spannableString = new SpannableString(clickSpanModel.getText());
        int len = spannableString.length();
        // All three spans cover the whole piece and are exclusive at both ends, so they never grow
        // onto text appended after it.
        spannableString.setSpan(new MyClickableSpan(index), 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(clickSpanModel.getColor()), 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new NoUnderlineSpan(), 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Used for every model that is not a ClickSpanModel, including a plain BaseSpanModel; same
     * colour and underline handling, with no click handler.
     */
    private SpannableString buildTextSpan(BaseSpanModel clickSpanModel) {
        SpannableString spannableString = new SpannableString(clickSpanModel.getText());
        int len = spannableString.length();
        spannableString.setSpan(new ForegroundColorSpan(clickSpanModel.getColor()), 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new NoUnderlineSpan(),0,len,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    /**
     * Kept so MyClickableSpan can rebuild the text with the same list and listener after a click.
     */
    private List<BaseSpanModel> spanModels;
    private SpanClickListener clickListener;

    public void setSpanModels(List<BaseSpanModel> spanModels, SpanClickListener listener) {
        this.spanModels = spanModels;
        this.clickListener = listener;
        setClickable(true);
        // Without a movement method, touches never call ClickableSpan.onClick.
        setMovementMethod(LinkMovementMethod.getInstance());
        // An empty list leaves the old text in place because setText() is never reached; a null
        // list throws.
        for (int i = 0; i < spanModels.size(); i++) {
            BaseSpanModel clickSpanModel=spanModels.get(i);
            SpannableString spannableString;
            if (clickSpanModel instanceof ClickSpanModel){
                spannableString = buildClickSpan(i, (ClickSpanModel)clickSpanModel);
            }else {
                spannableString = buildTextSpan(clickSpanModel);
            }
            // The first piece replaces the current text, so calling this again, as each click
            // does, starts fresh instead of appending.
            if (i == 0) {
                setText(spannableString);
            } else {
                append(spannableString);
            }
        }
    }


    public interface SpanClickListener {
        /**
         * Receives the clicked piece's index in the full model list, so plain-text pieces count
         * toward the number.
         */
        void OnClickListener(int index);

    }

    /**
     * color is a resolved colour int; left unset it is 0, which is fully transparent.
     */
    public static class BaseSpanModel {
        private String text;
        private int color;

        public String getText() {
            return text;
        }

        public int getColor() {
            return color;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setColor(int color) {
            this.color = color;
        }
    }

    /**
     * Marker type: only the class decides whether setSpanModels() makes a piece clickable.
     */
    public static class ClickSpanModel extends BaseSpanModel {

    }

    public static class TextSpanModel extends BaseSpanModel {

    }

    class MyClickableSpan extends ClickableSpan implements View.OnClickListener {
        private int position;

        public MyClickableSpan(int position) {
            this.position = position;
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (null != SpanTextView.this.clickListener) {
                clickListener.OnClickListener(position);
            }
            // Rebuilds every piece and span from the stored list after the listener has run.
            setSpanModels(spanModels, clickListener);
        }
    }

    /**
     * Its updateDrawState turns underline off instead of on for the spanned range.
     */
    public static class NoUnderlineSpan extends UnderlineSpan {

        @Override
        public void updateDrawState(TextPaint tp) {

            tp.setUnderlineText(false);

        }
    }


}
