/*
 * Builds a multipart body from three lists on the request. String parameters are added first, then
 * in-memory byte parts, then files, so the parts appear in that order in the body. Each list is
 * handled by a static helper that returns early on a null or empty list, so a request with none of
 * them yields an entity with no parts. Parts that share a name are all added, not merged.
 */
package com.ex.android.http.entity.builder;

import com.ex.android.http.request2.ByteArrayPart;
import com.ex.android.http.request2.FilePart;
import com.ex.android.http.request2.HttpRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class MultipartEntityBuilder implements EntityBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public HttpEntity buildEntity(HttpRequest request) throws IOException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 242,
                new Class[]{HttpRequest.class}, HttpEntity.class);
        if (proxyResult.isSupported) {
            return (HttpEntity) proxyResult.result;
        }
        // Unlike the form builder, the request is used without a null check, so it must not be
        // null.
        final MultipartEntity multipartEntity = new MultipartEntity();
        //纯字符参数
        addStringParts(multipartEntity, request.getQueryParams());
        //二进制数据
        addBinaryParts(multipartEntity, request.getByteParts());
        //文件上传
        addFileParts(multipartEntity, request.getFileParts());
        return multipartEntity;
    }

    /**
     * 纯字符参数
     */
    private static void addStringParts(MultipartEntity entity, List<NameValuePair> stringParts)
            throws UnsupportedEncodingException {
        // Being static, these helpers pass null as the target and true where the instance methods
        // pass this and false.
        if (PatchProxy.proxy(new Object[]{entity, stringParts}, null, changeQuickRedirect, true, 243,
                new Class[]{MultipartEntity.class, List.class}, void.class).isSupported) {
            return;
        }
        if (stringParts == null || stringParts.size() == 0) return;
        for (int i = 0; i < stringParts.size(); i++) {
            final NameValuePair p = stringParts.get(i);
            // Each pair becomes a text part in UTF-8 under the pair's name; Charset.forName is
            // looked up again for every pair.
            entity.addPart(p.getName(), new StringBody(p.getValue(), Charset.forName("UTF-8")));
        }
    }

    /**
     * 二进制数据参数
     */
    private static void addBinaryParts(MultipartEntity entity, List<ByteArrayPart> byteParts) {
        if (PatchProxy.proxy(new Object[]{entity, byteParts}, null, changeQuickRedirect, true, 244,
                new Class[]{MultipartEntity.class, List.class}, void.class).isSupported) {
            return;
        }
        if (byteParts == null || byteParts.size() == 0) return;
        for (int i = 0; i < byteParts.size(); i++) {
            final ByteArrayPart p = byteParts.get(i);
            // The part name doubles as the file name of the byte body, so a part named avatar is
            // sent with name avatar and filename avatar.
            entity.addPart(p.getName(), new ByteArrayBody(p.getBytes(), p.getName()));
        }
    }

    /**
     * 多文件数据参数
     */
    private static void addFileParts(MultipartEntity entity, List<FilePart> fileParts) {
        if (PatchProxy.proxy(new Object[]{entity, fileParts}, null, changeQuickRedirect, true, 245,
                new Class[]{MultipartEntity.class, List.class}, void.class).isSupported) {
            return;
        }
        if (fileParts == null || fileParts.size() == 0) return;
        for (int i = 0; i < fileParts.size(); i++) {
            final FilePart p = fileParts.get(i);
            // FileBody opens the file only when the entity is written, so a bad path fails at send
            // time rather than while building.
            entity.addPart(p.getName(), new FileBody(new File(p.getFilePath())));
        }
    }
}
