/*
 * Wraps an HttpClient so each request is timed, reported to an optional RequestInterceptor, and
 * turned into a checked response, a decoded or gunzipped string, bytes or a stream. Within this
 * class only executeRequest and executeUnchecked call client.execute, and every fetch method
 * builds on one of them. Each fetch method that reads a body consumes the entity afterwards.
 * executeRequest rejects any status other than 200, while fetchResult lets a ResponseHandler
 * callback recover such a response.
 */
package com.ex.android.http.task;

import com.ex.android.http.exception.RequestStatusException;
import com.ex.android.http.json.CommonUtils;
import com.ex.android.http.json.GzipUtils;
import com.ex.android.http.task.kind.RequestInterceptor;
import com.ex.android.http.task.kind.RequestInterceptor.RequestEventBuilder;
import com.ex.android.http.task.kind.ResponseHandler;
import com.ex.android.http.task.kind.TaskCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;

/**
 * 对HttpClient的封装，提供通用的请求方法
 */
public class HttpTaskClient {
    /**
     * Passed to every PatchProxy.proxy call in HttpTaskClient; when PatchProxy reports
     * isSupported, the method returns the patch's result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Runs every request, and is also handed to the listener and to
     * ResponseHandler.handleResponse.
     */
    private HttpClient client;

    private RequestInterceptor listener;

