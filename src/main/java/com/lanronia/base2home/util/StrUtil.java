/*
 * Static helpers that join collections, build colored or sized spannable text from parallel
 * arrays, check lengths and character sets with regular expressions, trim and compare strings, and
 * set up EditText and TextView widgets. The methods are independent and keep no state, and each
 * check compiles its pattern on every call. The colored-text builders share one offset walk: each
 * piece's span starts where the previous piece ended.
 */
package com.lanronia.base2home.util;

import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.regex.Pattern;

/**
 * Filename:StrUtil
 * Description:字符工具类
 * 应用在UI控件、应用业务逻辑等
 */
public final class StrUtil {
    /**
     * Private so the class is used only through its static methods.
     */
    private StrUtil() {
    }

    /**
     * 将集合以字符拼接返回一个string
     *
     * @param collection 集合
     * @param chars      字符
     * @param <T>        类型
     * @return 返回
     */
    public static <T> String join(Collection<T> collection, String chars) {
        // A null or empty collection gives "" before any separator handling; a null element throws
        // from toString, and a null separator throws when its length is read.
        if(collection == null || collection.isEmpty()) return "";
        StringBuilder builder = new StringBuilder();
        for(T t : collection) {
            builder.append(t.toString()).append(chars);
        }
        String result = builder.toString();
        // Drops the trailing separator of the built string. Example: [1, 2] with "," builds "1,2," and
        // returns "1,2".
        return result.substring(0, result.length() - chars.length());
    }

    public static String toUtf8(String source) {
        // Encodes to UTF-8 and decodes back, so a well-formed string returns with the same
        // content; an unpaired surrogate is replaced during encoding and comes back as '?'; a null
        // source throws.
        return new String(source.getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8);
    }

