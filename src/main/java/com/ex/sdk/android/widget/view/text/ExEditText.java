/*
 * EditText that turns exceptions from context-menu actions into an unhandled result, and lets a
 * single registered listener decide whether the base selection-change handling runs.
 */
package com.ex.sdk.android.widget.view.text;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ExEditText extends AppCompatEditText {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ExEditText(Context context) {
        super(context);
    }

    public ExEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // If the patch proxy handles the call, its boolean is returned as is.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 4026,
                new Class[]{int.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        boolean consumed = false;
        // 系统处理菜单项时可能抛出异常，在这里兜住，按未处理返回。
        try {
            consumed = super.onTextContextMenuItem(id);
        } catch (Exception e) {
            consumed = false;
        }
        return consumed;
    }

    /**
     * Null until set; each call replaces the previous listener.
     */
    private SelectionChangedListener selectionListener;

    public void setOnSelectionChangedListener(SelectionChangedListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        if (PatchProxy.proxy(new Object[]{new Integer(selStart), new Integer(selEnd)}, this, changeQuickRedirect, false,
                4027, new Class[]{int.class, int.class}, void.class).isSupported) {
            return;
        }
        // A listener returning true consumes the change and skips the base handling. For example,
        // if onSelectionChanging(2, 5) returns true, super is not called; if it returns false, or
        // no listener is set, super runs.
        if (selectionListener == null || selectionListener.onSelectionChanging(selStart, selEnd) != true) {
            super.onSelectionChanged(selStart, selEnd);
        }
    }

    /**
     * Return true to suppress the default selection-change handling.
     */
    public interface SelectionChangedListener {
        boolean onSelectionChanging(int selStart, int selEnd);
    }
}