    /**
     * 通用的Http请求实现，会对结果进行校验
     *
     * @param request 请求对象
     * @return 已经校验过的响应对象
     */
    public HttpResponse executeRequest(HttpUriRequest request) throws IOException, RequestStatusException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 326, new Class[]{HttpUriRequest.class}, HttpResponse.class);
        if (proxyResult.isSupported) {
            return (HttpResponse) proxyResult.result;
        }
        // The measured duration covers client.execute alone; reading the body later is not
        // included.
        long start = System.currentTimeMillis();
        HttpResponse response = client.execute(request);
        // The listener hears about the response before the status check, so it also sees responses
        // that this method then rejects.
        notifyListener(request, response, System.currentTimeMillis() - start);
        int statusCode = response.getStatusLine().getStatusCode();
        // Only exactly 200 passes, so a 204 or 304 throws RequestStatusException with that code;
        // the entity is consumed first so its content is released before throwing.
        if (statusCode != 200) {
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                entity.consumeContent();
            }
            throw new RequestStatusException(statusCode);
        }
        return response;
    }

    /**
     * Does the same timing and listener call as executeRequest but checks no status, so callers
     * also get 4xx and 5xx responses and must consume their entity themselves.
     */
    public HttpResponse executeUnchecked(HttpUriRequest request) throws IOException, RequestStatusException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 327, new Class[]{HttpUriRequest.class}, HttpResponse.class);
        if (proxyResult.isSupported) {
            return (HttpResponse) proxyResult.result;
        }
        long start = System.currentTimeMillis();
        HttpResponse response = client.execute(request);
        notifyListener(request, response, System.currentTimeMillis() - start);
        return response;
    }

    /**
     * Reports only when a listener is set and its shouldHandle returns false; the event carries
     * the client, request, response and the execute time in milliseconds.
     */
    private void notifyListener(HttpUriRequest request, HttpResponse response, long duration) {
        if (PatchProxy.proxy(new Object[]{request, response, new Long(duration)}, this, changeQuickRedirect, false, 328, new Class[]{HttpUriRequest.class, HttpResponse.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (listener != null && !listener.shouldHandle(client, request)) {
            listener.onRequestFinished(RequestEventBuilder.create().setClient(client).setDuration(duration).setRequest(request).setResponse(response));
        }
    }

    /**
     * 获取指定url的页面内容
     *
     * @param request 请求对象
     * @return 按UTF-8解码的字符串响应
     */
    public String fetchString(HttpUriRequest request) throws IOException, RequestStatusException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 330, new Class[]{HttpUriRequest.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        HttpResponse response = executeRequest(request);
        HttpEntity resEntity = response.getEntity();
        // EntityUtils.toString uses the charset named in Content-Type when there is one, and falls
        // back to UTF-8 only otherwise.
        String result = EntityUtils.toString(resEntity, "UTF-8");
        resEntity.consumeContent();// 关闭流，释放资源
        return result;
    }

    /**
     * A 200 response is parsed directly. For any other status, a callback that is a
     * ResponseHandler may return a replacement response, which is parsed whatever its own status,
     * so the HttpResult records that response's code. Without such a callback the entity is
     * consumed and RequestStatusException is thrown. The listener has already seen the original
     * response inside executeUnchecked.
     */
    public HttpResult fetchResult(HttpUriRequest request, TaskCallback callback) throws IOException, RequestStatusException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{request, callback}, this, changeQuickRedirect, false, 332, new Class[]{HttpUriRequest.class, TaskCallback.class}, HttpResult.class);
        if (proxyResult.isSupported) {
            return (HttpResult) proxyResult.result;
        }
        HttpResponse response = executeUnchecked(request);
        int statusCode = response.getStatusLine().getStatusCode();
        HttpResult result;
        if (statusCode == 200) {
            result = parseResponse(response);
        } else if (callback instanceof ResponseHandler) {
            response = ((ResponseHandler) callback).handleResponse(client, response);
            result = parseResponse(response);
        } else {
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                entity.consumeContent();
            }
            throw new RequestStatusException(response.getStatusLine().getStatusCode());
        }
        return result;
    }

    /**
     * Gzip bodies are read as raw bytes and inflated by GzipUtils.gunzip, and other bodies are
     * decoded as text with UTF-8 as the fallback. Status and headers are taken from the same
     * response object, so a ResponseHandler replacement shows up in both.
     */
    private HttpResult parseResponse(HttpResponse response) throws IOException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 333, new Class[]{HttpResponse.class}, HttpResult.class);
        if (proxyResult.isSupported) {
            return (HttpResult) proxyResult.result;
        }
        HttpEntity resEntity = response.getEntity();
        String result;
        if (isGzipEncoded(response.getHeaders("Content-Encoding"))) {
            byte[] bytes = EntityUtils.toByteArray(resEntity);
            result = GzipUtils.gunzip(bytes);
        } else {
            result = EntityUtils.toString(resEntity, "UTF-8");
        }
        resEntity.consumeContent();
        return new HttpResult(result, response.getStatusLine().getStatusCode(), response.getAllHeaders());
    }

    /**
     * Returns true only when some Content-Encoding value equals gzip, ignoring case. "GZIP"
     * matches, but a combined value such as "gzip, br" does not. An array that
     * CommonUtils.isEmptyArray reports as empty gives false.
     */
    private boolean isGzipEncoded(Header[] encoding) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{encoding}, this, changeQuickRedirect, false, 334, new Class[]{Header[].class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        if (CommonUtils.isEmptyArray(encoding)) {
            return false;
        }
        for (int i = 0; i < encoding.length; i++) {
            Header element = encoding[i];
            if ("Content-Encoding".equalsIgnoreCase(element.getName()) && "gzip".equalsIgnoreCase(element.getValue())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取指定url的页面内容
     *
     * @param request 请求对象
     * @return 字节数据
     */
    public byte[] fetchBytes(HttpUriRequest request) throws IOException, RequestStatusException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 335, new Class[]{HttpUriRequest.class}, byte[].class);
        if (proxyResult.isSupported) {
            return (byte[]) proxyResult.result;
        }
        // Only 200 responses get here, and the whole body is buffered in memory.
        HttpResponse response = executeRequest(request);
        HttpEntity resEntity = response.getEntity();
        byte[] result = EntityUtils.toByteArray(resEntity);// 转数组
        resEntity.consumeContent();// 关闭流，释放资源
        return result;
    }

    /**
     * The stream is valid only for the length of onStream: once the callback returns, the entity
     * is consumed. The callback must therefore finish reading before it returns and must not keep
     * the stream.
     */
    public void fetchStream(HttpUriRequest request, StreamCallback callback) throws IOException, RequestStatusException {
        if (PatchProxy.proxy(new Object[]{request, callback}, this, changeQuickRedirect, false, 336, new Class[]{HttpUriRequest.class, StreamCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        HttpResponse response = executeRequest(request);
        HttpEntity resEntity = response.getEntity();
        callback.onStream(resEntity.getContent());
        resEntity.consumeContent();
    }

    /**
     * Holds the decoded body text together with the status code and headers of the response it was
     * parsed from; parseResponse builds it for fetchResult.
     */
    public static class HttpResult {
        public static ChangeQuickRedirect changeQuickRedirect;

        private String content;

        private int statusCode;

        private Header[] headers;

        /**
         * @param content 响应体字符串
         * @param statusCode 响应码
         * @param headers 响应头
         */
        public HttpResult(String content, int statusCode, Header[] headers) {
            this.content = content;
            this.statusCode = statusCode;
            this.headers = headers;
        }

        public String getContent() {
            return content;
        }

        public void setHeaders(Header[] headers) {
            this.headers = headers;
        }
    }

    public interface StreamCallback {
        public void onStream(InputStream inputStream);
    }
}
