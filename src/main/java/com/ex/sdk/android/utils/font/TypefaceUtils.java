package com.ex.sdk.android.utils.font;

import android.content.Context;
import android.graphics.Typeface;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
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

    /** Copies the asset to the file path; false where the asset or the file cannot be used. */
    public static boolean copyAssetToFile(Context context, String assetName, String filePath) {
        if (context == null) {
            return false;
        }
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream out = new FileOutputStream(filePath)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
