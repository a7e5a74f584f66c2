/*
 * On click, reads back the text this span covers from its TextView and passes it to the listener;
 * drawing only sets the underline flag.
 */
package com.ex.sdk.android.frame.view;

import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * A clickable link span: a click tells the listener the linked text; the text keeps the colour
 * it already has and is underlined when asked.
 */
public class LinkClickSpan extends ClickableSpan {

    private final OnLinkClickListener listener;
    private final boolean underline;

    public LinkClickSpan(OnLinkClickListener listener, boolean underline) {
        this.listener = listener;
        this.underline = underline;
    }

    @Override
    public void onClick(View widget) {
        if (listener == null) {
            return;
        }
        String text = null;
        // The text is cut by this span's own start and end; a widget that is not a TextView with
        // spanned text gives the listener null.
        if (widget instanceof TextView && ((TextView) widget).getText() instanceof Spanned) {
            Spanned spanned = (Spanned) ((TextView) widget).getText();
            text = spanned.subSequence(spanned.getSpanStart(this), spanned.getSpanEnd(this)).toString();
        }
        listener.onLinkClick(text);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Skipping super is what leaves the paint colour untouched.
        ds.setUnderlineText(underline);
    }

    public interface OnLinkClickListener {
        void onLinkClick(String text);
    }
}
