/*
 * Two names for one quiet close; only IOException is swallowed, so a RuntimeException from close
 * still reaches the caller.
 */
package com.ex.sdk.java.utils.io;

import java.io.Closeable;
import java.io.IOException;

public class StreamUtils {

    /** Closes a stream that may be null; a failure to close is ignored. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    public static void close(Closeable closeable) {
        closeQuietly(closeable);
    }
}
