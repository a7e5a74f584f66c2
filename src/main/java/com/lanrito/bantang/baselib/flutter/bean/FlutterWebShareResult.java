/*
 * Carries the parameters of a web share requested from Flutter, exposed as plain getters and
 * setters. The seven text fields start as empty strings. Each of their setters passes the value
 * through StringUtils.nullToEmpty before storing it, behind a PatchProxy guard that can take over
 * the call. share_qrcode has neither the empty default nor that step, and the two int fields start
 * at 0. No method reads another field, so the setters can be called in any order.
 */
package com.lanrito.bantang.baselib.flutter.bean;

import com.ex.sdk.android.utils.proguard.IKeepSource;
import com.ex.sdk.java.utils.text.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Flutter网页分享实体
 */
public class FlutterWebShareResult implements IKeepSource {

    /**
     * Patch hook read by the PatchProxy.proxy guard at the top of each text-field setter; when the
     * guard reports isSupported, the setter returns without storing anything.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The empty defaults mean that an instance whose text setters are never called returns ""
     * rather than null from these getters.
     */
    private String share_title = "";
    private String share_url = "";
    private String share_pic = "";
    private String share_desc = "";
    private String share_channel = "";
    private String share_callback = "";
    private String share_alert_title = "";
    /**
     * Plain int with no explicit default, so it reads 0 until setShare_mode runs; that setter has
     * no patch guard.
     */
    private int share_mode;

    private int share_type;
    /**
     * There is no empty default here, so getShare_qrcode returns null until a value is set.
     */
    private String share_qrcode;

    public int getShare_mode() {
        return share_mode;
    }

    public void setShare_mode(int share_mode) {
        this.share_mode = share_mode;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        // If a patch handles the call, the method returns before the field is touched; the same
        // guard pattern repeats in every text setter below.
        if (PatchProxy.proxy(new Object[]{share_title}, this , changeQuickRedirect, false, 5520, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        this.share_title = StringUtils.nullToEmpty(share_title);
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        if (PatchProxy.proxy(new Object[]{share_url}, this , changeQuickRedirect, false, 5521, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        this.share_url = StringUtils.nullToEmpty(share_url);
    }

    public String getShare_pic() {
        return share_pic;
    }

    public void setShare_pic(String share_pic) {
        if (PatchProxy.proxy(new Object[]{share_pic}, this , changeQuickRedirect, false, 5522, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        this.share_pic = StringUtils.nullToEmpty(share_pic);
    }

    public String getShare_desc() {
        return share_desc;
    }

    public void setShare_desc(String share_desc) {
        if (PatchProxy.proxy(new Object[]{share_desc}, this , changeQuickRedirect, false, 5523, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        this.share_desc = StringUtils.nullToEmpty(share_desc);
    }

    public String getShare_channel() {
        return share_channel;
    }

    public void setShare_channel(String share_channel) {
        if (PatchProxy.proxy(new Object[]{share_channel}, this , changeQuickRedirect, false, 5524, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        this.share_channel = StringUtils.nullToEmpty(share_channel);
    }

    public String getShare_callback() {
        return share_callback;
    }

    public void setShare_callback(String share_callback) {
        if (PatchProxy.proxy(new Object[]{share_callback}, this , changeQuickRedirect, false, 5525, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        this.share_callback = StringUtils.nullToEmpty(share_callback);
    }

    public String getShare_alert_title() {
        return share_alert_title;
    }

    public void setShare_alert_title(String share_alert_title) {
        if (PatchProxy.proxy(new Object[]{share_alert_title}, this , changeQuickRedirect, false, 5526, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        this.share_alert_title = StringUtils.nullToEmpty(share_alert_title);
    }

    public int getShare_type() {
        return share_type;
    }

    public void setShare_type(int share_type) {
        this.share_type = share_type;
    }

    public String getShare_qrcode() {
        return share_qrcode;
    }

    public void setShare_qrcode(String share_qrcode) {
        // Stored exactly as given, so null stays null, unlike the text fields whose setters go
        // through nullToEmpty.
        this.share_qrcode = share_qrcode;
    }
}
