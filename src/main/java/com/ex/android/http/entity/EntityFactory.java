/*
 * Turns an HttpRequest into an Apache HttpEntity through one shared instance. buildEntity reads
 * the request's content-type code, builderFor maps that code to a fresh JSON, multipart or form
 * builder, and that builder produces the entity. A null request yields a null entity rather than
 * an exception.
 */
package com.ex.android.http.entity;

import com.ex.android.http.entity.builder.EntityBuilder;
import com.ex.android.http.entity.builder.FormEntityBuilder;
import com.ex.android.http.entity.builder.JsonEntityBuilder;
import com.ex.android.http.entity.builder.MultipartEntityBuilder;
import com.ex.android.http.request2.HttpRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;

import org.apache.http.HttpEntity;

public class EntityFactory implements EntityBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;

    private EntityFactory() {
    }

    /**
     * Returns the one eagerly created instance; the static field below is set when the class
     * initializes, so callers never see null.
     */
    public static final EntityFactory getInstance() {
        return instance;
    }

    private static final EntityFactory instance = new EntityFactory();

    @Override
    public HttpEntity buildEntity(HttpRequest request) throws IOException {
        // When the PatchProxy call reports isSupported, its result is returned and the body below
        // is skipped; the other methods that open with this call follow the same rule.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 234,
                new Class[]{HttpRequest.class}, HttpEntity.class);
        if (proxyResult.isSupported) {
            return (HttpEntity) proxyResult.result;
        }
        if (request == null) {
            return null;
        }
        // The value of getContentType() is the code that selects the builder.
        return builderFor(request.getContentType()).buildEntity(request);
    }

    public EntityBuilder builderFor(int contentType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(contentType)}, this,
                changeQuickRedirect, false, 235, new Class[]{int.class}, EntityBuilder.class);
        if (proxyResult.isSupported) {
            return (EntityBuilder) proxyResult.result;
        }
        // Code 3 gives JSON and 2 gives multipart; any other value, such as 0, 1 or -1, falls back
        // to a URL-encoded form. A new builder is made on each call.
        if (contentType == 3) {
            return new JsonEntityBuilder();
        } else if (contentType == 2) {
            /**二进制**/
            return new MultipartEntityBuilder();
        } else {
            /**普通表单**/
            return new FormEntityBuilder();
        }
    }
}
