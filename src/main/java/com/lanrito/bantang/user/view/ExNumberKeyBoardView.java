/*
 * A phone-style digit pad built in code. The constructor turns each row of KEYS into a horizontal
 * LinearLayout of TextView keys, each 52dp high and sharing the width equally, and stacks the rows
 * vertically. Each tap is sent either to onKeyClick with the digit text or to onDeleteClick. The
 * pad holds no input of its own: the listener keeps and edits the digits.
 */
package com.lanrito.bantang.user.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 数字键盘：1-9、0 和删除键，按键交给 IOnKeyboardListener
 */
public class ExNumberKeyBoardView extends LinearLayout {

    private static final String DELETE = "删除";
    /**
     * Rows run from top to bottom; the empty string is a blank cell, which keeps 0 in the middle
     * column under 8.
     */
    private static final String[][] KEYS = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {"", "0", DELETE}};

    private IOnKeyboardListener listener;

    public ExNumberKeyBoardView(Context context) {
        this(context, null);
    }

    public ExNumberKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 52dp in pixels: at a display density of 3.0 this is 156 px.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, getResources().getDisplayMetrics());
        for (String[] row : KEYS) {
            LinearLayout line = new LinearLayout(context);
            for (String key : row) {
                // Width 0 with weight 1 splits the row evenly, so each of the three keys gets a
                // third of it.
                line.addView(createKey(context, key), new LayoutParams(0, height, 1));
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private TextView createKey(Context context, final String key) {
        TextView view = new TextView(context);
        view.setText(key);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        view.setTextColor(Color.BLACK);
        // The blank cell gets no click listener, so tapping it does nothing.
        if (!key.isEmpty()) {
            view.setOnClickListener(v -> {
                // With no listener set, taps are dropped.
                if (listener == null) {
                    return;
                }
                // The delete key is recognised by its label, so a digit key can never reach
                // onDeleteClick.
                if (DELETE.equals(key)) {
                    listener.onDeleteClick();
                } else {
                    listener.onKeyClick(key);
                }
            });
        }
        return view;
    }

    /**
     * Can be set or replaced at any time, because the click handlers read the field on each tap.
     */
    public void setIOnKeyboardListener(IOnKeyboardListener listener) {
        this.listener = listener;
    }

    public interface IOnKeyboardListener {

        /**
         * 数字键
         */
        void onKeyClick(String key);

        /**
         * 删除键
         */
        void onDeleteClick();
    }
}
