/*
 * Reads the whole response body into a byte array during prepare and hands that array to the
 * callback's parse in handle, so prepare must run first. A missing body leaves the array null.
 * Parse failures surface as ResponseParseException carrying only the original message; the
 * original exception is not passed on.
 */
package com.ex.android.http.response;

import com.ex.android.http.exception.ResponseParseException;
import com.ex.android.http.task.HttpTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import okhttp3.ResponseBody;

public class BytesResponseProcessor extends ResponseProcessor {
    public static ChangeQuickRedirect changeQuickRedirect;

    private byte[] bytes;

    @Override
    public ResponseProcessor prepare() throws Exception {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 226,
                new Class[0], ResponseProcessor.class);
        if (proxyResult.isSupported) {
            return (ResponseProcessor) proxyResult.result;
        }
        ResponseBody body = getResponse().body();
        if (body != null) {
            // bytes() loads the full body into memory and closes it, so the body cannot be read
            // again afterwards.
            bytes = body.bytes();
        }
        return this;
    }

    @Override
    public Object handle(HttpTask task) throws Exception {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 227,
                new Class[]{HttpTask.class}, Object.class);
        if (proxyResult.isSupported) {
            return (Object) proxyResult.result;
        }
        try {
            return getCallback().parse(task, bytes);
        } catch (Exception e) {
            throw new ResponseParseException(e.getMessage());
        }
    }
}
