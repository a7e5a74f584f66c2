/*
 * Centered dialog for binding the device's own phone number in one tap, with its texts supplied by
 * the OneBindPhoneManager singleton. onDialogCreate sets the layout, centers the window and then
 * runs initViews. initViews fills in the number and operator-name texts and registers this dialog
 * as click listener on the close, other-way, privacy and bind views. The constructor keeps the
 * context as an Activity only when it is one, together with the pingback page, and setCallback
 * stores a BindListener.
 */
package com.lanrito.bantang.user.physical.onebind.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ex.android.accounts.UserLoginManager.BindListener;
import com.ex.sdk.android.core.statistics.router.PingbackPage;
import com.ex.sdk.android.frame.dialog.BaseDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.lanrito.bantang.user.physical.onebind.manager.OneBindPhoneManager;
import com.lanrito.bantang.user.view.JzydProgressView;
import com.lanrito.bantang.usercenter.R;

/**
 * 本机号码一键绑定弹窗
 */
public class OneBindPhoneDialog extends BaseDialog implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    private ImageView closeView;
    private TextView phoneView,privacyView , otherWayView;
    private JzydProgressView loginButton;
    private Activity activity;
    private PingbackPage pingbackPage;
    private BindListener callback;

    public OneBindPhoneDialog(Context context, PingbackPage pingbackPage) {
        super(context);
        // activity stays null when the dialog is built from a context that is not an Activity,
        // such as the application context.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
        this.pingbackPage = pingbackPage;
    }

    @Override
    public void onDialogCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 10096, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDialogCreate(savedInstanceState);
        setContentView(R.layout.dialog_user_one_bind_phone);
        // getWindow can return null, and then the default gravity is left unchanged.
        if (getWindow() != null) {
            getWindow().getAttributes().gravity = Gravity.CENTER;
        }
        initViews();
    }

    public void setCallback(BindListener callback) {
        this.callback = callback;
    }

    /**
     * Apart from the patch check, dismiss, cancel and show simply delegate to BaseDialog.
     */
    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10097, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.dismiss();
    }

    @Override
    public void cancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10098, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.cancel();
    }

    /**
     * Must run after setContentView, since every findViewById here searches that layout; an id
     * missing from it makes the next setter throw NullPointerException.
     */
    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10099, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        closeView = findViewById(R.id.iv_login_close);
        closeView.setOnClickListener(this);
        phoneView = findViewById(R.id.user_login_desensphone);
        // Both texts are read from the manager once, at view creation; later changes in the
        // manager do not show until initViews runs again.
        phoneView.setText(OneBindPhoneManager.getInstance().getPrePhoneNumber());
        otherWayView = findViewById(R.id.user_login_other_way);
        otherWayView.setOnClickListener(this);
        privacyView = findViewById(R.id.user_login_privacy_text);
        privacyView.setText(OneBindPhoneManager.getInstance().getOperatorName());
        privacyView.setOnClickListener(this);
        loginButton = findViewById(R.id.user_login_ll);
        loginButton.showText();
        loginButton.setText("本机号码一键绑定");
        loginButton.setOnClickListener(this);

    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10100, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.show();
    }

    @Override
    public void onClick(View v) {
    }


}
