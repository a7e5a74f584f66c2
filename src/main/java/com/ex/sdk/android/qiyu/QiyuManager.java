package com.ex.sdk.android.qiyu;

import android.app.Application;

import com.qiyukf.unicorn.api.Unicorn;

/**
 * The app's customer-service (Qiyu) entry: started once with the options, signed out when the
 * app's account logs out.
 */
public class QiyuManager {

    private static final QiyuManager INSTANCE = new QiyuManager();

    private OptionsBuilder options;

    public static QiyuManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, OptionsBuilder options) {
        this.options = options;
        Unicorn.init(application, options.getAppKey());
    }

    /**
     * Forgets the signed-in visitor.
     */
    public void logout() {
        Unicorn.logout();
    }
}
