/*
 * Base fragment for phone login screens that wires a UserLoginPresenter to itself as both listener
 * and callback, then forwards the presenter's results to abstract hooks (onRequestCode,
 * onRequestException, onRequestFailed). On login success it saves the account, posts an
 * AccountEvent on RxBus and hides the keyboard. It also keeps daily counters per phone number in
 * UserCacheHelper. setCacheKey, called first by getNcCount and getVcCount, makes the number the
 * key prefix and zeroes both counters when no request time is stored or it is before today's
 * midnight. A successful request then increments the NC counter and records the time.
 */
package com.lanrito.bantang.user.page.base;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

import androidx.annotation.Nullable;

import com.ex.android.accounts.event.AccountEvent;
import com.ex.android.accounts.UserLoginManager;
import com.ex.sdk.android.frame.rx.rxbus.RxBus;
import com.ex.sdk.java.utils.text.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.lanrito.bantang.baselib.frame.BaseBanTangFragment;
import com.lanrito.bantang.user.bean.UserInfo;
import com.lanrito.bantang.user.util.UserCacheHelper;
import com.lanrito.bantang.user.login.UserLoginPresenter;
import com.lanrito.bantang.user.login.callback.LoginCallback;
import com.lanrito.bantang.user.login.callback.RequestCallback2;

import java.util.Calendar;
import java.util.Date;

public abstract class UserLoginBaseFra extends BaseBanTangFragment implements TextWatcher, RequestCallback2, LoginCallback {


    /**
     * Robust patch hook: each method below first asks PatchProxy whether this redirect handles the
     * call, and if so returns the patched result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private UserLoginPresenter presenter;
    /**
     * Suffixes appended to the phone number to form UserCacheHelper keys, so number "123" uses
     * "123VCCount", "123NCCount" and "123lastRequestTime".
     */
    private final String vcCountKey = "VCCount";
    private final String ncCountKey = "NCCount";
    private final String lastRequestTimeKey = "lastRequestTime";
    /**
     * 缓存的key值
     */
    protected String cacheKey;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 10084, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // A presenter made earlier by getPresenter is replaced here by a new one wired the same
        // way.
        presenter = new UserLoginPresenter();
        presenter.setListener(this);
        presenter.setCallback(this);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10085, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // presenter is still null if neither onActivityCreated nor getPresenter ran, and
        // cancelling is skipped then.
        if (presenter != null) {
            presenter.cancelRequests();
        }
    }

    @Override
    public void onRequestSuccess(String tag) {
        if (PatchProxy.proxy(new Object[]{tag}, this, changeQuickRedirect, false, 10086, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // With cacheKey null or empty nothing is counted. Otherwise the NC counter rises by one,
        // with an absent value read as 0 so the first success stores 1. The current epoch
        // milliseconds are stored as a decimal string, which setCacheKey later parses back.
        if (!StringUtils.isEmpty(cacheKey)) {
            int value = UserCacheHelper.getInt(cacheKey + ncCountKey, 0);
            UserCacheHelper.putInt(cacheKey + ncCountKey, value + 1);
            UserCacheHelper.putString(cacheKey + lastRequestTimeKey, String.valueOf(System.currentTimeMillis()));
        }

        // Subclasses receive the request tag here as their token argument.
        onRequestCode(tag);

    }

    /**
     * 请求成功
     */
    public abstract void onRequestCode(String token);


    @Override
    public void onRequestError(Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 10087, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        onRequestException(throwable);
    }

    public abstract void onRequestException(Throwable throwable);

    @Override
    public void onLoginError(int errorCode, String tag) {
        if (PatchProxy.proxy(new Object[]{new Integer(errorCode), tag}, this, changeQuickRedirect, false, 10089, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The error code and tag pass through unchanged; the tag lands in the subclass hook's
        // message parameter.
        onRequestFailed(errorCode, tag);
    }

    public abstract void onRequestFailed(int errorCode, String message);

    /**
     * 登录成功保存用户信息
     */
    @Override
    public void onLoginSuccess(UserInfo userInfo) {
        if (PatchProxy.proxy(new Object[]{userInfo}, this, changeQuickRedirect, false, 10088, new Class[]{UserInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        saveUserInfo(userInfo);
    }

    /**
     * 保存用户信息
     */
    private void saveUserInfo(UserInfo userInfo) {
        if (PatchProxy.proxy(new Object[]{userInfo}, this, changeQuickRedirect, false, 10090, new Class[]{UserInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // The account is saved before the event is posted, so the saved state already exists when
        // the event goes out; a null userInfo throws NullPointerException at toAccount.
        UserLoginManager.INSTANCE.getBanTangAccount().saveAccount(userInfo.toAccount());
        //登录成功后 发送事件
        RxBus.INSTANCE.postEvent(new AccountEvent(true));
        hideKeyboard();
    }

    public UserLoginPresenter getPresenter() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10091, new Class[0], UserLoginPresenter.class);
        if (result.isSupported) {
            return (UserLoginPresenter) result.result;
        }
        // Lazy fallback for callers that need the presenter before onActivityCreated, wired the
        // same way so its callbacks still reach this fragment.
        if (presenter == null) {
            presenter = new UserLoginPresenter();
            presenter.setListener(this);
            presenter.setCallback(this);
        }
        return presenter;
    }

    public int getNcCount(String phoneNumber) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{phoneNumber}, this, changeQuickRedirect, false, 10092, new Class[]{String.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // setCacheKey runs first so a count left from an earlier day is zeroed before it is read,
        // and so later successful requests are counted under this number.
        setCacheKey(phoneNumber);
        return UserCacheHelper.getInt(phoneNumber + ncCountKey, 0);
    }

    public int getVcCount(String phoneNumber) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{phoneNumber}, this, changeQuickRedirect, false, 10093, new Class[]{String.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        setCacheKey(phoneNumber);
        return UserCacheHelper.getInt(phoneNumber + vcCountKey, 0);
    }

    public void setCacheKey(String phoneNumber) {
        if (PatchProxy.proxy(new Object[]{phoneNumber}, this, changeQuickRedirect, false, 10094, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        cacheKey = phoneNumber;
        String lastRequestTime = UserCacheHelper.getString(cacheKey + lastRequestTimeKey);
        if (StringUtils.isEmpty(lastRequestTime)) {
            //未请求过，直接赋0值
            resetCounts(phoneNumber);
        } else {
            //判断是否跨天
            Calendar c = Calendar.getInstance();
            // Builds today's midnight: at 14:30 today, c becomes 00:00:00 today.
            c.setTime(new Date());
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);

            Date date = new Date(Long.valueOf(lastRequestTime));
            // A last request at 23:50 yesterday is before midnight, so both counters reset; one at
            // 09:00 today is not, so they are kept. The stored string must be a decimal
            // millisecond value, as onRequestSuccess writes, or Long.valueOf throws
            // NumberFormatException.
            if (c.getTime().after(date)) {
                resetCounts(phoneNumber);
            }
        }
    }

    private void resetCounts(String key) {
        if (PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 10095, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both counters are cleared together, even when the caller reads only one of them.
        UserCacheHelper.putInt(key + ncCountKey, 0);
        UserCacheHelper.putInt(key + vcCountKey, 0);

    }

    /**
     * These TextWatcher callbacks are empty here, so input changes have no effect unless a
     * subclass overrides them.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
