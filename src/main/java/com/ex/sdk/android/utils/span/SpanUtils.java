package com.ex.sdk.android.utils.span;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.ex.sdk.android.spans.TextSpanUtil;

/**
 * Styled text pieces (size in dp, colour, typeface) under the names callers use; TextSpanUtil
 * builds them. A null text gives an empty piece.
 */
public class SpanUtils {

    public static SpannableString getSizeColorSpan(String text, int sizeDp, int color) {
        return TextSpanUtil.INSTANCE.getSpannable(safe(text), sizeDp, color, false);
    }

    public static SpannableString createSizeColorSpan(String text, int sizeDp, int color) {
        return getSizeColorSpan(text, sizeDp, color);
    }

    public static SpannableString createSpan(String text, int sizeDp, int color) {
        return getSizeColorSpan(text, sizeDp, color);
    }

    public static SpannableString createSpan(String text, int sizeDp, Typeface typeface) {
        return TextSpanUtil.INSTANCE.getSpannable(safe(text), sizeDp, typeface);
    }

    public static SpannableString createTypefaceSpan(String text, int sizeDp, int color, Typeface typeface) {
        return TextSpanUtil.INSTANCE.getSpannable(safe(text), sizeDp, color, typeface);
    }

    /** The text with each occurrence of keyword (ignoring case) in the colour, bold if asked. */
    public static SpannableString highlightKeyword(String text, String keyword, int color, boolean bold) {
        SpannableString ss = new SpannableString(safe(text));
        if (keyword == null || keyword.isEmpty()) {
            return ss;
        }
        String lower = ss.toString().toLowerCase();
        String key = keyword.toLowerCase();
        for (int start = lower.indexOf(key); start >= 0; start = lower.indexOf(key, start + key.length())) {
            int end = start + key.length();
            ss.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (bold) {
                ss.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return ss;
    }

    private static String safe(String text) {
        return text == null ? "" : text;
    }
}
