/*
 * Fetches an image with a plain GET and decodes the body in one pass; every failure ends as null,
 * and finally disconnects the connection on every path.
 */
package com.ex.sdk.push.receiver.notification;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 通知栏大图加载：阻塞式 GET，须在子线程调用。
 */
public class BitmapLoader {

    /**
     * @return the decoded image, or null when the request fails or the body is no image
     */
    public static Bitmap loadBitmap(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10_000);
            // Each timeout is 10 s, but the read one applies per read, so a slow body can take
            // longer than 20 s in total.
            connection.setReadTimeout(10_000);
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            // Catching Exception also covers a null or malformed url, a non-HTTP scheme failing
            // the cast, and an error status making getInputStream throw.
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
