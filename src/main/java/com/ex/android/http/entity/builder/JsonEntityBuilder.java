/*
 * Builds a JSON-typed entity whose content comes from the request in one of three ways, picked by
 * the type of getData(): the query parameters serialized as JSON when there is no data, the data
 * as a UTF-8 string, or the data as raw bytes. buildEntity delegates to the inner builder that
 * selectBuilder picks, then overrides the content type on the result. Data of any other type
 * produces no entity, and buildEntity returns null.
 */
package com.ex.android.http.entity.builder;

import com.ex.android.http.json.CommonUtils;
import com.ex.android.http.request2.HttpRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;

public class JsonEntityBuilder extends AbstractEntityBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public HttpEntity buildEntity(HttpRequest request) throws IOException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 237,
                new Class[]{HttpRequest.class}, HttpEntity.class);
        if (proxyResult.isSupported) {
            return (HttpEntity) proxyResult.result;
        }
        // The request must not be null here, since selectBuilder reads getData() from it without a
        // check.
        EntityBuilder builder = selectBuilder(request);
        HttpEntity entity = builder == null ? null : builder.buildEntity(request);
        // StringEntity and ByteArrayEntity both extend AbstractHttpEntity, so all three built
        // entities get application/json, replacing the text/plain type StringEntity sets, with no
        // charset parameter; a null entity is passed through.
        if (entity != null && (entity instanceof AbstractHttpEntity)) {
            AbstractHttpEntity absEntity = (AbstractHttpEntity) entity;
            absEntity.setContentType("application/json");
        }
        return entity;
    }

    private EntityBuilder selectBuilder(HttpRequest request) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 238,
                new Class[]{HttpRequest.class}, EntityBuilder.class);
        if (proxyResult.isSupported) {
            return (EntityBuilder) proxyResult.result;
        }
        // The checks run in this order: null, then String, then byte[]. A Map as data, for
        // example, matches none and yields null.
        final Object data = request.getData();
        if (data == null) {
            /**仅传请求参数，不传请求body**/
            return new JsonParamsEntityBuilder();
        } else if (data instanceof String) {
            /**传请求body**/
            return new StringEntityBuilder();
        } else if (data instanceof byte[]) {
            return new ByteArrayEntityBuilder();
        } else {
            /**TODO: 构建其他**/
            return null;
        }
    }

    class JsonParamsEntityBuilder extends AbstractEntityBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public HttpEntity buildEntity(HttpRequest request) throws IOException {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false,
                    240, new Class[]{HttpRequest.class}, HttpEntity.class);
            if (proxyResult.isSupported) {
                return (HttpEntity) proxyResult.result;
            }
            /**JSON：仅请求参数**/
            StringEntity strEntity = new StringEntity(CommonUtils.toJsonString(request.getQueryParams()), "UTF-8");
            // setContentEncoding fills the entity's Content-Encoding header, separately from the
            // charset given to the constructor.
            strEntity.setContentEncoding("UTF-8");
            return strEntity;
        }
    }

    class StringEntityBuilder extends AbstractEntityBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public HttpEntity buildEntity(HttpRequest request) throws IOException {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false,
                    241, new Class[]{HttpRequest.class}, HttpEntity.class);
            if (proxyResult.isSupported) {
                return (HttpEntity) proxyResult.result;
            }
            // The cast holds because selectBuilder picks this builder only when getData() is a
            // String.
            StringEntity strEntity = new StringEntity(CommonUtils.nullToEmpty((String) request.getData()), "UTF-8");
            /**JSON：传请求body**/
            strEntity.setContentEncoding("UTF-8");
            return strEntity;
        }
    }

    class ByteArrayEntityBuilder extends AbstractEntityBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public HttpEntity buildEntity(HttpRequest request) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false,
                    239, new Class[]{HttpRequest.class}, HttpEntity.class);
            if (proxyResult.isSupported) {
                return (HttpEntity) proxyResult.result;
            }
            // The bytes are sent unchanged, with no charset. The cast holds because this builder
            // is picked only for byte[] data, and unlike the two string builders it declares no
            // IOException.
            return new ByteArrayEntity((byte[]) request.getData());
        }
    }
}
