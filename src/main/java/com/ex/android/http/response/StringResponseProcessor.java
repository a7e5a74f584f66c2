/*
 * Reads the response body as text for a ResultFilter callback. prepare consumes the body into a
 * string; handle first passes that string to the task's dispatchResponse and then returns the
 * callback's parse of it. prepare must run first, and a missing body leaves the text null.
 */
package com.ex.android.http.response;

import android.text.TextUtils;

import com.ex.android.http.exception.ResponseParseException;
import com.ex.android.http.task.HttpTask;
import com.ex.android.http.task.kind.ResultFilter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import okhttp3.ResponseBody;

public class StringResponseProcessor extends ResponseProcessor<ResultFilter> {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String body;

    @Override
    public ResponseProcessor prepare() throws Exception {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 230,
                new Class[0], ResponseProcessor.class);
        if (proxyResult.isSupported) {
            return (ResponseProcessor) proxyResult.result;
        }
        ResponseBody responseBody = getResponse().body();
        if (responseBody != null) {
            String string = responseBody.string();
            // TextUtils.isEmpty treats null and "" alike, so the stored text is never null once a
            // body exists.
            if (TextUtils.isEmpty(string)) {
                string = "";
            }
            this.body = string;
        }
        return this;
    }

    @Override
    public Object handle(HttpTask task) throws Exception {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 231,
                new Class[]{HttpTask.class}, Object.class);
        if (proxyResult.isSupported) {
            return (Object) proxyResult.result;
        }
        if (task != null) {
            task.dispatchResponse(task, body);
        }
        try {
            // Any parse exception is rethrown as ResponseParseException with only its message; the
            // original exception itself is not passed on.
            return getCallback().parse(task, body);
        } catch (Exception e) {
            throw new ResponseParseException(e.getMessage());
        }
    }
}
