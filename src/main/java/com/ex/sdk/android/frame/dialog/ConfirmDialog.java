/*
 * Shows a confirmation dialog with an optional icon, a title, content text and two text buttons,
 * built on BaseDialog. The setters only store texts, colours, a typeface and listeners in fields.
 * onDialogCreate inflates dialog_confirm and copies those fields into the views once, so
 * appearance setters must run before the dialog is created. Listeners are read at click time and
 * can be set at any point. Each button click forwards to onLeftClicked or onRightClicked, which
 * pass the dialog to the matching listener.
 */
package com.ex.sdk.android.frame.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ex.sdk.android.frame.R;
import com.ex.sdk.android.utils.view.ViewHelper;
import com.ex.sdk.java.utils.text.StringUtils;

public class ConfirmDialog extends BaseDialog {

    private String leftText = "";
    private String rightText = "";
    private int iconRes;

    /**
     * -1 marks a colour as unset, so the colour from the layout is kept.
     */
    private int buttonTextColor = -1;
    private int accentColor = -1;

    private ButtonListener leftListener;
    private ButtonListener rightListener;

    private int contentMaxLines = 2;

    private Typeface buttonTypeface = null;

    public ConfirmDialog(Context context) {
        super(context);
    }

    @Override
    public void onDialogCreate(Bundle savedInstanceState) {
        super.onDialogCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        populateViews();
    }

    private void populateViews() {
        ImageView ivTop = findViewById(R.id.ivTip);
        // An icon resource of 0 means no icon, and the image view is hidden instead of left empty.
        if (iconRes != 0) {
            ivTop.setImageResource(iconRes);
        } else {
            ViewHelper.hideView(ivTop);
        }

        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getTitle());
        // The title view is hidden when the text it ends up with is empty, so no blank gap remains
        // above the content.
        if (tvTitle.length() == 0) {
            ViewHelper.hideView(tvTitle);
        }

        TextView tvContent = findViewById(R.id.tvContent);
        tvContent.setText(getContent());
        // The content always uses the default typeface, and its line count is capped by
        // contentMaxLines, 2 unless changed.
        tvContent.setTypeface(Typeface.DEFAULT);
        tvContent.setMaxLines(contentMaxLines);

        TextView tvLeft = findViewById(R.id.tvBtnLeft);
        tvLeft.setText(leftText);
        if (buttonTextColor != -1) {
            tvLeft.setTextColor(buttonTextColor);
        }
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLeftClicked();
            }
        });

        TextView tvRight = findViewById(R.id.tvBtnRight);
        tvRight.setText(rightText);
        if (buttonTextColor != -1) {
            tvRight.setTextColor(buttonTextColor);
        }
        // The accent colour is applied after buttonTextColor, so it wins on the right button. For
        // example, a grey buttonTextColor with a red accent leaves the left button grey and the
        // right button red.
        if (accentColor != -1) {
            tvRight.setTextColor(accentColor);
        }
        // The custom typeface is applied only to the right button; the left button keeps the
        // layout's typeface.
        if (getButtonTypeface() != null) {
            tvRight.setTypeface(getButtonTypeface());
        }
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRightClicked();
            }
        });
    }

    public void setLeftText(String leftText) {
        this.leftText = StringUtils.toSafeString(leftText);
    }

    public void setRightText(String rightText) {
        this.rightText = StringUtils.toSafeString(rightText);
    }

    public void setLeftListener(ButtonListener listener) {
        leftListener = listener;
    }

    public void setRightListener(ButtonListener listener) {
        rightListener = listener;
    }

    /**
     * Public so that code other than the button can trigger the same action. With no listener set,
     * a click does nothing. Nothing here dismisses the dialog, so the listener receives the dialog
     * in order to do that itself.
     */
    public void onLeftClicked() {
        if (leftListener != null) {
            leftListener.onClick(this);
        }
    }

    public void onRightClicked() {
        if (rightListener != null) {
            rightListener.onClick(this);
        }
    }

    public void setAccentColor(int accentColor) {
        this.accentColor = accentColor;
    }

    public void setButtonTextColor(int buttonTextColor) {
        this.buttonTextColor = buttonTextColor;
    }

    public Typeface getButtonTypeface() {
        return buttonTypeface;
    }

    public void setButtonTypeface(Typeface buttonTypeface) {
        this.buttonTypeface = buttonTypeface;
    }

}
