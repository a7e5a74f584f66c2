/*
 * Processor that reads nothing: prepare returns itself and handle always returns null, leaving the
 * body untouched.
 */
package com.ex.android.http.response;

import com.ex.android.http.task.HttpTask;
import com.meituan.robust.ChangeQuickRedirect;

public class EmptyResponseProcessor extends ResponseProcessor {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Object handle(HttpTask task) throws Exception {
        return null;
    }

    @Override
    public ResponseProcessor prepare() {
        return this;
    }
}
