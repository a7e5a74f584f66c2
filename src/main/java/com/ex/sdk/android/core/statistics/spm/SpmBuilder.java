/*
 * Picks one SPM string from up to three candidates and parses it into a Spid. create returns an
 * empty builder. setSecondarySpm and setFallbackSpm chain, then resolveSpm chooses a value and
 * toSpid passes that value to SpidFormat.stringToSpid. primarySpm has no setter in this class and
 * starts null.
 */
package com.ex.sdk.android.core.statistics.spm;

import com.alibaba.fastjson.annotation.JSONField;
import com.ex.sdk.android.core.statistics.spm.api.Spid;
import com.ex.sdk.android.core.statistics.spm.format.SpidFormat;
import com.ex.sdk.java.utils.text.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SpmBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * serialize and deserialize set to false keep fallbackSpm and secondarySpm out of JSON;
     * primarySpm is the only field left unmarked.
     */
    @JSONField(serialize = false, deserialize = false)
    private String fallbackSpm;

    @JSONField(serialize = false, deserialize = false)
    private String secondarySpm;

    private String primarySpm;

    public static SpmBuilder create() {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 990, new Class[0], SpmBuilder.class);
        if (dispatch.isSupported) {
            return (SpmBuilder) dispatch.result;
        }
        return new SpmBuilder();
    }

    public SpmBuilder setSecondarySpm(String secondarySpm) {
        this.secondarySpm = secondarySpm;
        return this;
    }

    public SpmBuilder setFallbackSpm(String fallbackSpm) {
        this.fallbackSpm = fallbackSpm;
        return this;
    }

    // Returns the first usable SPM value (primary, secondary, fallback), else the default value.
    public String resolveSpm() {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 991, new Class[0], String.class);
        if (dispatch.isSupported) {
            return (String) dispatch.result;
        }
        // Primary and secondary are skipped when StringUtils.isNullOrEmpty rejects them or when
        // they equal "0.0" or "0". The fallback is skipped only for the isNullOrEmpty case or "0",
        // so a fallback of "0.0" is returned as is. Example: primary "0" and secondary "a.3" give
        // "a.3"; if all three are null, the result is "0.0".
        return (StringUtils.isNullOrEmpty(this.primarySpm) || SpidFormat.defaultSpmValue().equals(this.primarySpm) || "0".equals(this.primarySpm)) ? (StringUtils.isNullOrEmpty(this.secondarySpm) || SpidFormat.defaultSpmValue().equals(this.secondarySpm) || "0".equals(this.secondarySpm)) ? (StringUtils.isNullOrEmpty(this.fallbackSpm) || "0".equals(this.fallbackSpm)) ? SpidFormat.defaultSpmValue() : this.fallbackSpm : this.secondarySpm : this.primarySpm;
    }

    public Spid toSpid() {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 992, new Class[0], Spid.class);
        if (dispatch.isSupported) {
            return (Spid) dispatch.result;
        }
        // Example: the resolved string "a.3" parses to value "a" at position 3, and the default
        // "0.0" parses to value "0" at position 0.
        return SpidFormat.stringToSpid(resolveSpm());
    }
}
