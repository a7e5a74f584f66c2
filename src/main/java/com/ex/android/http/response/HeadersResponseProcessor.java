/*
 * Reads the response body as text and pairs it with the status code and the headers of the request
 * that was sent, for ResponseHandler callbacks. prepare must run before handle: it consumes the
 * body and builds the HttpResult. handle then gives the body to the task, passes the HttpResult to
 * onResult, and finally returns what the callback's parse makes of the body.
 */
package com.ex.android.http.response;

import com.alibaba.fastjson.JSON;
import com.ex.android.http.exception.ResponseParseException;
import com.ex.android.http.task.HttpTask;
import com.ex.android.http.task.kind.ResponseHandler;
import com.ex.android.http.task.HttpTaskClient.HttpResult;
import com.ex.sdk.java.utils.collection.CollectionUtils;
import com.ex.sdk.java.utils.text.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.ResponseBody;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class HeadersResponseProcessor extends ResponseProcessor<ResponseHandler> {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String body;
    private HttpResult result;

    @Override
    public ResponseProcessor prepare() throws IOException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 228,
                new Class[0], ResponseProcessor.class);
        if (proxyResult.isSupported) {
            return (ResponseProcessor) proxyResult.result;
        }
        final int status = getResponse().code();
        final ResponseBody body = getResponse().body();
        if (body != null) {
            // string() reads the whole body and closes it, so the text is kept in the field for
            // handle. With no body, the field stays null and the HttpResult receives null.
            String string = body.string();
            if (StringUtils.isEmpty(string)) {
                string = "";
            }
            this.body = string;
        }

        /**构造请求结果**/
        result = new HttpResult(this.body, status, null);
        /**放入请求的headers参数**/
        if (getCall() != null) {
            Request orgRequest = getCall().request();
            List<Header> orgHeaders = new ArrayList<>();
            if (orgRequest != null) {
                Headers orgReqHeaders = orgRequest.headers();
                if (orgReqHeaders != null) {
                    Map<String, List<String>> orgHmap = orgReqHeaders.toMultimap();
                    if (!CollectionUtils.isEmpty(orgHmap)) {
                        for (String s : orgHmap.keySet()) {
                            // Each header name maps to all of its values written as a JSON array.
                            // A request sent with Accept: a and Accept: b yields one header whose
                            // value is ["a","b"], and a single value still gets brackets.
                            orgHeaders.add(new BasicHeader(s, JSON.toJSONString(orgHmap.get(s))));
                        }
                    }
                }
            }

            // setHeaders is called only when a call exists and at least one request header was
            // found.
            if (!CollectionUtils.isEmpty(orgHeaders)) {
                Header[] headers = new Header[orgHeaders.size()];
                for (int i = 0; i < orgHeaders.size(); i++) {
                    headers[i] = orgHeaders.get(i);
                }
                result.setHeaders(headers);
            }
        }

        return this;
    }

    @Override
    public Object handle(HttpTask task) throws Exception {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 229,
                new Class[]{HttpTask.class}, Object.class);
        if (proxyResult.isSupported) {
            return (Object) proxyResult.result;
        }
        /**发送body**/
        if (task != null) {
            // The steps run in this order. An exception from dispatchResponse or onResult
            // propagates unchanged; only exceptions from parse are wrapped in
            // ResponseParseException.
            task.dispatchResponse(task, body);
        }
        /**回调请求结果**/
        getCallback().onResult(result);
        try {
            return getCallback().parse(task, body);
        } catch (Exception e) {
            throw new ResponseParseException(e.getMessage());
        }
    }
}
