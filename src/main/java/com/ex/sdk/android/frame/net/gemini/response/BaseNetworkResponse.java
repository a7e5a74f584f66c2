/*
 * Holds the common fields of a network response and answers simple questions about its
 * status_code: 1 means success, 150004 means login is required and 150005 means an upgrade is
 * required; each setter returns the same object so calls can be chained, and toString prints every
 * field.
 */
package com.ex.sdk.android.frame.net.gemini.response;

import com.ex.sdk.android.utils.proguard.IKeepSource;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class BaseNetworkResponse implements IKeepSource {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int code;
    public String message;
    /**
     * status_code, not code, is the field that isSuccess, isNeedLogin and isNeedUpgradle read.
     */
    public int status_code;
    public long timestamp;
    public String trace_id;
    public String version;

    public String getMessage() {
        return this.message;
    }

    public BaseNetworkResponse setMessage(String message) {
        this.message = message;
        return this;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public BaseNetworkResponse setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public int getCode() {
        return this.code;
    }

    public BaseNetworkResponse setCode(int code) {
        this.code = code;
        return this;
    }

    public String getVersion() {
        return this.version;
    }

    public BaseNetworkResponse setVersion(String version) {
        this.version = version;
        return this;
    }

    public String getTrace_id() {
        return this.trace_id;
    }

    public BaseNetworkResponse setTrace_id(String trace_id) {
        this.trace_id = trace_id;
        return this;
    }

    public int getStatus_code() {
        return this.status_code;
    }

    public BaseNetworkResponse setStatus_code(int status_code) {
        this.status_code = status_code;
        return this;
    }

    /**
     * Only status_code 1 counts as success; code is not consulted, so a response with code 0 and
     * status_code 1 still succeeds.
     */
    public boolean isSuccess() {
        return this.status_code == 1;
    }

    public boolean isNeedLogin() {
        return isNeedLogin(this.status_code);
    }

    public boolean isNeedUpgradle() {
        return isNeedUpgradle(this.status_code);
    }

    /**
     * The static forms let a caller test a raw status code without a response object; the instance
     * methods delegate here with status_code.
     */
    public static boolean isNeedLogin(int statusCode) {
        return statusCode == 150004;
    }

    public static boolean isNeedUpgradle(int statusCode) {
        return statusCode == 150005;
    }

    @Override
    public String toString() {
        // If PatchProxy reports the call as supported through changeQuickRedirect, its result is
        // returned in place of the string built below.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1312, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return "BaseCardNetworkResponse{message='" + this.message + '\'' + ", timestamp=" + this.timestamp + ", code=" + this.code + ", version='" + this.version + '\'' + ", trace_id='" + this.trace_id + '\'' + ", status_code=" + this.status_code + '}';
    }
}
