/*
 * Tip dialog shown ahead of a permission request, configured through setters and rendered from the
 * core_permissions_prepose_tip_dialog layout. onCreate copies the fields into views once, so the
 * setters must be called before the dialog is first shown. The confirm button is always wired and
 * given a gradient pill background. The cancel button is styled and wired only when cancel text is
 * non-empty. Both buttons dismiss the dialog first and then call the OnActionListener, if one is
 * set.
 */
package com.ex.sdk.android.core.permissions;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.ex.sdk.android.core.R;
import com.ex.sdk.android.utils.density.DensityUtils;
import com.ex.sdk.android.graphics.drawable.GradientDrawableBuilder;
import com.ex.sdk.android.utils.view.ViewHelper;
import com.ex.sdk.java.utils.text.StringUtils;

/**
 * 权限前向前提示弹窗
 */
public class PermissionsPreposeTipDialog extends AlertDialog {

    /**
     * Zero means unset: bindIcon then leaves ivIcon as the layout defines it.
     */
    private int iconResId;

    private String titleText;

    private String descText;

    private String confirmText;

    private String cancelText;

    private OnActionListener actionListener;

    private ImageView iconView;

    public PermissionsPreposeTipDialog(@NonNull Context context) {
        super(context, R.style.Core_Dialog_Theme_Normal);
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setDescText(String descText) {
        this.descText = descText;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.core_permissions_prepose_tip_dialog);
        bindViews();
    }

    private void bindViews() {

        this.bindIcon();

        this.bindTitle();

        this.bindDesc();

        this.bindButtons();

    }

    private void bindIcon() {
        iconView = findViewById(R.id.ivIcon);

        if (iconResId != 0) {
            iconView.setImageResource(iconResId);
        }
    }

    private void bindTitle() {
        ((TextView) findViewById(R.id.tvTitle)).setText(titleText);
    }

    private void bindDesc() {
        ((TextView) findViewById(R.id.tvDesc)).setText(descText);
    }

    private void bindButtons() {
        TextView confirmView = findViewById(R.id.tvConfirm);
        confirmView.setText(confirmText);
        // Left-to-right gradient between the two ARGB colours, with a 22dp corner radius converted
        // to pixels for the screen density.
        confirmView.setBackground(new GradientDrawableBuilder().setGradientOrientation(GradientDrawable.Orientation.LEFT_RIGHT)
                .setGradientColors(0xFFFF2C69, 0xFFFF0026)
                .setCornerRadius(DensityUtils.dp2px(getContext(), 22.0F))
                .build());
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling back, so the dialog is already closed when onConfirm
                // runs.
                dismiss();
                if (actionListener != null) {
                    actionListener.onConfirm();
                }
            }
        });

        // With empty cancel text, tvCancel gets no text, background or click listener and stays as
        // the layout defines it.
        if (!StringUtils.isEmpty(cancelText)) {
            TextView cancelView = findViewById(R.id.tvCancel);
            cancelView.setText(cancelText);
            // Outlined rather than filled: a 0.48dp stroke with the same 22dp radius as the
            // confirm button.
            cancelView.setBackground(new GradientDrawableBuilder().setStrokeColor(0xFF91919A)
                    .setStrokeWidth(DensityUtils.dp2px(getContext(), 0.48F))
                    .setCornerRadius(DensityUtils.dp2px(getContext(), 22.0F))
                    .build());
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (actionListener != null) {
                        actionListener.onCancel();
                    }
                }
            });
            ViewHelper.addTouchFeedback(cancelView);
        }
    }

    /**
     * Gets one call per button tap, made after the dialog has been dismissed; onCancel can only
     * come from a cancel button that was wired.
     */
    public interface OnActionListener {
        void onConfirm();

        void onCancel();
    }
}
