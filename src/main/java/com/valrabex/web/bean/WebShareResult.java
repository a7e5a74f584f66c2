/*
 * Holds the share parameters a web page hands to native code: text, link, image, channel, a
 * callback name, two integer modes and a QR code value. Every string field except share_qrcode
 * starts as "" and passes through StringUtils.filterNull in its setter, while the integer fields
 * default to 0 and are stored unchanged.
 */
package com.valrabex.web.bean;

import com.ex.sdk.android.utils.proguard.IKeepSource;
import com.ex.sdk.java.utils.text.StringUtils;

public class WebShareResult implements IKeepSource {
	private String share_title = "";
	private String share_url = "";
	private String share_pic = "";
	private String share_desc = "";
	private String share_channel = "";
	private String share_callback = "";

	/**
	 * share_mode and share_type are plain ints, so a value that was never set reads as 0.
	 */
	private int share_mode;
	private int share_type;
	private String share_alert_title = "";
	/**
	 * Unlike the other strings, share_qrcode has no initializer and its setter does not filter, so
	 * its getter returns null until a value is set and returns exactly what was passed after that.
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
		this.share_title = StringUtils.filterNull(share_title);
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = StringUtils.filterNull(share_url);
	}

	public String getShare_pic() {
		return share_pic;
	}

	public void setShare_pic(String share_pic) {
		this.share_pic = StringUtils.filterNull(share_pic);
	}

	public String getShare_desc() {
		return share_desc;
	}

	public void setShare_desc(String share_desc) {
		this.share_desc = StringUtils.filterNull(share_desc);
	}

	public String getShare_channel() {
		return share_channel;
	}

	public void setShare_channel(String share_channel) {
		this.share_channel = StringUtils.filterNull(share_channel);
	}

	public String getShare_callback() {
		return share_callback;
	}

	public void setShare_callback(String share_callback) {
		this.share_callback = StringUtils.filterNull(share_callback);
	}

	public String getShare_alert_title() {
		return share_alert_title;
	}

	public void setShare_alert_title(String share_alert_title) {
		this.share_alert_title = StringUtils.filterNull(share_alert_title);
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
		this.share_qrcode = share_qrcode;
	}
}
