/*
 * Hosts the main tab screen and routes each incoming intent to a tab switch. Startup order in
 * onCreate is: record the instance, wire the back handler, maybe launch the update dialog, then
 * read the launch intent. onNewIntent repeats the intent handling and forwards the intent to the
 * current fragment if it implements IMainFragment. RxBus subscriptions for badge and account
 * events all go into one CompositeDisposable, which onDestroy disposes. The companion keeps a weak
 * reference to the live instance so other code can ask whether the home screen is running.
 */
package com.lanrito.bantang.main

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.alibaba.android.arouter.facade.annotation.Route
import com.ex.android.accounts.UserLoginManager
import com.ex.android.accounts.event.AccountEvent
import com.ex.android.graymanager.bean.AppUpdate
import com.ex.android.graymanager.bean.UpdateType
import com.ex.android.graymanager.prefs.AppUpdatePrefs
import com.ex.sdk.android.core.statistics.router.PingbackPage
import com.ex.sdk.android.frame.rx.rxbus.RxBus
import com.ex.sdk.android.frame.rx.rxbus.SafeObserver
import com.ex.sdk.android.qiyu.QiyuManager
import com.ex.sdk.android.utils.app.AppInfoUtils
import com.ex.sdk.android.toast.ToastUtil as ToastUtils
import com.ex.sdk.java.utils.log.Logger
import com.ex.sdk.java.utils.text.StringUtils
import com.ex.sdk.java.utils.string.VersionUtils
import com.lanrito.bantang.R
import com.lanrito.bantang.baselib.app.main.IMainFragment
import com.lanrito.bantang.baselib.app.state.TabBadgeEvent
import com.lanrito.bantang.baselib.frame.BaseBanTangActivity
import com.lanrito.bantang.baselib.location.amap.LocationUtils
import com.lanrito.bantang.baselib.model.ShumengTask
import com.lanrito.bantang.baselib.model.al.bean.CollectTabEnum
import com.lanrito.bantang.baselib.model.al.bean.CollectTabEvent
import com.lanrito.bantang.baselib.statistics.PingbackPageUtil
import com.lanrito.bantang.baselib.utils.DelayBackHandler
import com.lanrito.bantang.clipboard.ClipBoardManager
import com.lanrito.bantang.gray.UpdateDialogAct
import com.lanrito.bantang.page.main.MainTabPresenter
import com.lanrito.bantang.page.main.tab.BtTabType
import com.lanrito.bantang.push.PushInitializeManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference

/**
 * Home activity hosting the main tabs; keeps a weak reference to the running instance.
 */
@Route(path = "/app/home")
class MainHomeActivity : BaseBanTangActivity(), DelayBackHandler.OnDelayBackListener {

    companion object{
        /**
         * Weak so the static field never keeps a destroyed activity in memory; set in onCreate and
         * cleared in onDestroy.
         */
        private var singleInstance: WeakReference<MainHomeActivity>? = null
        val TAB_TYPE = "TabType"
        val NEED_LOGIN = "NeedLogin"

        /**
         * True only when a reference exists, its activity has not been collected, and that
         * activity is not finishing.
         */
        fun isBantangHomeRunning(): Boolean {
            return singleInstance != null && singleInstance!!.get() != null && singleInstance!!.get()!!.isFinishing() === false
        }
    }

    /**
     * Holds every RxBus subscription made in onCreateInitSubscribe so that one dispose call in
     * onDestroy ends them all.
     */
    var compositeDisposable: CompositeDisposable = CompositeDisposable()
    var mainTabWidget: MainTabPresenter? = null
    var mDelayBackHandler: DelayBackHandler?= null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recorded before anything else so isBantangHomeRunning reports true for the rest of
        // creation.
        singleInstance = WeakReference(this)
        mDelayBackHandler = DelayBackHandler()
        mDelayBackHandler?.setOnDelayBackListener(this)
        // Launches a separate dialog activity on top of this one when the stored update data
        // qualifies.
        checkShowAppUpdateDialog()

