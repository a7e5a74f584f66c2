/*
 * Turns a Uri into a filesystem path. A file uri gives its path directly, and a content uri is
 * looked up in the provider's DATA column. Any other scheme, a null context or a failed query
 * yields null.
 */
package com.ex.sdk.android.core.uri;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class UriPathUtils {

    /**
     * The file path behind a file:// uri, or the one the media store keeps for a content:// uri;
     * null where there is none.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (context == null || !"content".equalsIgnoreCase(uri.getScheme())) {
            return null;
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        // try-with-resources closes the cursor on every exit, including the early return. A
        // provider that throws, for example because a permission is missing, ends in null.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }
}
