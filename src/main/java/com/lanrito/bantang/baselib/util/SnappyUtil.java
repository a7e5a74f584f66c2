/*
 * Compresses a string with Snappy and returns the result as single-line Base64 text. The string is
 * encoded as UTF-8, compressed, Base64-encoded without line breaks and turned back into a String.
 * Any Throwable along the way, including the one a null input causes, makes it return null.
 */
package com.lanrito.bantang.baselib.util;

import android.util.Base64;

import com.ex.sdk.java.utils.log.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.nio.charset.Charset;

public class SnappyUtil {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 利用snappy对文本压缩，再用Base64编码 -> 获取编码最终的String内容
     *
     * @param originContent 源始文本
     * @return String 编码之后的内容
     */
    public static String compressAndEncode(String originContent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{originContent}, null, changeQuickRedirect, true, 6687, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        try {
            byte[] originBytes = originContent.getBytes(Charset.forName("UTF-8"));
            byte[] compressBytes = org.xerial.snappy.Snappy.compress(originBytes);
            byte[] encodeBytes = Base64.encode(compressBytes, Base64.NO_WRAP);
            // With hibyte 0, this constructor maps each byte to one char with a zero high byte,
            // which reproduces the ASCII-only Base64 output exactly.
            String encodeContent = new String(encodeBytes, 0, 0, encodeBytes.length);
            return encodeContent;
        } catch (Throwable throwable) {
            if (Logger.isEnabled()) {
                throwable.printStackTrace();
            }
        }
        return null;
    }
}