        // With no argument, onReceiveIntent falls back to the launch intent; if mainTabWidget is
        // still null the tab switch is skipped by the safe call.
        onReceiveIntent()

    }



    override fun onCreateInitData() {
        super.onCreateInitData()
        this.isOnPauseBackRecorded = false
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if(Logger.isDebug()){
            Log.d("jsmith","MainHomeActivity onNewIntent intent ： ${intent} ")
        }


        // Must come before onReceiveIntent so that later getIntent calls, including
        // setupPingbackPage, see the new intent rather than the launch one.
        setIntent(intent)

        onReceiveIntent(intent)
        // The current fragment gets the intent only if it implements IMainFragment; other
        // fragments ignore it.
        val currentFragment = mainTabWidget?.getCurrentFragment()
        if (currentFragment != null && currentFragment is IMainFragment) {
            val fragment = currentFragment as IMainFragment?
            fragment!!.onNewIntent(intent)
        }

    }


    override fun setupPingbackPage(): PingbackPage {
        // Uses the caller-supplied "page" parcelable when present, otherwise a fresh PingbackPage.
        var mPage: PingbackPage? = intent.extras?.getParcelable("page")
        if (mPage == null) {
            mPage = PingbackPage()
        }
        PingbackPageUtil.resetFromPage(mPage, "")
        return mPage
    }

    override fun onCreateInitContent() {
        super.onCreateInitContent()
        setContentView(R.layout.act_main)
        // Builds the tab presenter over the mainTabView from act_main, so setContentView must run
        // first.
        mainTabWidget = MainTabPresenter(this@MainHomeActivity, findViewById(R.id.mainTabView),getPingbackPage())
    }


    override fun onCreateInitSubscribe() {
        RxBus.toSubscriber(TabBadgeEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SafeObserver<TabBadgeEvent>() {
                    override fun doNext(event: TabBadgeEvent) {
                        // A positive count shows the badge on the USERSETTING tab, and zero or
                        // less hides it.
                        if (mainTabWidget != null) {
                            mainTabWidget!!.setTabBadge(BtTabType.USERSETTING, event.count > 0)
                        }
                    }

                    // Each subscription is registered here so that onDestroy can dispose it.
                    override fun doSubscribe(disposable: Disposable) {
                        compositeDisposable.add(disposable)
                    }
                })


        // Event delivery moves to the main thread before doNext runs, because the handlers post
        // events and touch UI-facing managers.
        RxBus.toSubscriber(AccountEvent::class.java)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SafeObserver<AccountEvent>() {
                    override fun doNext(event: AccountEvent) {
                        // Events that are neither login nor logout are ignored.
                        if (event.isLogin()) {
                            onGlobeLoginIn()
                        } else if (event.isLogout()) {
                            onGlobleLoginOut()
                        }
                    }

                    override fun doSubscribe(disposable: Disposable) {
                        compositeDisposable.add(disposable)
                    }
                })
    }

    private fun onGlobleLoginOut() {
        PushInitializeManager.setPushEnabled(true)
        QiyuManager.getInstance().logout()
    }

    private fun onGlobeLoginIn() {
        // Posts one CollectTabEvent each for the product and shop collect tabs.
        RxBus.postEvent(CollectTabEvent(true, CollectTabEnum.COLLECT_PRODUCT))
        RxBus.postEvent(CollectTabEvent(true, CollectTabEnum.COLLECT_SHOP))
        PushInitializeManager.setPushEnabled(true)
        QiyuManager.getInstance().logout()
    }

    override fun onStart() {
        super.onStart()

        ShumengTask.executeIfNeed(this)

        // 开始剪切板监听
        ClipBoardManager.setWorkingState(true)
    }

    /**
     * The handler calls back with preBack true on the first press, which only shows the exit
     * toast. A false callback performs the real back and finishes the activity.
     */
    override fun onDelayBack(preBack: Boolean) {
        if (preBack) {
            ToastUtils.showToast(this, R.string.toast_exit_tip)
        } else {
            super.onBackPressed()
            finish()
        }
    }

    override fun onBackPressed() {
        // Back presses never go straight to the default handling; they always pass through the
        // delay handler.
        mDelayBackHandler?.handleBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        singleInstance = null
        compositeDisposable.dispose()
        LocationUtils.releaseCacheState()
    }

    // Instance state is deliberately not saved.
    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {}

    fun checkShowAppUpdateDialog() {
        val appUpdate = AppUpdatePrefs.init(this).getAppUpdate()
        // All four checks must pass. Example: stored update_version 2.1, installed 2.0, enabled,
        // non-force, and stored update app version 2.1 gives no dialog because the versions match.
        // A force update skips that match check but still needs the newer version.
        val isNeedShow = appUpdate != null &&
                (appUpdate.update_type == UpdateType.TYPE_FORCE || appUpdate.update_version != AppUpdatePrefs.init(this).getUpdateAppVersion()) &&
                VersionUtils.compare(appUpdate.update_version, ">", AppInfoUtils.getVersionName(this)) && appUpdate.isUpdateEnable()
        if (isNeedShow) {
            showAppUpdateDialog(appUpdate)
        }
    }

    /**
     * Returns false without launching when the activity is finishing or there is no update.
     */
    private fun showAppUpdateDialog(appUpdate: AppUpdate?): Boolean {
        if (!isFinishing() && appUpdate != null) {
            UpdateDialogAct.launch(this, appUpdate.update_type == UpdateType.TYPE_FORCE)
            return true
        }
        return false
    }


    private fun onReceiveIntent(newIntent: Intent? =null) {
        // Prefers the intent passed in from onNewIntent and otherwise uses the activity's current
        // intent.
        val intent: Intent? = if(newIntent !=null) newIntent else this.intent
        var tabName = intent?.getStringExtra(TAB_TYPE);
        if (tabName == null) {
            tabName = BtTabType.HONE.name;
        }
        // Both a missing and an empty TabType extra fall back to the HONE tab.
        if (StringUtils.isEmpty(tabName)) {
            tabName = BtTabType.HONE.name;
        }
        // NEED_LOGIN defaults to false when the extra or the intent is absent.
        val  needLogin = (newIntent ?: getIntent())?.getBooleanExtra(NEED_LOGIN,false) ?: false;
        if(Logger.isDebug()){
            Log.d("jsmith","MainHomeActivity onReceiveIntent tabName ： $tabName , tabIndex : ${(newIntent ?: getIntent())?.getIntExtra("tabIndex",-1)} ")
        }

        // BtTabType.valueOf throws on a name that matches no constant. That exception is caught
        // and printed, so an unknown TabType leaves the current tab unchanged.
        try {
            if (!StringUtils.isEmpty(tabName))
                mainTabWidget?.switchTab(BtTabType.valueOf(tabName),needLogin)
        } catch (e: Exception) {
            e.printStackTrace();
        }
    }
}
