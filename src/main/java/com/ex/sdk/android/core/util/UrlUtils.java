package com.ex.sdk.android.core.util;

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
            return URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return url;
        }
    }
}
