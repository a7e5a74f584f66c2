/*
 * TextView that catches any Exception thrown while the base class handles a context-menu action
 * and reports that action as not consumed; otherwise it behaves like AppCompatTextView.
 */
package com.ex.sdk.android.widget.view.text;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ExTextView extends AppCompatTextView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ExTextView(Context context) {
        super(context);
    }

    public ExTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ExTextView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // If the patch proxy handles the call, its boolean is returned and the base handling is
        // skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 4028,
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

}
