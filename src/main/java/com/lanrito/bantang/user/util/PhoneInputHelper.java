/*
 * Static helpers for the phone field: formatPhoneText regroups the digits into 3-4-4 blocks, and
 * disableSoftInput keeps the system keyboard away so that input can come from a custom keyboard.
 */
package com.lanrito.bantang.user.util;

import android.app.Activity;
import android.os.Build;
import android.widget.EditText;
import android.widget.TextView;

import com.ex.sdk.java.utils.text.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Method;

public class PhoneInputHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    // Groups the phone digits as "xxx xxxx xxxx" and only resets the text when it changed
    public static void formatPhoneText(TextView textView, CharSequence text) {
        if (PatchProxy.proxy(new Object[]{textView, text}, null, changeQuickRedirect, true, 10191, new Class[]{TextView.class, CharSequence.class}, Void.TYPE).isSupported) {
            return;
        } else if (!StringUtils.isEmpty(text)) {
            try {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < text.length(); i++) {
                    if (i == 3 || i == 8 || text.charAt(i) != ' ') {
                        sb.append(text.charAt(i));
                        if ((sb.length() == 4 || sb.length() == 9) && sb.charAt(sb.length() - 1) != ' ') {
                            sb.insert(sb.length() - 1, ' ');
                        }
                    }
                }
                // Skipping setText when nothing changed ends the recursion, since setText fires
                // the same watcher that called this.
                if (!sb.toString().equals(text.toString())) {
                    textView.setText(sb.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Keeps the system keyboard from showing when the field gets focus
    public static void disableSoftInput(Activity activity, EditText editText) {
        String methodName;
        if (PatchProxy.proxy(new Object[]{activity, editText}, null, changeQuickRedirect, true, 10192, new Class[]{Activity.class, EditText.class}, Void.TYPE).isSupported) {
            return;
        } else if (activity != null && editText != null) {
            // Soft input mode 3 is set on the whole window, so it covers every field of the
            // activity.
            activity.getWindow().setSoftInputMode(3);
            int currentApiVersion = Build.VERSION.SDK_INT;
            // API 16 and up use setShowSoftInputOnFocus and 14–15 use setSoftInputShownOnFocus,
            // both called reflectively with false. Below 14, or if the reflective call throws, the
            // field falls back to input type 0.
            if (currentApiVersion >= 16) {
                methodName = "setShowSoftInputOnFocus";
            } else if (currentApiVersion >= 14) {
                methodName = "setSoftInputShownOnFocus";
            } else {
                methodName = null;
            }
            if (methodName == null) {
                editText.setInputType(0);
                return;
            }
            try {
                Method setShowSoftInputOnFocus = EditText.class.getMethod(methodName, new Class[]{Boolean.TYPE});
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(editText, new Object[]{false});
            } catch (Exception e) {
                editText.setInputType(0);
                e.printStackTrace();
            }
        }
    }
}