    /**
     * 构建Spannable文本，构建彩色字体
     *
     * @param strings 字符串
     * @param colors  颜色列表
     */
    public static CharSequence buildColoredText(String[] strings, int[] colors) {
        // Either array null or empty returns a plain empty string rather than a Spannable.
        if(strings == null || strings.length == 0) return "";
        if(colors == null || colors.length == 0) return "";
        StringBuilder builder = new StringBuilder();
        int length = strings.length;
        int[] lengths = new int[length];

        int listIndex = 0;
        for(String string : strings) {
            builder.append(string);
            // Lengths are recorded so the second pass can turn them into running offsets; a null
            // entry throws here.
            lengths[listIndex++] = string.length();
        }
        SpannableString spannableString = new SpannableString(builder.toString());
        int accum = 0;
        for(int index = 0; index < length; ++index) {
            int currentLength = lengths[index];
            int nextAccum = accum + currentLength;
            // Piece i gets colors[i] while one exists and the last color after that, so extra
            // colors are ignored. Example: strings {"a","bc","d"} with colors {R,G} give R on
            // [0,1), G on [1,3) and G on [3,4).
            int color = colors[Math.min(index, colors.length - 1)];
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            // INCLUSIVE_EXCLUSIVE means text later inserted at a span's start joins that span,
            // while text inserted at its end does not; an empty piece yields a zero-length span.
            spannableString.setSpan(span, accum, nextAccum, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            accum = nextAccum;
        }
        return spannableString;
    }

    /**
     * 构建Spannable文本
     *
     * @param strings 文本列表
     * @param colors  颜色列表
     * @param sizes   文本大小列表
     */
    public static CharSequence buildColoredSizedText(String[] strings, int[] colors, int[] sizes) {
        if(strings == null || strings.length == 0) return "";
        if(colors == null || colors.length == 0) return "";
        if(sizes == null || sizes.length == 0) return "";
        int length = strings.length;
        int colorLength = colors.length;
        int sizeLength = sizes.length;
        // Unlike buildColoredText, all three arrays must have the same length, and any mismatch
        // returns "".
        if(length != colorLength || length != sizeLength) return "";

        SpannableStringBuilder result = new SpannableStringBuilder();
        int accum = 0;
        for(int index = 0; index < length; ++index) {
            String string = strings[index];
            int currentLength = string.length();
            int nextAccum = accum + currentLength;
            int color = colors[index];
            int size = sizes[index];
            // The piece is appended before its spans are set, so accum..nextAccum already lies
            // inside the builder. Example: {"12","°C"} gives color and size spans over [0,2) and
            // [2,4).
            result.append(string);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            result.setSpan(colorSpan, accum, nextAccum, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // The one-argument AbsoluteSizeSpan takes the size in pixels, unlike setHintWithSize,
            // which passes dip.
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(size);
            result.setSpan(sizeSpan, accum, nextAccum, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            accum = nextAccum;
        }
        return result;
    }

    /**
     * 是否为 1 - 22 个字符以内
     */
    public static boolean isLengthWithin22(String value) {
        // "." does not match line terminators, so any value containing a newline fails; the count
        // is of code points, at most 22.
        if(TextUtils.isEmpty(value)) return false;
        Pattern pattern = Pattern.compile("^.{1,22}$");
        return pattern.matcher(value).matches();
    }

    /**
     * 是否为 1 - n 个字符以内
     *
     * @param n     该值大于等于1
     */
    public static boolean isLengthWithin(String value, int n) {
        if(TextUtils.isEmpty(value)) return false;
        // n is spliced into the quantifier; n below 1 forms a range such as {1,0}, which
        // Pattern.compile rejects with PatternSyntaxException. Example: n = 5 accepts "hello" and
        // rejects "hello!".
        Pattern pattern = Pattern.compile("^.{1," + n + "}$");
        return pattern.matcher(value).matches();
    }

    /**
     * 是否为 1 - n 个数字以内
     *
     * @param n     该值大于等于1
     */
    public static boolean isDigitsWithin(String value, int n) {
        if(TextUtils.isEmpty(value)) return false;
        // Only ASCII 0-9 pass, with no sign or decimal point; leading zeros count, so "007" passes
        // for n = 3 but not for n = 2.
        Pattern pattern = Pattern.compile("^[0-9]{1," + n + "}$");
        return pattern.matcher(value).matches();
    }

    /**
     * 判断两个字符串是否相等，或者两个同为空
     *
     * @param value1 值
     * @param value2 值
     * @return 返回
     */
    public static boolean equalsOrBothEmpty(String value1, String value2) {
        // null and "" count as equal. When value1 is non-empty and value2 empty, the second check
        // returns false; otherwise a case-sensitive equals decides.
        if(TextUtils.isEmpty(value1)) return TextUtils.isEmpty(value2);
        if(TextUtils.isEmpty(value2)) return TextUtils.isEmpty(value1);
        return value1.equals(value2);
    }

    /**
     * 判断字符是否由以下组成 [ÄÖÜßäöü0-9a-zA-Z_]
     *
     * @param source 原字符
     * @return 返回
     */
    public static boolean isWordChars(String source) {
        if(TextUtils.isEmpty(source)) return false;
        // Accepts ASCII letters, digits, underscore and the listed German letters, at least one;
        // spaces, hyphens and other accented letters fail.
        Pattern pattern = Pattern.compile("^[ÄÖÜßäöü0-9a-zA-Z_]{1,}$");
        return pattern.matcher(source).matches();
    }

    public static String trimWhitespace(String source) {
        // Removes the leading and trailing runs of whitespace and keeps inner spaces, e.g. "  a b
        // \n" becomes "a b"; \s here covers only ASCII whitespace, and a null source throws.
        return Pattern.compile("^\\s*|\\s*$").matcher(source).replaceAll("");
    }

    public static void setColoredText(TextView textView, String[] strings, int[] colors) {
        // Same span walk as buildColoredText, but on empty input the TextView is left unchanged
        // rather than cleared.
        if(strings == null || strings.length == 0) return;
        if(colors == null || colors.length == 0) return;
        StringBuilder builder = new StringBuilder();
        int length = strings.length;
        int[] lengths = new int[length];

        int listIndex = 0;
        for(String string : strings) {
            builder.append(string);
            lengths[listIndex++] = string.length();
        }
        SpannableString spannableString = new SpannableString(builder.toString());
        int accum = 0;
        for(int index = 0; index < length; ++index) {
            int currentLength = lengths[index];
            int nextAccum = accum + currentLength;
            int color = colors[Math.min(index, colors.length - 1)];
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            spannableString.setSpan(span, accum, nextAccum, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            accum = nextAccum;
        }
        textView.setText(spannableString);
    }

    public static void setHintWithSize(EditText editText, int size, String hint) {
        SpannableString spannableString = new SpannableString(hint);
        // The true flag makes the size dip, and the span covers the whole hint, which is handed
        // over as an immutable SpannedString copy.
        AbsoluteSizeSpan spanSize = new AbsoluteSizeSpan(size, true);
        spannableString.setSpan(spanSize, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(new SpannedString(spannableString));
    }

    /**
     * 设置多行显示
     */
    public static void setMultiLine(EditText editText, int lines) {
        try {
            // Keeps the text class and adds the multi-line flag; any exception from the widget is
            // printed and the call returns.
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            editText.setMaxLines(lines);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置单行文本输入
     */
    public static void setSingleLine(EditText editText) {
        try {
            // Setting only the text class drops the multi-line flag, and setLines(1) fixes the
            // height at one line.
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
            editText.setLines(1);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 限制EditText最多输入maxLength个字符（至少为1）
     */
    public static void setMaxLength(EditText editText, int maxLength) {
        if(editText == null) return;
        maxLength = Math.max(1, maxLength);
        // Replaces all existing input filters with this length filter alone, so filters set
        // earlier are dropped; a maxLength of 0 or less becomes 1.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public static void moveCursorToEnd(EditText editText) {
        try {
            String text = editText.getText().toString();
            // Empty text leaves the selection as it is; otherwise the cursor goes after the last
            // character.
            if(TextUtils.isEmpty(text)) return;
            editText.setSelection(text.length());
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public static String trimOrEmpty(String value) {
        if(TextUtils.isEmpty(value)) return "";
        // String.trim strips characters up to U+0020, control characters included, and
        // trimWhitespace then removes any remaining leading or trailing \s; null and "" both give
        // "".
        return StrUtil.trimWhitespace(value.trim());
    }

    /**
     * Fixed unit symbols, so callers share one spelling.
     */
    public static String getPercentSymbol() {
        return "%";
    }

    public static String getCelsiusSymbol() {
        return "°C";
    }

    public static String getFahrenheitSymbol() {
        return "°F";
    }
}
