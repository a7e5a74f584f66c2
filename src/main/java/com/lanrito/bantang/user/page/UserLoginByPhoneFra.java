/*
 * Phone-number login page. The user enters digits on an in-page number keyboard while the system
 * keyboard stays hidden, the field is regrouped as "xxx xxxx xxxx", and the button asks the
 * base-class presenter to send an SMS code. Keyboard taps go through insertDigit and deleteDigit,
 * which edit at the index that onSelectionChange records; each edit runs the text watcher
 * (regrouping, button state, hint) before the new cursor is set. requestVerifyCode checks the
 * trimmed number, stores it in cacheKey and calls doRequestCode, and the presenter answers through
 * onRequestCode, onRequestException or onRequestFailed. onLoadData must run before any input or
 * click, because it looks up the views and wires every listener.
 */
package com.lanrito.bantang.user.page;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ex.sdk.android.core.statistics.router.PingbackPage;
import com.ex.sdk.android.frame.rx.rxbus.RxBus;
import com.ex.sdk.android.frame.view.JzydEditText;
import com.ex.sdk.android.toast.ToastUtil;
import com.ex.sdk.android.utils.view.ViewHelper;
import com.ex.sdk.java.utils.text.StringUtils;
import com.ex.sdk.text.TextUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.lanrito.bantang.baselib.statistics.PingbackPageUtil;
import com.lanrito.bantang.pingback.login.LoginPingback;
import com.lanrito.bantang.user.session.UserSession;
import com.lanrito.bantang.user.util.PhoneInputHelper;
import com.lanrito.bantang.user.page.base.UserLoginBaseFra;
import com.lanrito.bantang.user.view.ExNumberKeyBoardView;
import com.lanrito.bantang.user.view.JzydProgressView;
import com.lanrito.bantang.usercenter.R;

import java.lang.ref.WeakReference;

