/*
 * Dialog used for both the rationale prompt and the app-settings prompt. It shows a message, a
 * confirm button and an optional cancel icon, and it pulses the confirm button. On create, the
 * button scales from 1 to 1.05 over 250ms; when that ends, onAnimationEnd starts an endless 500ms
 * swing between 1.05 and 0.9. Either button calls its RationaleClickListener, then its
 * DialogInterface listener, and then dismisses; dismiss cancels both animators. Setter values are
 * read only once, in onCreate.
 */
package com.ex.sdk.android.core.permissions;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.ex.sdk.android.core.R;
import com.ex.sdk.android.expermissions.ui.rationale.listener.RationaleClickListener;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * Implements AnimatorListener only to chain the end of the scale-up into the scale-down loop; the
 * other three callbacks do nothing.
 */
public class PermissionsRationaleAlertDialog extends AlertDialog implements Animator.AnimatorListener {

    private String messageText;

    private String confirmText;

    /**
     * Defaults to false, which leaves ivCancel with no visibility change and no click listener.
     */
    private boolean showCancel;

    private RationaleClickListener confirmCallback;

    private RationaleClickListener cancelCallback;

    private DialogInterface.OnClickListener positiveListener;

    private DialogInterface.OnClickListener negativeListener;

    private ValueAnimator scaleUpAnimator;

    private ValueAnimator scaleDownAnimator;

    private TextView confirmView;

    public PermissionsRationaleAlertDialog(@NonNull Context context) {
        super(context, R.style.Core_Dialog_Theme_Normal);
        // Both animators are built here but not started; startScaleUp runs from onCreate, and
        // dismiss cancels both.
        scaleUpAnimator = ValueAnimator.ofFloat(1, 1.05f).setDuration(250);
        scaleDownAnimator = ValueAnimator.ofFloat(1.05f, 0.9f).setDuration(500);
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setShowCancel(boolean showCancel) {
        this.showCancel = showCancel;
    }

    public void setConfirmCallback(RationaleClickListener confirmCallback) {
        this.confirmCallback = confirmCallback;
    }

    public void setCancelCallback(RationaleClickListener cancelCallback) {
        this.cancelCallback = cancelCallback;
    }

    public void setPositiveListener(DialogInterface.OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    public void setNegativeListener(DialogInterface.OnClickListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.core_permissions_rationale_dialog);
        bindViews();
        // Runs after bindViews because applyAnimatedScale needs confirmView to be set; while it is
        // null, the updates are skipped.
        this.startScaleUp();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Without this cancel, the infinite scale-down loop would keep running and scaling
        // confirmView after the window is gone.
        cancelAnimations();
    }

    private void bindViews() {
        bindMessage();
        bindConfirm();
        bindCancel();
    }

    private void bindMessage() {
        ((TextView) findViewById(R.id.tvDesc)).setText(messageText);
    }

    private void bindConfirm() {
        confirmView = findViewById(R.id.tvConfirm);
        confirmView.setText(confirmText);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fixed order: the library callback first, then the positive listener with
                // BUTTON_POSITIVE, then dismiss, so both listeners run while the dialog is still
                // showing.
                if (confirmCallback != null) {
                    confirmCallback.onClick(v);
                }
                if (positiveListener != null) {
                    positiveListener.onClick(PermissionsRationaleAlertDialog.this, AlertDialog.BUTTON_POSITIVE);
                }
                dismiss();
            }
        });
    }

    private void bindCancel() {
        // Without showCancel, the icon is neither made visible nor wired, so the cancel callback
        // and the negative listener cannot fire from it.
        if (!showCancel) return;
        ImageView cancelView = findViewById(R.id.ivCancel);
        cancelView.setVisibility(View.VISIBLE);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelCallback != null) {
                    cancelCallback.onClick(v);
                }
                if (negativeListener != null) {
                    negativeListener.onClick(PermissionsRationaleAlertDialog.this, AlertDialog.BUTTON_NEGATIVE);
                }
                dismiss();
            }
        });
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Only scaleUpAnimator has this listener, so the end of scale-up starts the loop, and the
        // loop's own events never come back here.
        this.startScaleDown();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    private void startScaleUp() {
        if (scaleUpAnimator != null) {
            // Only the scale-up animator gets this dialog as its listener, which is what hands
            // control to startScaleDown.
            scaleUpAnimator.addListener(this);
            scaleUpAnimator.addUpdateListener(animation -> applyAnimatedScale(animation));
            scaleUpAnimator.setInterpolator(new DecelerateInterpolator());
            scaleUpAnimator.start();
        }
    }

    private void startScaleDown() {
        if (scaleDownAnimator != null) {
            scaleDownAnimator.addUpdateListener(animation -> applyAnimatedScale(animation));
            scaleDownAnimator.setInterpolator(new DecelerateInterpolator());
            // REVERSE with INFINITE repeats runs the value from 1.05 down to 0.9 and back, 500ms
            // each way, until it is cancelled.
            scaleDownAnimator.setRepeatMode(ValueAnimator.REVERSE);
            scaleDownAnimator.setRepeatCount(ValueAnimator.INFINITE);
            scaleDownAnimator.start();
        }
    }

    /**
     * Shared by both animators; the animated value is used directly as the scale on both axes, for
     * example 1.05 at the end of scale-up and 0.9 at the bottom of the loop.
     */
    private void applyAnimatedScale(ValueAnimator animator) {
        if (confirmView != null) {
            float animatedValue = (float) animator.getAnimatedValue();
            confirmView.setScaleX(animatedValue);
            confirmView.setScaleY(animatedValue);
        }
    }

    /**
     * Order matters: cancelling scaleUpAnimator also ends it, which reaches onAnimationEnd and
     * starts the loop, so scaleDownAnimator is cancelled afterwards to stop that loop as well.
     */
    private void cancelAnimations() {
        if (scaleUpAnimator != null) {
            scaleUpAnimator.cancel();
        }
        if (scaleDownAnimator != null) {
            scaleDownAnimator.cancel();
        }
    }

}
