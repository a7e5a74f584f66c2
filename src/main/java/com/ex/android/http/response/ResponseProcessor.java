/*
 * Base for the processors that turn an OkHttp response into a callback's parsed result, holding
 * the callback, response and call they share. process() is the entry point: it checks that a body
 * exists, creates a new processor matched to the callback's interface, copies the call, response
 * and callback into it, and runs its prepare. The caller then invokes handle on the returned
 * processor. The processor that process() is called on only carries these values and is not itself
 * prepared.
 */
package com.ex.android.http.response;

import com.ex.android.http.task.HttpTask;
import com.ex.android.http.task.kind.ByteParser;
import com.ex.android.http.task.kind.ResponseHandler;
import com.ex.android.http.task.kind.ResultFilter;
import com.ex.android.http.task.kind.SimpleCallback;
import com.ex.android.http.task.kind.TaskCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 响应处理器
 */
public abstract class ResponseProcessor<T extends TaskCallback> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * These fields are filled by the chained setters, each of which returns this so a processor
     * can be set up in one expression.
     */
    private T callback;
    private Response response;
    private Call call;

    public T getCallback() {
        return callback;
    }

    public ResponseProcessor<T> setCallback(T callback) {
        this.callback = callback;
        return this;
    }

    public Response getResponse() {
        return response;
    }

    /**
     * Unlike the other setters, this returns the raw type. A setCallback chained after it then accepts
     * any TaskCallback, and process() chains in this order.
     */
    public ResponseProcessor setResponse(Response response) {
        this.response = response;
        return this;
    }

    public Call getCall() {
        return call;
    }

    public ResponseProcessor<T> setCall(Call call) {
        this.call = call;
        return this;
    }

    /**
     * 预处理
     */
    public abstract ResponseProcessor prepare() throws Exception;

    /**
     * 解析处理
     */
    public abstract Object handle(HttpTask task) throws Exception;

    /**
     * 按任务类型选择处理器并预处理响应
     */
    public final ResponseProcessor process() throws Exception {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 225,
                new Class[0], ResponseProcessor.class);
        if (proxyResult.isSupported) {
            return (ResponseProcessor) proxyResult.result;
        }
        // A missing response or body is rejected before any processor is created, so each
        // subclass's prepare can read getResponse() without checking it for null.
        if (getResponse() == null || getResponse().body() == null) {
            throw new IOException("Failed to get response's body");
        }

        TaskCallback callback = getCallback();

        // The first matching interface wins, so a callback implementing both ResultFilter and
        // ByteParser gets a StringResponseProcessor. A callback matching none, including null,
        // gets a StreamResponseProcessor.
        if (callback instanceof ResultFilter) {
            return new StringResponseProcessor().setCall(getCall()).setResponse(response).setCallback(callback).prepare();
        } else if (callback instanceof ResponseHandler) {
            return new HeadersResponseProcessor().setCall(getCall()).setResponse(response).setCallback(callback).prepare();
        } else if (callback instanceof SimpleCallback) {
            return new StreamResponseProcessor().setCall(getCall()).setResponse(response).setCallback(callback).prepare();
        } else if (callback instanceof ByteParser) {
            return new BytesResponseProcessor().setCall(getCall()).setResponse(response).setCallback(callback).prepare();
        }

        return new StreamResponseProcessor().setCall(getCall()).setResponse(response).setCallback(callback).prepare();
    }
}
