/*
 * A text label with a spinning wheel laid over it, so a caller can switch a button-like area
 * between showing its text and showing that a task is in progress. Both constructors call init,
 * which adds the text view first and the wheel second, both centred in the frame. Neither child is
 * hidden when built, so a caller picks a mode with showText or showProgress. The two getters
 * expose the children for further styling.
 */
package com.lanrito.bantang.user.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ex.sdk.android.frame.view.JzydTextView;
import com.ex.sdk.android.utils.density.DensityUtils;
import com.ex.sdk.android.view.LayoutParamsUtil;
import com.ex.sdk.android.utils.view.ViewHelper;
import com.ex.sdk.android.widget.view.progress.WheelProgress;
import com.lanrito.bantang.usercenter.R;

/**
 * 带进度条的textView
 */
public class JzydProgressView extends FrameLayout {
    private TextView textView;
    private WheelProgress progressWheel;

    public JzydProgressView(Context context) {
        super(context);
        init();
    }

    public JzydProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Public and called from every constructor, so calling it again would add a second text view
     * and wheel.
     */
    public void init() {
        createTextView();
        createProgressWheel();
    }

    private void createTextView() {
        textView = new JzydTextView(getContext());
        // Size is in dp rather than sp, so the text ignores the user's font scale; the colour is a
        // state list that changes with the view's state.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        textView.setTextColor(getResources().getColorStateList(R.color.selector_btn_color_yellow));
        textView.setPadding(DensityUtils.dp2px(getContext(), 15), 0, DensityUtils.dp2px(getContext(), 15), 0);
        addView(textView, LayoutParamsUtil.createFrameParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    private void createProgressWheel() {
        progressWheel = new WheelProgress(getContext());
        progressWheel.setBarColor(Color.WHITE);
        progressWheel.setBarWidth(DensityUtils.dp2px(getContext(), 2));
        // The wheel starts spinning at creation, so showProgress only has to make it visible.
        progressWheel.spin();
        // A fixed 24dp square keeps the wheel small inside the text's area, whatever the frame's
        // size.
        addView(progressWheel, LayoutParamsUtil.createFrameParams(DensityUtils.dp2px(getContext(), 24), DensityUtils.dp2px(getContext(), 24), Gravity.CENTER));
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public TextView getTextView() {
        return textView;
    }

    public WheelProgress getProgressWheel() {
        return progressWheel;
    }

    /**
     * Clicks are turned off while the wheel is shown and turned back on by showText.
     */
    public void showProgress() {
        ViewHelper.hideView(textView);
        ViewHelper.showView(progressWheel);
        setClickable(false);
    }

    public void showText() {
        ViewHelper.showView(textView);
        ViewHelper.hideView(progressWheel);
        setClickable(true);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Passed on to the text view so its state-based colour follows the frame's enabled state.
        super.setEnabled(enabled);
        textView.setEnabled(enabled);
    }
}