public class UserLoginByPhoneFra extends UserLoginBaseFra implements JzydEditText.SelectionChangeListener, ExNumberKeyBoardView.IOnKeyboardListener {
    /**
     * Every method first passes its arguments to PatchProxy with this field; when the result
     * isSupported, the method returns that result, or nothing, and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String codeLabel = "获取验证码";
    /**
     * Start of the selection last reported by onSelectionChange; it indexes the raw text, grouping
     * spaces included.
     */
    private int cursorPosition;
     ImageView closeButton;
     ExNumberKeyBoardView keyboardView;
     JzydProgressView nextButton;
     JzydEditText phoneEdit;
     TextView reminderView;
     TextView titleView;
     TextView hintView;
    /**
     * Created in onLoadData and cleared in onDestroy; it holds this fragment only through a weak
     * reference.
     */
    private LoginHandler loginHandler;
    /**
     * Built from the "page" argument in onActivityCreatedInitSubscribe; every LoginPingback call
     * in this class passes it.
     */
    private PingbackPage pingbackPage;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 10017, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10018, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        if (this.loginHandler != null) {
            this.loginHandler = null;
        }
    }

    @Override
    public void onActivityCreatedInitSubscribe() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10019, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onActivityCreatedInitSubscribe();
        this.pingbackPage = PingbackPageUtil.resetFromPage(PingbackPageUtil.copyPage((PingbackPage) getParcelableArg("page")), "login");
        setStarted(false);

    }

    @Override
    public void onLoadData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10020, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onLoadData();
        setTitleResource(R.layout.page_user_login_by_phone_fra_new);
        findView(R.id.ivClose).setOnClickListener(view -> onCloseClicked(view));
        this.reminderView = (TextView) findView(R.id.cpReminderTitle);
        this.titleView = (TextView) findView(R.id.tvLoginTitle);
        this.closeButton = (ImageView) findView(R.id.ivClose);
        this.keyboardView = (ExNumberKeyBoardView) findView(R.id.viewKeyboard);
        this.nextButton = (JzydProgressView) findView(R.id.btnNext);
        this.phoneEdit = (JzydEditText) findView(R.id.etPhone);
        this.hintView = (TextView) findView(R.id.tvHint);
        // The fragment is its own text watcher: onTextChanged regroups the digits, and
        // afterTextChanged updates the button and the hint.
        this.phoneEdit.addTextChangedListener(this);
        this.phoneEdit.setSelectionChanged(this);
        // Input therefore comes only from keyboardView, through onKeyClick and onDeleteClick.
        PhoneInputHelper.disableSoftInput(getActivity(), this.phoneEdit);
        this.nextButton.showText();
        // Stays disabled until afterTextChanged finds a non-empty trimmed number.
        this.nextButton.setEnabled(false);
        this.nextButton.setText("获取验证码");
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 10042, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                UserLoginByPhoneFra.this.requestVerifyCode();
            }
        });
        this.loginHandler = new LoginHandler(this);

        this.keyboardView.setIOnKeyboardListener(this);
        LoginPingback.pageView(this.pingbackPage);
    }

    private void onCloseClicked(View view) {
        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 10040, new Class[]{View.class}, Void.TYPE).isSupported) {
            closePage();
        }
    }

    /**
     * Holds the page through a WeakReference, so a queued message does not keep it reachable;
     * after collection the reference yields null and the message is dropped.
     */
    private class LoginHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        private WeakReference<UserLoginBaseFra> activityRef;

        private LoginHandler(UserLoginBaseFra baseFra) {
            this.activityRef = new WeakReference<>(baseFra);
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 10043, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            super.handleMessage(msg);
            // Message 272 sends the code request again for cacheKey through checkVisibleToUser;
            // every other what value is ignored.
            switch (msg.what) {
                case 272:
                    if (this.activityRef != null) {
                        UserLoginBaseFra baseFra = this.activityRef.get();
                        if (baseFra instanceof UserLoginByPhoneFra) {
                            ((UserLoginByPhoneFra) baseFra).checkVisibleToUser();
                            return;
                        }
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Spaces are stripped first, then exactly 11 digits starting with 1 are required: "123 4567
     * 8901" becomes "12345678901" and passes, while "123 4567" only shows a toast. cacheKey is set
     * before getNcCount, getVcCount and checkVisibleToUser, which reads it back; the click
     * pingback is sent after the request has started.
     */
    public void requestVerifyCode() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10021, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String trimmed = getTrimmedText(this.phoneEdit);
        if (!TextUtil.matches(trimmed, "^[1][0-9]{10}$")) {
            ToastUtil.show(getContext(), "请输入正确手机号");
            return;
        }
        this.cacheKey = trimmed;
        getNcCount(this.cacheKey);
        getVcCount(this.cacheKey);
        checkVisibleToUser();
        reportClick();
    }

    /**
     * Relies on cacheKey having been set by requestVerifyCode; LoginHandler reaches this method as
     * well.
     */
    private void checkVisibleToUser() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10022, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        doRequestCode(this.cacheKey);
    }

    /**
     * Finishes the whole host activity, not just this fragment, so getActivity() must be non-null
     * when this is called.
     */
    public void closePage() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10023, new Class[0], Void.TYPE).isSupported) {
            getActivity().finish();
        }
    }

    /**
     * Runs on every edit, including the keyboard's. formatPhoneText may call setText, which fires
     * this watcher again, but the second pass finds the text already grouped and leaves it
     * unchanged.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (PatchProxy.proxy(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 10024, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        PhoneInputHelper.formatPhoneText(this.phoneEdit, s);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 10025, new Class[]{Editable.class}, Void.TYPE).isSupported) {
            return;
        }
        // The button follows the trimmed text, so a field holding only spaces keeps it disabled.
        if (TextUtil.isNotEmpty(getTrimmedText(this.phoneEdit))) {
            this.nextButton.setEnabled(true);
        } else {
            this.nextButton.setEnabled(false);
        }
        if (!(s == null || s.length() <= 0)) {
            this.phoneEdit.setCursorVisible(true);
        }
        // The hint is refreshed last, from the raw text.
        checkResumeState();
    }

    @Override
    public void onSelectionChange(int selStart, int selEnd) {
        // The only source of the cursor used by the custom keyboard. getCursorPosition() returns this
        // value.
        this.cursorPosition = selStart;
    }

    @Override
    public void onKeyClick(String key) {
        if (PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 10026, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        insertDigit(key);
    }

    /**
     * Passes the last index, which deleteDigit uses only when the recorded cursor sits past the
     * end; otherwise it removes the character before the cursor.
     */
    @Override
    public void onDeleteClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10027, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        deleteDigit(this.phoneEdit.length() - 1);
    }

    /**
     * Does nothing until onLoadData has found nextButton. Otherwise the button shows progress
     * until onRequestCode or onRequestException calls showText.
     */
    private void doRequestCode(String phone) {
        if (PatchProxy.proxy(new Object[]{phone}, this, changeQuickRedirect, false, 10028, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        } else if (this.nextButton != null) {
            this.nextButton.showProgress();
            getPresenter().sendSmsCode(phone);
        }
    }

    @Override
    public void onRequestException(Throwable tr) {
        if (!PatchProxy.proxy(new Object[]{tr}, this, changeQuickRedirect, false, 10029, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
            // A finishing page or a missing button skips the toast and the label reset.
            if (!isPageFinishing() && this.nextButton != null) {
                ToastUtil.show(getContext(), "获取验证码失败");
                this.nextButton.showText();
            }
        }
    }

    @Override
    public void onRequestCode(String params) {
        if (PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 10030, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        } else if (!isPageFinishing() && this.nextButton != null) {
            // The field is trimmed again here instead of reading cacheKey, so the posted number is
            // whatever the field holds when the answer arrives.
            RxBus.INSTANCE.postEvent(new UserSession(10002, getTrimmedText(this.phoneEdit)));
            this.nextButton.showText();
            ToastUtil.show(getContext(), "验证码已发送");
        }
    }

    @Override
    public void onRequestFailed(int errCode, String errMsg) {
        if (PatchProxy.proxy(new Object[]{new Integer(errCode), errMsg}, this, changeQuickRedirect, false, 10031, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Shows the server's message, or a default login-failure text when errMsg is blank.
        ToastUtil.show(getActivity(), StringUtils.isBlank(errMsg) ? "登录失败" : errMsg);
    }

    /**
     * Example: with "123 4" and the cursor at 2, "9" is inserted at index 2, giving "1293 4". The
     * watcher regroups this to "129 34" before the cursor moves to 3. phoneInputStart fires
     * whenever an insert leaves exactly one character, which happens when the first digit goes
     * into an empty field.
     */
    private void insertDigit(String digit) {
        if (PatchProxy.proxy(new Object[]{digit}, this, changeQuickRedirect, false, 10032, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // getCursorPosition() is the recorded cursor and getPhoneText() the raw field text.
            // A cursor outside 0..length changes nothing.
            int position = getCursorPosition();
            if (position == getPhoneText().length()) {
                this.phoneEdit.append(digit);
                setCursorPosition(this.phoneEdit.length());
            } else if (position >= 0 && position < getPhoneText().length()) {
                this.phoneEdit.getEditableText().insert(position, digit);
                setCursorPosition(position + 1);
            }
            if (getPhoneText().length() == 1) {
                LoginPingback.phoneInputStart(this.pingbackPage);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Removes the character just before the recorded cursor. For example, "1380" with the cursor
     * at 4 loses index 3 and becomes "138", with the cursor at 3. A cursor at 0 gives position -1,
     * and nothing changes. The first branch applies only when the cursor is one beyond the text
     * length, and then deletes index which instead. As with insertDigit, the watcher runs before
     * the cursor is set.
     */
    private void deleteDigit(int which) {
        if (!PatchProxy.proxy(new Object[]{new Integer(which)}, this, changeQuickRedirect, false, 10033, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            try {
                int position = getCursorPosition() - 1;
                if (position == getPhoneText().length() && which >= 0) {
                    this.phoneEdit.getText().delete(which, which + 1);
                    setCursorPosition(which);
                } else if (position >= 0 && position < getPhoneText().length()) {
                    this.phoneEdit.getText().delete(position, position + 1);
                    setCursorPosition(position);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * The hint is visible only while the raw field text is empty.
     */
    private void checkResumeState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10034, new Class[0], Void.TYPE).isSupported) {
            return;
        } else if (StringUtils.isEmpty(getPhoneText())) {
            ViewHelper.show(this.hintView);
        } else {
            ViewHelper.hide(this.hintView);
        }
    }

    private int getCursorPosition() {
        return this.cursorPosition;
    }

    /**
     * Out-of-range positions are dropped, so an index computed before regrouping cannot make
     * setSelection throw.
     */
    private void setCursorPosition(int pos) {
        if (!PatchProxy.proxy(new Object[]{new Integer(pos)}, this, changeQuickRedirect, false, 10035, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            if (pos >= 0 && pos <= this.phoneEdit.length()) {
                this.phoneEdit.setSelection(pos);
            }
        }
    }

    /**
     * Raw text with its grouping spaces; the cursor arithmetic uses this, while validation uses
     * getTrimmedText.
     */
    private String getPhoneText() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10036, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        return this.phoneEdit.getText().toString();
    }

    private void reportClick() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10037, new Class[0], Void.TYPE).isSupported) {
            LoginPingback.getCodeClick(this.pingbackPage);
        }
    }

    /**
     * Removes only plain space characters, the ones formatPhoneText inserts: "123 4567 8901"
     * becomes "12345678901". A null view gives an empty string.
     */
    public static String getTrimmedText(TextView textView) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{textView}, null, changeQuickRedirect, true, 10038, new Class[]{TextView.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        } else if (textView == null) {
            return "";
        } else {
            String text = textView.getText().toString();
            if (text != null) {
                return text.replaceAll(" ", "");
            }
            return "";
        }
    }

    /**
     * Stores code under "wxCode" and the page under "page"; onActivityCreatedInitSubscribe reads
     * "page" back to build pingbackPage.
     */
    public static UserLoginByPhoneFra newInstance(Context context, String code, PingbackPage page) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context, code, page}, null, changeQuickRedirect, true, 10039, new Class[]{Context.class, String.class, PingbackPage.class}, UserLoginByPhoneFra.class);
        if (patchResult.isSupported) {
            return (UserLoginByPhoneFra) patchResult.result;
        }
        Bundle bundle = new Bundle();
        bundle.putString("wxCode", code);
        bundle.putParcelable("page", page);
        return (UserLoginByPhoneFra) Fragment.instantiate(context, UserLoginByPhoneFra.class.getName(), bundle);
    }
}
