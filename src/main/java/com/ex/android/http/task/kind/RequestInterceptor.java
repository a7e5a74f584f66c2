/*
 * Observer contract that HttpTaskClient calls after each executed request, passing a mutable event
 * that carries the client, request, response and timing. shouldHandle works as a filter:
 * HttpTaskClient calls onRequestFinished only when it returns false.
 */
package com.ex.android.http.task.kind;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * 请求完成后的回调拦截器
 */
public interface RequestInterceptor {

    /**
     * 决定是否将本次请求过滤掉，不交给该监听处理
     *
     * @param defaultHttpClient 执行请求的client
     * @param httpRequest 本次请求
     * @return 为true则本次请求被过滤掉，不回调onRequestFinished
     */
    boolean shouldHandle(HttpClient defaultHttpClient, HttpUriRequest httpRequest);

    /**
     * 请求完成后的回调
     *
     * @param event 描述本次请求的事件
     */
    void onRequestFinished(RequestEventBuilder event);

    /**
     * Plain mutable event object. Each setter returns this so notifyListener can chain the calls,
     * and any field left unset stays null or 0.
     */
    @SuppressWarnings("UnusedDeclaration")
    class RequestEventBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;

        private HttpUriRequest request;
        private HttpClient client;
        /**
         * In milliseconds, measured by HttpTaskClient with System.currentTimeMillis around
         * client.execute.
         */
        private long duration;
        private HttpResponse response;

        public HttpUriRequest getRequest() {
            return request;
        }

        public HttpClient getClient() {
            return client;
        }

        public long getDuration() {
            return duration;
        }

        public HttpResponse getResponse() {
            return response;
        }

        public RequestEventBuilder setClient(HttpClient client) {
            this.client = client;
            return this;
        }

        public RequestEventBuilder setRequest(HttpUriRequest request) {
            this.request = request;
            return this;
        }

        public RequestEventBuilder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public RequestEventBuilder setResponse(HttpResponse response) {
            this.response = response;
            return this;
        }

        /**
         * Returns a new builder on each call unless PatchProxy supplies one, so no two events
         * share state.
         */
        public static RequestEventBuilder create() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 343, new Class[0], RequestEventBuilder.class);
            if (proxyResult.isSupported) {
                return (RequestEventBuilder) proxyResult.result;
            }
            return new RequestEventBuilder();
        }
    }
}
