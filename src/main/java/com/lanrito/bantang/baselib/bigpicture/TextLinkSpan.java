package com.lanrito.bantang.baselib.bigpicture;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * A clickable span that restyles its text with a fixed foreground colour, no underline and a
 * background set by highlighted; clicks do nothing.
 */
public class TextLinkSpan extends ClickableSpan {
    public static ChangeQuickRedirect changeQuickRedirect;

    public TextLinkSpan(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    private Context context;
    private String name;
    private boolean highlighted;

    public void onClick(View widget) {
    }

    public void updateDrawState(TextPaint ds) {
        if (PatchProxy.proxy(new Object[]{ds}, this, changeQuickRedirect, false, 5458, new Class[]{TextPaint.class}, Void.TYPE).isSupported)
            return;
        // The base call runs first so the colour and underline set after it replace the link
        // defaults it applies.
        super.updateDrawState(ds);
        // A bgColor of 0 draws no background.
        ds.bgColor = this.highlighted ? -13553356 : 0;
        ds.setColor(-12548916);
        ds.setUnderlineText(false);
    }
}
