/*
 * Adds or strips a fixed prefix to move between asset names, file paths and their uri forms, and
 * tells remote uris apart. A null input gives null or false, and a uri without the expected prefix
 * comes back unchanged.
 */
package com.ex.sdk.android.vangogh.common;

/**
 * The uri forms of animation resources: "assets://name" for a file in the app's assets,
 * "file://path" or a plain path for a local file, http(s) for a remote one.
 */
public class UriUtils {

    private static final String ASSETS_SCHEME = "assets://";
    private static final String FILE_SCHEME = "file://";

    public static String toAssetsUri(String name) {
        return name == null ? null : ASSETS_SCHEME + name;
    }

    public static String toAssetsName(String uri) {
        if (uri != null && uri.startsWith(ASSETS_SCHEME)) {
            return uri.substring(ASSETS_SCHEME.length());
        }
        return uri;
    }

    public static String toFilePath(String uri) {
        if (uri != null && uri.startsWith(FILE_SCHEME)) {
            return uri.substring(FILE_SCHEME.length());
        }
        return uri;
    }

    public static boolean isRemoteUri(String uri) {
        return uri != null && (uri.startsWith("http://") || uri.startsWith("https://"));
    }
}
