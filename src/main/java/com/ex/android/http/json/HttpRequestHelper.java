/*
 * Fills Apache HttpClient GET and POST objects from an HttpRequest. Each object gets a final URI,
 * headers and, for POST, a body entity from EntityFactory. For GET the request's query params are
 * encoded into the URL. For POST the URL is used as built and the params stay off it. abortRequest
 * cancels a request that is still running.
 */
package com.ex.android.http.json;

import com.ex.android.http.entity.EntityFactory;
import com.ex.android.http.request2.HttpRequest;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;

public class HttpRequestHelper {

    /**
     * 给HttpGet设置带查询参数的URL和请求头
     *
     * @param get
     * @param request
     */
    public static void prepareGet(HttpGet get, HttpRequest request) {
        if (get == null || request == null) {
            return;
        }
        setRequestUri(get, request.buildUrl(), request.getQueryParams());
        addHeaders(get, request.getHeaders());
    }

    /**
     * 给HttpPost设置URL、请求头和请求体实体
     *
     * @param post
     * @param request
     */
    public static void preparePost(HttpPost post, HttpRequest request) throws IOException {
        if (post == null || request == null) {
            return;
        }
        // Null params make buildUrl return the URL unchanged, so POST sends no query string.
        setRequestUri(post, request.buildUrl(), null);
        addHeaders(post, request.getHeaders());
        // The entity is set last, after URI and headers. An IOException from the factory reaches
        // the caller with the method only partly prepared.
        applyEntity(post, request);
    }

    private static void setRequestUri(
            HttpRequestBase httpMethod, String url,
            List<NameValuePair> nvps) {
        if (httpMethod == null) {
            return;
        }
        String finalUrl = buildUrl(url, nvps);
        // URI.create throws IllegalArgumentException for a malformed string, such as one with raw
        // spaces in the base URL, and this is not caught here.
        httpMethod.setURI(URI.create(finalUrl));
    }

    public static String buildUrl(String baseUrl, List<NameValuePair> nvps) {
        if (nvps == null || nvps.size() == 0) {
            return baseUrl;
        }
        StringBuilder sbURL = new StringBuilder();
        sbURL.append(baseUrl);
        if (!CommonUtils.nullToEmpty(baseUrl).contains("?")) {
            sbURL.append('?');
        } else {
            sbURL.append('&');
        }
        for (int i = 0; i < nvps.size(); i++) {
            NameValuePair nvp = nvps.get(i);
            if (i != 0) {
                sbURL.append('&');
            }
            sbURL.append(CommonUtils.nullToEmpty(nvp.getName()));
            sbURL.append('=');
            sbURL.append(urlEncodeValue(nvp.getValue()));
        }
        return sbURL.toString();
    }

    /**
     * Null becomes "" before encoding. If encoding throws, the input comes back as it was.
     */
    private static String urlEncodeValue(String value) {
        try {
            value = URLEncoder.encode(CommonUtils.nullToEmpty(value), "UTF-8");
        } catch (Exception e) {
            if (DebugConfig.isDebugEnabled()) {
                e.printStackTrace();
            }
        }
        return value;
    }

    private static void addHeaders(HttpRequestBase httpMethod,
                                   List<NameValuePair> headerNVPs) {
        if (CommonUtils.isEmptyList(headerNVPs)) {
            return;
        }
        // addHeader appends rather than replaces, so repeated names produce several headers of
        // that name.
        for (int i = 0; i < headerNVPs.size(); i++) {
            NameValuePair nvp = headerNVPs.get(i);
            httpMethod.addHeader(nvp.getName(), nvp.getValue());
        }
    }

    private static void applyEntity(HttpPost post, HttpRequest request) throws IOException {
        HttpEntity entity = EntityFactory.getInstance().buildEntity(request);
        if (entity != null) {
            post.setEntity(entity);
        }
    }

    /**
     * Skips requests that are already aborted. Any exception from abort is swallowed and printed
     * only when debugging is on.
     */
    public static void abortRequest(HttpUriRequest method) {
        try {
            if (method != null && !method.isAborted()) {
                method.abort();
            }
        } catch (Exception e) {
            if (DebugConfig.isDebugEnabled()) {
                e.printStackTrace();
            }
        }
    }
}
