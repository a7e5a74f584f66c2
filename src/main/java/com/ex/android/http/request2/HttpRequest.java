/*
 * Describes one HTTP request for HttpRequestHelper: URL parts, query params, headers and body
 * parts. Both factories set kind to 1. buildUrl prefers the full URL and otherwise joins base and
 * path. The getters return the live lists, so changes made through them alter the request.
 */
package com.ex.android.http.request2;

import com.ex.android.http.json.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HttpRequest<T> {
    private int contentType;
    private T data;
    private String fullUrl;
    private String baseUrl;
    private String path;
    private String requestTag;
    /**
     * Read as 1 for a direct URL and 2 for a split one by isDirectUrl and isSplitUrl; both
     * factories pass 1.
     */
    private int kind;


    /**
     * 请求参数
     */
    private List<NameValuePair> queryParams;

    /**
     * 请求头参数
     */
    private List<NameValuePair> headers;

    private List<ByteArrayPart> byteParts;

    private List<FilePart> fileParts;

    private String cacheKey;

    public static HttpRequest fromUrl(String url) {
        return new HttpRequest<>(url, "", "", 1);
    }

    /**
     * fullUrl is "", so buildUrl joins base and path, yet isDirectUrl still reports true because
     * kind is 1.
     */
    public static HttpRequest fromBaseAndPath(String baseUrl, String path) {
        return new HttpRequest<>("", baseUrl, path, 1);
    }

    private HttpRequest(String fullUrl, String baseUrl, String path, int kind) {
        this.fullUrl = fullUrl;
        this.baseUrl = baseUrl;
        this.path = path;
        this.kind = kind;
        this.queryParams = new ArrayList<>(6);
        this.headers = new ArrayList<>();
    }

    /**
     * Pairs with a null or whitespace-only key or value are silently dropped. Duplicate keys are
     * kept in order of addition.
     */
    public void addQueryParam(String key, String value) {
        if (CommonUtils.isBlankText(key) || CommonUtils.isBlankText(value)) {
            return;
        }
        queryParams.add(new BasicNameValuePair(key, value));
    }

    /**
     * Params are added in the map's entry-set iteration order, which decides their order in the
     * query string.
     */
    public void addQueryParams(Map<String, String> params) {
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String name = entry.getKey();
                String value = entry.getValue();
                addQueryParam(name, value);
            }
        }
    }

    public int getContentType() {
        return contentType;
    }

    public T getData() {
        return data;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getPath() {
        return path;
    }

    public String buildUrl() {
        if (CommonUtils.isEmptyText(fullUrl)) {
            return baseUrl + path;
        }
        return fullUrl;
    }

    public int getKind() {
        return kind;
    }

    public boolean isDirectUrl() {
        return kind == 1;
    }

    public boolean isSplitUrl() {
        return kind == 2;
    }

    public String getRequestTag() {
        return requestTag;
    }

    public List<NameValuePair> getHeaders() {
        return headers;
    }

    public List<NameValuePair> getQueryParams() {
        return queryParams;
    }

    public List<ByteArrayPart> getByteParts() {
        return byteParts;
    }

    public List<FilePart> getFileParts() {
        return fileParts;
    }


    public String getCacheKey() {
        return cacheKey;
    }
}
