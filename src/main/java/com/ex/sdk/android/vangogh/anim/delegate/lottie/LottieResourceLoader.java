/*
 * Turns a uri into a LottieComposition with blocking reads. Assets uris go through Lottie's asset
 * loader, and every other uri is converted to a file path and read from disk. A file may hold
 * either a zipped animation or plain json, so the file path tries zip first and json second.
 * Failures produce null instead of an exception, and debug logs are written only while AnimManager
 * reports enabled.
 */
package com.ex.sdk.android.vangogh.anim.delegate.lottie;

import android.content.Context;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieResult;
import com.ex.sdk.android.vangogh.anim.bridge.AnimManager;
import com.ex.sdk.android.vangogh.common.UriUtils;
import com.ex.sdk.android.vangogh.common.resource.ResourceLoader;
import com.ex.sdk.java.utils.io.StreamUtils;
import com.ex.sdk.java.utils.log.Logger;
import com.ex.sdk.java.utils.text.StringUtils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

public class LottieResourceLoader implements ResourceLoader {

    @Override
    public Object loadResource(Context context, String uri) {
        return loadComposition(context, uri);
    }

    public LottieComposition loadComposition(Context context, String uri) {
        if(AnimManager.isEnabled()){
            logDebug("loadResourceFile uri = " + uri);
        }

        LottieComposition composition;
        // The prefix alone decides the source; anything else is treated as a file uri.
        if(StringUtils.startsWith(uri, "assets://")) {
            composition = loadAssetComposition(context, UriUtils.toAssetsName(uri));
        } else {
            composition = loadFileComposition(UriUtils.toFilePath(uri));
        }

        if(AnimManager.isEnabled()){
            logDebug("loadResourceFile lottieComposition = " + (null == composition ? "null" : composition.toString()));
        }

        return composition;
    }

    private LottieComposition loadAssetComposition(Context context, String name) {
        LottieComposition composition = null;
        // A null result and a result without a value both yield null.
        LottieResult<LottieComposition> result = LottieCompositionFactory.fromAssetSync(context, name, null);
        if (null != result) {
            composition = result.getValue();
        }
        return composition;
    }

    /**
     * Returns null for an empty path, an unreadable file, or a file that neither format parses. In
     * every exception path result is null or holds no value, so the caller sees null.
     */
    public LottieComposition loadFileComposition(String cacheFile) {
        if (StringUtils.isEmpty(cacheFile)) {
            return null;
        }
        LottieResult<LottieComposition> result = null;
        InputStream is = null;
        try {
            // read the file as a zipped animation first, then as plain json
            is = new FileInputStream(cacheFile);
            ZipInputStream zipInputStream = new ZipInputStream(is);
            result = LottieCompositionFactory.fromZipStreamSync(zipInputStream, null);
            if (null != result && null != result.getValue()) {
                // OK, no need load twice
            } else {
                // The zip attempt has consumed part of the stream, so the file is closed and
                // opened again from the start for the json parser.
                StreamUtils.closeQuietly(is);
                is = new FileInputStream(cacheFile);
                result = LottieCompositionFactory.fromJsonInputStreamSync(is, null);
            }
        } catch (Exception e) {
            if(AnimManager.isEnabled()){
                logError(e);
                e.printStackTrace();
            }
        } finally {
            // Closes whichever file stream was opened last; the earlier one was already closed
            // before reopening.
            StreamUtils.closeQuietly(is);
        }
        return null == result ? null : result.getValue();
    }

    private void logDebug(String msg) {
        Logger.debug(AnimManager.getTraceName(), getTag() + "   " + msg);
    }

    public void logError(Throwable throwable) {
        Logger.error(AnimManager.getTraceName(), throwable);
    }

    private String getTag() {
        return getClass().getSimpleName();
    }
}
