/*
 * Edit text that applies the shared FontUtil font on every construction path and lets a caller
 * take over selection-change handling. Each constructor calls init after super, so the font is set
 * once the superclass setup has run. onTextContextMenuItem wraps the super call, so an exception
 * thrown there becomes an unconsumed menu action instead of propagating.
 */
package com.ex.sdk.android.frame.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ex.sdk.android.ui.helper.FontUtil;
import com.ex.sdk.android.widget.view.text.ExEditText;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class JzydEditText extends ExEditText {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null by default; passing null to setSelectionChanged restores the superclass selection
     * handling.
     */
    private SelectionChangeListener selectionListener;

    public JzydEditText(Context context) {
        super(context);
        this.init();
    }

    public JzydEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public JzydEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init();
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1383, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        FontUtil.INSTANCE.setFont(this);
    }

    // A set listener replaces the default selection handling.
    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        // The ints are boxed into the argument array handed to a redirect, and Integer.TYPE
        // describes the primitive parameter types.
        if (PatchProxy.proxy(new Object[]{new Integer(selStart), new Integer(selEnd)}, this, changeQuickRedirect, false, 1384, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        if (this.selectionListener != null) {
            this.selectionListener.onSelectionChange(selStart, selEnd);
        } else {
            super.onSelectionChanged(selStart, selEnd);
        }

    }

    public boolean onTextContextMenuItem(int id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 1385, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            boolean consume;
            try {
                consume = super.onTextContextMenuItem(id);
            } catch (Exception e) {
                // Returning false reports the item as not handled, so the exception does not reach
                // the caller.
                consume = false;
            }

            return consume;
        }
    }

    public void setSelectionChanged(SelectionChangeListener listener) {
        this.selectionListener = listener;
    }

    public interface SelectionChangeListener {
        void onSelectionChange(int selStart, int selEnd);
    }
}
