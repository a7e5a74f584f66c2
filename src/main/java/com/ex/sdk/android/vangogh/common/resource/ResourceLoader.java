/*
 * ResourceWorker tries these in order. The first non-null result wins, and a thrown exception is
 * logged before the next loader is tried.
 */
package com.ex.sdk.android.vangogh.common.resource;

import android.content.Context;

/**
 * Turns a local resource ("assets://name" or a file path) into its object, or null when it cannot.
 */
public interface ResourceLoader {

    Object loadResource(Context context, String uri);
}
