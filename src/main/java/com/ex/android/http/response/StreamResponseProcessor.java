/*
 * Exposes the response body as an unread InputStream and lets a SimpleCallback parse it, so the
 * reading happens inside parse rather than in prepare. prepare must run before handle, and with no
 * body the stream is null.
 */
package com.ex.android.http.response;

import com.ex.android.http.task.HttpTask;
import com.ex.android.http.task.kind.SimpleCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.InputStream;

import okhttp3.ResponseBody;

public class StreamResponseProcessor extends ResponseProcessor<SimpleCallback> {
    public static ChangeQuickRedirect changeQuickRedirect;

    InputStream stream;

    @Override
    public ResponseProcessor prepare() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 232,
                new Class[0], ResponseProcessor.class);
        if (proxyResult.isSupported) {
            return (ResponseProcessor) proxyResult.result;
        }
        ResponseBody responseBody = getResponse().body();
        if (responseBody != null) {
            // byteStream() neither reads nor closes anything, so the body stays open until whoever
            // reads the stream consumes or closes it.
            stream = responseBody.byteStream();
        }
        return this;
    }

    @Override
    public Object handle(HttpTask task) throws Exception {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 233,
                new Class[]{HttpTask.class}, Object.class);
        if (proxyResult.isSupported) {
            return (Object) proxyResult.result;
        }
        // Unlike the string and byte processors, this one does not wrap exceptions from parse;
        // they propagate as thrown.
        return getCallback().parse(task, stream);
    }
}
