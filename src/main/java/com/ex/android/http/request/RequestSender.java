/*
 * Turns an HttpRequest into a GeminiRequestBuilder and hands it to RequestDispatcher together with
 * the task and callback. Call setParams and a callback setter before send. send throws
 * RequestSetParamsException when no params are set; otherwise it lets the task prepare them, picks
 * the method, URL, headers and body, sets the cache mode and dispatches. cancel works on the
 * builder from the last send and can notify the callback.
 */
package com.ex.android.http.request;

import com.ex.android.http.exception.RequestSetParamsException;
import com.ex.android.http.request.dispatch.RequestDispatcher;
import com.ex.android.http.request2.HttpRequest;
import com.ex.android.http.task.HttpTask;
import com.ex.android.http.task.kind.ResultFilter;
import com.ex.android.http.task.kind.SimpleCallback;
import com.ex.android.http.task.kind.TaskCallback;
import com.ex.sdk.android.network.core.GeminiNetworkClient;
import com.ex.sdk.android.network.http.cache.CacheMode;
import com.ex.sdk.android.network.http.model.HttpHeaders;
import com.ex.sdk.android.network.http.model.HttpMethod;
import com.ex.sdk.android.network.http.model.HttpParams;
import com.ex.sdk.java.utils.collection.CollectionUtils;

import java.util.List;

import org.apache.http.NameValuePair;

public class RequestSender {

    /**
     * 定义超时时间(毫秒)
     */
    private int timeout = 10 * 1000;

    /**
     * Created anew on each send and null until the first one.
     */
    private GeminiRequestBuilder builder;

    /**
     * Holds either a ResultFilter or a SimpleCallback; whichever setter was called last wins.
     */
    private TaskCallback callback;

    private final HttpTask task;

    private final GeminiNetworkClient client;

    private HttpRequest params;

    public RequestSender(HttpTask task, GeminiNetworkClient client) {
        this.task = task;
        this.client = client;
    }

    /**
     * RequestChain applies this limit only when it is above zero, so zero or less means no
     * timeout.
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setParams(HttpRequest params) {
        this.params = params;
    }

    /**
     * 初始化请求头
     */
    private HttpHeaders buildHeaders(HttpRequest params) {
        HttpHeaders headers = new HttpHeaders();
        List<NameValuePair> hParams = params.getHeaders();
        if (!CollectionUtils.isEmpty(hParams)) {
            for (NameValuePair header : hParams) {
                // Null entries are skipped, and a null or empty list yields empty headers.
                if (header == null) {
                    continue;
                }
                headers.put(header.getName(), header.getValue());
            }
        }
        return headers;
    }

    /**
     * 初始化请求参数
     */
    private HttpParams buildParams(HttpRequest params) {
        HttpParams httpParams = new HttpParams();
        List<NameValuePair> qParams = params.getQueryParams();
        if (!CollectionUtils.isEmpty(qParams)) {
            for (NameValuePair param : qParams) {
                if (param == null) {
                    continue;
                }
                httpParams.put(param.getName(), param.getValue());
            }
        }
        return httpParams;
    }

    /**
     * 初始化网络请求对象
     * 这里完成网络请求对象的参数编译工作
     */
    public void send(boolean ignoreNetwork) throws RequestSetParamsException {
        if (null == params) {
            throw new RequestSetParamsException("HttpTaskParams is null");
        }

        try {
            // Runs before any of the request's fields are read into the builder.
            applyParams(this.params);
            HttpMethod method = HttpMethod.GET;
            // Only kind 2 selects POST; every other kind sends GET.
            if (this.params.getKind() == 2) {
                method = HttpMethod.POST;
            }
            this.builder = new GeminiRequestBuilder(this.client)
                    .setHttpMethod(method)
                    .setUrl(this.params.buildUrl())
                    .setUrlHost(params.getBaseUrl())
                    .setUrlPath(params.getPath())
                    .addHeaders(buildHeaders(this.params));
            // Content type 3 sends the data as a raw body, and String.valueOf turns null data into
            // the text "null". Every other type adds the query parameters as request params.
            if (this.params.getContentType() == 3) {
                // support post Raw data.
                builder.rawBody(String.valueOf(this.params.getData()));
            } else {
                this.builder.addParams(buildParams(this.params));
            }
        } catch (Exception e) {
            // Any failure while building, including one from dispatchPrepare, is rethrown with the
            // original exception's text, so nothing is dispatched.
            throw new RequestSetParamsException(e.toString());
        }
        // With ignoreNetwork true the answer comes only from the cache; otherwise the cache is not
        // used.
        this.builder.setCacheMode(ignoreNetwork ? CacheMode.ONLY_CACHE : CacheMode.NO_CACHE);
        RequestDispatcher.dispatch(this.builder, this, this.task, this.params, this.callback);
    }

    private void applyParams(HttpRequest params) {
        task.dispatchPrepare(params);
    }

    public <T> void setCallback(ResultFilter<T> callback) {
        this.callback = callback;
    }

    public <T> void setSimpleCallback(SimpleCallback<T> simpleCallback) {
        this.callback = simpleCallback;
    }

    /**
     * 取消该任务
     *
     * @param needCallback 是否需要用户代码处理这种情况
     */
    public void cancel(boolean needCallback) {
        // Before the first send there is no builder, so there is no network call to cancel.
        if (builder != null) {
            builder.cancelRequest();
        }
        if (needCallback) {
            // onFinish is the only hook called here, and TaskQueue's wrapper does not free the
            // page in that hook.
            callback.onFinish();
        }
    }
}
