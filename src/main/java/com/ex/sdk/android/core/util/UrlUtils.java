/*
 * Two url helpers: percent-decoding that falls back to its input, and appending one query
 * parameter through Uri.Builder.
 */
package com.ex.sdk.android.core.util;

import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Url 工具
 */
public class UrlUtils {

    /**
     * @return url decoded as UTF-8, or url itself where it is not valid percent-encoding
     */
    public static String decodeUrl(String url) {
        if (url == null) {
            return null;
        }
        try {
            // URLDecoder also turns '+' into a space. A stray '%', as in "100%", throws
            // IllegalArgumentException, and the input is then returned unchanged.
            return URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return url;
        }
    }

    /** The url with the query parameter added (encoded); an empty url stays as it is. */
    public static String appendQueryParam(String url, String key, String value) {
        if (url == null || url.isEmpty()) {
            return url;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter(key, value).build().toString();
    }
}
