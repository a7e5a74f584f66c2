/*
 * Static helpers that build "name: message" lines and reply lines as styled text. Each non-empty
 * name is covered by a TextLinkSpan so it draws in that span's style; the message part gets no
 * span.
 */
package com.lanrito.bantang.baselib.bigpicture;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SpanTextBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static SpannableStringBuilder formatNameSpan(Context context, String nickName, String content) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, nickName, content}, null, changeQuickRedirect, true, 5454, new Class[]{Context.class, String.class, String.class}, SpannableStringBuilder.class);
        if (proxyResult.isSupported) {
            return (SpannableStringBuilder) proxyResult.result;
        }
        // Example: nickName "Ann" and content "hi" give "Ann: hi", with the span on offsets 0 to
        // 3. A null name prints as "null" but gets no span, since TextUtils treats it as empty.
        String textFormat = String.format("%s: %s", nickName, content);
        SpannableStringBuilder spannable = new SpannableStringBuilder(textFormat);
        if (!TextUtils.isEmpty(nickName)) {
            // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge of the name is
            // not pulled into the span.
            spannable.setSpan(new TextLinkSpan(context, nickName), 0, nickName.length(), 33);
        }
        return spannable;
    }

    public static SpannableStringBuilder formatReplySpan(Context context, String nickName, String replayName, String replayName1) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, nickName, replayName, replayName1}, null, changeQuickRedirect, true, 5455, new Class[]{Context.class, String.class, String.class, String.class}, SpannableStringBuilder.class);
        if (proxyResult.isSupported) {
            return (SpannableStringBuilder) proxyResult.result;
        }
        String textFormat = String.format("%s 回复 %s: %s", nickName, replayName, replayName1);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(textFormat);
        // The second name starts four characters past preSpan: a space, the two-character marker
        // and another space. Example: "Ann" and "Bo" give spans 0 to 3 and 7 to 9; with an empty
        // first name the second span starts at 4.
        int preSpan = 0;
        if (!TextUtils.isEmpty(nickName)) {
            preSpan = nickName.length();
            spannableStringBuilder.setSpan(new TextLinkSpan(context, nickName), 0, preSpan, 33);
        }
        if (!TextUtils.isEmpty(replayName)) {
            spannableStringBuilder.setSpan(new TextLinkSpan(context, replayName), preSpan + 4, preSpan + 4 + replayName.length(), 33);
        }
        return spannableStringBuilder;
    }
}
