package com.ex.sdk.android.utils.font;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * 字体工具：assets 中的字体按路径只加载一次
 */
public class TypefaceUtils {

    private static final Map<String, Typeface> CACHE = new HashMap<>();

    /**
     * @return the typeface of the font file at assetPath, or null where the assets hold none
     */
    public static synchronized Typeface loadFromAssets(Context context, String assetPath) {
        if (CACHE.containsKey(assetPath)) {
            return CACHE.get(assetPath);
        }
        Typeface typeface;
        try {
            typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
        } catch (RuntimeException e) {
            typeface = null;
        }
        CACHE.put(assetPath, typeface);
        return typeface;
    }
}
