package com.ex.android.http.json;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

/**
 * Turns gzip-compressed bytes into text.
 */
public class GzipUtils {
    /**
     * gunzip
     *
     * @param bytes gzip data
     * @return String of decompression using UTF-8 charset, null for null or empty data
     * @throws IOException
     */
    public static String gunzip(byte[] bytes) throws IOException {
        return gunzipWithCharset(bytes, "UTF-8");
    }

    /**
     * gunzip
     *
     * @param bytes   gzip data
     * @param charset charset to encode new bytes to string
     * @return String of decompression using the given charset, null for null or empty data
     * @throws IOException
     */
    public static String gunzipWithCharset(byte[] bytes, String charset)
            throws IOException {
        // Null or empty input gives null, not "", so callers must check for null.
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        GZIPInputStream gzipInputStream = null;
        ByteArrayInputStream bais = null;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();

            bais = new ByteArrayInputStream(bytes);

            gzipInputStream = new GZIPInputStream(bais);
            byte[] buf = new byte[256];
            int len;
            // read returns -1 only at end of stream, so the loop copies every decompressed byte.
            while ((len = gzipInputStream.read(buf)) >= 0) {
                baos.write(buf, 0, len);
            }

            // An unknown charset name throws UnsupportedEncodingException. Input that is not gzip
            // throws ZipException from the constructor or from read.
            return baos.toString(charset);
        } finally {
            closeQuietly(gzipInputStream);
            closeQuietly(bais);
            closeQuietly(baos);
        }
    }

    /**
     * Close errors are only printed, so a close in a finally block never replaces the result or
     * the first exception.
     */
    public static void closeQuietly(InputStream is) {
        try {
            if (null != is) {
                is.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void closeQuietly(OutputStream os) {
        try {
            if (null != os) {
                os.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
