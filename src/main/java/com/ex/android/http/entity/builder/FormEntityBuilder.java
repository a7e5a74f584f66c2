/*
 * Builds a URL-encoded UTF-8 form body from the request's query parameters.
 */
package com.ex.android.http.entity.builder;

import com.ex.android.http.request2.HttpRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

public class FormEntityBuilder extends AbstractEntityBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public HttpEntity buildEntity(HttpRequest request) throws IOException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 236,
                new Class[]{HttpRequest.class}, HttpEntity.class);
        if (proxyResult.isSupported) {
            return (HttpEntity) proxyResult.result;
        }
        // A null request or a null parameter list becomes an empty list, so an empty form body is
        // returned instead of failing; otherwise the request's own list is used.
        List<NameValuePair> params = (request != null && (request.getQueryParams() != null)) ? request.getQueryParams() : new ArrayList<NameValuePair>(
                0);
        // Pairs a=1 and b=x y are encoded as a=1&b=x+y.
        return new UrlEncodedFormEntity(params, "UTF-8");
    }
}
