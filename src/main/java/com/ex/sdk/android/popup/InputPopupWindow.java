/*
 * Measures soft-keyboard height with an invisible popup and reports it to a listener. The popup is
 * zero wide, full height, and set to resize for the keyboard, so its visible frame shrinks when
 * the keyboard opens. On every layout pass the height is computed as display height minus the
 * visible frame's bottom. The last nonzero value is stored per orientation, and each result, zero
 * included, goes to the KeyboardHeightListener. show must run after the activity's content view is
 * attached to a window.
 */
package com.ex.sdk.android.popup;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.ex.sdk.android.R;

public class InputPopupWindow extends PopupWindow {

    private Activity activity;

    private View contentView;
    private View contentRoot;

    private int portraitKeyboardHeight;
    private int landscapeKeyboardHeight;

    private KeyboardHeightListener keyboardListener;

    public InputPopupWindow(Activity activity) {
        super(activity);
        // With a null activity construction ends here, so no layout, anchor or layout listener is
        // set up.
        if (activity == null) return;
        this.activity = activity;

        //需初始化PopupWindow的contentView(即PopupWindow的整个布局View)
        LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = mInflater.inflate(R.layout.popupwindow, null, false);
        setContentView(contentView);

        // Resize mode makes this popup's window shrink above the keyboard, which is what the
        // visible display frame measures.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setInputMethodMode(INPUT_METHOD_NEEDED);
        // Anchor for showAtLocation; its window token decides whether show does anything.
        contentRoot = activity.findViewById(android.R.id.content);
        //设置宽度为0，使PopupWindow不可见
        setWidth(0);
        // Full height lets the frame's bottom follow the top of the keyboard.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        //设置键盘高度变化监听
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Fires on every global layout pass of the popup, including passes where the
                // keyboard did not change.
                if (contentView != null) {
                    computeKeyboardHeight();
                }
            }
        });
    }

    /**
     * 显示PopupWindow
     */
    public void show() {
        // Does nothing while already showing or before the content view has a window token, so a
        // caller may need to retry later.
        if (!isShowing() && contentRoot.getWindowToken() != null) {
            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            showAtLocation(contentRoot, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    /**
     * 关闭PopupWindow
     */
    public void dismissPopup() {
        // Cleared before dismissing, so nothing more is reported, and a later show needs
        // setKeyboardListener again.
        keyboardListener = null;
        dismiss();
    }

    /**
     * 设置键盘高度变化的回调
     */
    public void setKeyboardListener(KeyboardHeightListener listener) {
        this.keyboardListener = listener;
    }

    private void computeKeyboardHeight() {
        Point displayPoint = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(displayPoint);

        Rect displayFrame = new Rect();
        contentView.getWindowVisibleDisplayFrame(displayFrame);

        int currentOrientation = getOrientation();
        // Example: display height 1920 and visible frame bottom 1200 give 720; with the keyboard
        // closed the bottom equals 1920, giving 0.
        int keyboardHeight = displayPoint.y - displayFrame.bottom;

        // Zero is reported without touching the stored heights, so each orientation keeps its last
        // nonzero height.
        if (keyboardHeight == 0) {
            dispatchKeyboardHeight(0, currentOrientation);
        } else {
            // Any orientation other than portrait is stored as landscape.
            if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                portraitKeyboardHeight = keyboardHeight;
                dispatchKeyboardHeight(portraitKeyboardHeight, currentOrientation);
            } else {
                landscapeKeyboardHeight = keyboardHeight;
                dispatchKeyboardHeight(landscapeKeyboardHeight, currentOrientation);
            }
        }
    }

    private int getOrientation() {
        return activity.getResources().getConfiguration().orientation;
    }

    private void dispatchKeyboardHeight(int keyboardHeight, int orientation) {
        // Without a listener the height is still measured and stored, just not reported.
        if (keyboardListener != null) {
            keyboardListener.onKeyboardHeightChanged(keyboardHeight, orientation);
        }
    }
}
