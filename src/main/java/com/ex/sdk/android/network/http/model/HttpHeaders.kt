/*
 * Holds HTTP header name/value pairs in insertion order, and lazily builds default User-Agent and
 * Accept-Language strings that are cached in companion fields shared by all instances. Every
 * method first passes its arguments to PatchProxy.proxy with changeQuickRedirect, and if the
 * result reports isSupported it returns that result instead of running the code below. The put
 * methods return the same instance, so calls can be chained.
 */
package com.ex.sdk.android.network.http.model

import android.os.Build
import android.text.TextUtils
import com.ex.sdk.android.network.GeminiNetworkManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.util.LinkedHashMap
import java.util.Locale

/**
 * Desction:  HttpHeaders
 */
class HttpHeaders {
	/** header的集合  */
	var headersMap = LinkedHashMap<String, String>()

	companion object {
		@JvmField
		var changeQuickRedirect: ChangeQuickRedirect? = null

		// Cache for defaultUserAgent. While null or empty, the next read rebuilds it; once set, it
		// is reused even if the locale changes later.
		private var userAgent: String? = null

		private var acceptLanguage: String? = null

		val defaultUserAgent: String?
			get() {
				val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 2029,
						arrayOf<Class<*>>(), String::class.java)
				if (result.isSupported) {
					return result.result as String?
				}
				if (TextUtils.isEmpty(userAgent)) {
					var webUserAgent: String? = null
					try {
						// Reads the platform's internal web_user_agent string resource by
						// reflection. Any exception clears the value, and a missing app gives
						// null, so either way the fallback below is used.
						val sysResCls = Class.forName(
								"com.android.internal.R\$string")
						val webUserAgentField = sysResCls
								.getDeclaredField("web_user_agent")
						val resId = webUserAgentField.get(null) as Int
						webUserAgent = GeminiNetworkManager.app?.getString(resId)
					} catch (e: Exception) {
						webUserAgent = null
					}

					// 如果根据资源ID查找获取为空,则直接使用默认值设定
					if (TextUtils.isEmpty(webUserAgent)) {
						webUserAgent = "Example/Gemini"
					}
					/* 构建完整的UserAgent字符串 */
					val buffer = StringBuffer()
					// Add version
					val version = Build.VERSION.RELEASE
					// The buffer is built as release; language-country; model Build/id, and each
					// part is skipped or defaulted when empty.
					if (version.length > 0) {
						buffer.append(version)
					} else {
						// default to "1.0"
						buffer.append("1.0")
					}
					// Add language and country code
					val locale = Locale.getDefault()
					val language = locale.language
					if (language != null) {
						buffer.append("; ")
						// For example, a default locale of en_US appends "; en-us". Both parts are
						// lowercased with that same locale.
						buffer.append(language.lowercase(locale))
						val country = locale.country
						if (!TextUtils.isEmpty(country)) {
							buffer.append("-")
							buffer.append(country.lowercase(locale))
						}
					} else {
						// default to "en"
						buffer.append("; en")
					}
					// add the model for the release build
					if ("REL" == Build.VERSION.CODENAME) {
						// The device model is added only when the platform codename is "REL".
						val model = Build.MODEL
						if (model.length > 0) {
							buffer.append("; ")
							buffer.append(model)
						}
					}
					val id = Build.ID
					if (id.length > 0) {
						buffer.append(" Build/")
						buffer.append(id)
					}

					// The web user agent is used as the format string
					userAgent = String.format(
							webUserAgent!!,
							buffer,
							"Mobile "
					)
				}
				return userAgent
			}

		/** 语言  */
		val defaultAcceptLanguage: String?
			get() {
				val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 2027,
						arrayOf<Class<*>>(), String::class.java)
				if (result.isSupported) {
					return result.result as String?
				}
				// For example, locale zh_CN gives "zh-CN,zh;q=0.8", while a locale with no country
				// gives only the language, such as "en".
				if (TextUtils.isEmpty(acceptLanguage)) {
					val locale = Locale.getDefault()
					val language = locale.language
					val country = locale.country
					val builder = StringBuilder(language)
					if (!TextUtils.isEmpty(country)) {
						builder.append('-')
						builder.append(country)
						builder.append(',')
						builder.append(language)
						builder.append(";q=0.8")
					}
					acceptLanguage = builder.toString()
				}
				return acceptLanguage
			}
	}

	constructor() {

	}

	constructor(key: String?, value: String?) {
		put(key, value)
	}

	fun put(key: String?, value: String?): HttpHeaders {
		val result = PatchProxy.proxy(arrayOf<Any?>(key, value), this, changeQuickRedirect, false, 2019,
				arrayOf<Class<*>>(String::class.java, String::class.java), HttpHeaders::class.java)
		if (result.isSupported) {
			return result.result as HttpHeaders
		}
		// A null key or value is ignored. Putting an existing key replaces its value but keeps its
		// original position in the order.
		if (key != null && value != null) headersMap.put(key, value)
		return this
	}

	fun put(headers: HttpHeaders?): HttpHeaders {
		val result = PatchProxy.proxy(arrayOf<Any?>(headers), this, changeQuickRedirect, false, 2020,
				arrayOf<Class<*>>(HttpHeaders::class.java), HttpHeaders::class.java)
		if (result.isSupported) {
			return result.result as HttpHeaders
		}
		if (headers != null) {
			if (headers.headersMap != null) {
				// Copies the entries of the other headers into this map, so they overwrite any
				// matching keys here. The other object is left unchanged.
				if (!headers.headersMap.isEmpty()) headersMap.putAll(headers.headersMap)
			}
		}
		return this
	}

	operator fun get(key: String): String? {
		val result = PatchProxy.proxy(arrayOf<Any?>(key), this, changeQuickRedirect, false, 2021,
				arrayOf<Class<*>>(String::class.java), String::class.java)
		if (result.isSupported) {
			return result.result as String?
		}
		// The lookup is exact and case-sensitive, and it returns null when the key is absent.
		return headersMap.get(key)
	}

	override fun toString(): String {
		val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 2026,
				arrayOf<Class<*>>(), String::class.java)
		if (result.isSupported) {
			return result.result as String
		}
		// Prints the map as {name=value, ...} in insertion order.
		return "HttpHeaders{" +
				"headersMap=" + headersMap +
				'}'
	}
}
