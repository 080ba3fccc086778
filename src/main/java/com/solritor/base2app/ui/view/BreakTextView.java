/*
 * Rewraps a TextView's text by hand. setAdaptiveText posts a task that sets the raw text and then
 * replaces it with the same words, each joined by a space or a line break depending on measured
 * widths. Posting the task lets the view have a width before the words are measured.
 */
package com.solritor.base2app.ui.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.solritor.base2app.util.CaughtRunnable;

public class BreakTextView extends AppCompatTextView {
    public BreakTextView(Context context) {
        super(context);
    }

    public BreakTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BreakTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Greedy wrap within the width minus horizontal padding. Splitting on runs of whitespace
     * collapses the original spaces, tabs and line breaks.
     */
    private CharSequence autoSplitText(final TextView tv) {
        final CharSequence rawText = tv.getText();
        final String org = rawText.toString();
        final Paint tvPaint = tv.getPaint();
        final float tvWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight();

        final String[] paragraphs = org.split("\\s+");
        final float spaceWidth = tvPaint.measureText(" ");
        final StringBuilder modifiedPara = new StringBuilder();

        float nextLineRemaining = tvWidth;
        float paragraphWidth;

        for (int j = 0; j < paragraphs.length; j++) {
            final String para = paragraphs[j];
            paragraphWidth = tvPaint.measureText(para);
            // The first word is placed without a width check, even if it is wider than the line. A
            // negative remainder then sends the next word to a new line.
            if (j == 0) {
                modifiedPara.append(para);
                nextLineRemaining -= paragraphWidth;
            } else {
                // Example with 100 px available and a 5 px space: words of 40, 30 and 40 leave 60,
                // then 25 after the second word; 45 is more than 25, so the third word starts a
                // new line with 60 left.
                if (paragraphWidth + spaceWidth > nextLineRemaining) {
                    modifiedPara.append("\n");
                    nextLineRemaining = tvWidth - paragraphWidth;
                } else {
                    modifiedPara.append(" ");
                    nextLineRemaining -= (paragraphWidth + spaceWidth);
                }
                modifiedPara.append(para);
            }
        }

        final SpannableString sp = new SpannableString(modifiedPara.toString());
        if (rawText instanceof Spanned) {
            TextUtils.copySpansFrom((Spanned) rawText, 0, rawText.length(), null, sp, 0);
        }
        return sp;
    }

    public void setAdaptiveText(String text){
        post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                // The raw text is set first because autoSplitText reads it back through getText.
                setText(text);
                setText(autoSplitText(BreakTextView.this));
            }
        });
    }

}
