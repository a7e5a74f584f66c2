/*
 * Drives the bottom tab bar of the main screen. onAttach adds three tabs to a MainTabView, creates
 * one fragment per tab and registers the view's listener, so that selecting a tab runs showTab,
 * which hides the current fragment and shows the chosen one in flMainFraContainer. The collect tab
 * is gated by login, and the user-setting tab may first raise a location permission prompt.
 * fragmentMap and currentFragment are the state shared by the select, click and swap paths.
 * onAttach must run before switchTab, setTabBadge or any tab selection, because it sets tabView
 * and fills fragmentMap.
 */
package com.lanrito.bantang.page.main;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ex.android.accounts.account.bantang.OneKeyLoginListener;
import com.ex.sdk.android.core.permissions.JzydEasyPermissionCallback;
import com.ex.sdk.android.core.permissions.LocationPermissionStore;
import com.ex.sdk.android.core.permissions.PermissionsPreposeTipDialog;
import com.ex.sdk.android.core.statistics.router.PingbackPage;
import com.ex.sdk.android.expermissions.ExEasyPermissions;
import com.ex.sdk.android.widget.core.AttachedWidget;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.lanrito.bantang.R;
import com.lanrito.bantang.baselib.app.main.IMainFragment;
import com.lanrito.bantang.home.HomeFragment;
import com.lanrito.bantang.main.MainHomeActivity;
import com.lanrito.bantang.page.collect.entrance.UserCollectFragment;
import com.lanrito.bantang.page.main.tab.BtTabType;
import com.lanrito.bantang.page.main.tab.BtTabBuilder;
import com.lanrito.bantang.setting.UserSettingFra;
import com.lanrito.bantang.user.UserLoginHelper;

import java.util.HashMap;
import java.util.List;

public class MainTabPresenter extends AttachedWidget {
    /**
     * Most methods first offer their call to PatchProxy with this field; when the result reports
     * isSupported, the method returns at once (with the proxied value where it returns one) and
     * its own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keyed by BtTabType.name(), so each tab type holds at most one fragment; filled by
     * initFragments and read by showTab.
     */
    HashMap<String, Fragment> fragmentMap;
    /**
     * Fragment now shown in the container, or null before the first swap; showFragment hides it
     * before showing the next one, and onTabClick forwards repeated taps to it.
     */
    Fragment currentFragment;
    /**
     * Null until onAttach casts the attached view into it; switchTab checks for that, while
     * setTabBadge dereferences it directly and so must follow onAttach.
     */
    MainTabView tabView;
    PingbackPage pingbackPage;

    public MainTabPresenter(Activity activity, View view, PingbackPage pingbackPage) {
        super(activity, view, pingbackPage);
        this.pingbackPage = pingbackPage;
    }

    @Override
    public void onAttach(Activity activity, View view, Object... objects) {
        if (PatchProxy.proxy(new Object[]{activity, view, objects}, this, changeQuickRedirect, false, 8583, new Class[]{Activity.class, View.class, Object[].class}, Void.TYPE).isSupported) {
            return;
        }
        // The super constructor runs this before the constructor body, so the page comes in
        // through objects.
        this.pingbackPage = (PingbackPage) objects[0];
        // objects must carry the page at index 0 and the view must be a MainTabView, or these
        // lines throw.
        this.tabView = (MainTabView) view;
        // Fragments are created before any tab or listener exists, so every selection from here on
        // finds its fragment in fragmentMap.
        initFragments();
        // Tabs are added in the order home, collect, user setting; each gets its text, type,
        // normal and selected icon, and a color selector for its title.
        this.tabView.addTab(new BtTabBuilder()
                .setTabText("首页")
                .setTabType(BtTabType.HONE)
                .setTabIcon(R.mipmap.ic_tab_home)
                .setTabIconSelect(R.mipmap.ic_tab_home_select)
                .setTextColor(R.color.selector_main_tab_text)
                .builder());

        this.tabView.addTab(new BtTabBuilder()
                .setTabText("收藏")
                .setTabType(BtTabType.COLLECT)
                .setTabIcon(R.mipmap.ic_tab_collect)
                .setTabIconSelect(R.mipmap.ic_tab_collect_select)
                .setTextColor(R.color.selector_main_tab_text)
                .builder());

        this.tabView.addTab(new BtTabBuilder()
                .setTabText("我的")
                .setTabType(BtTabType.USERSETTING)
                .setTabIcon(R.mipmap.ic_tab_usercenter)
                .setTabIconSelect(R.mipmap.ic_tab_usercenter_select)
                .setTextColor(R.color.selector_main_tab_text)
                .builder());

        tabView.setOnTabClickistener(new MainTabView.OnTabClickListener() {
            @Override
            public boolean canSelectTab(View view, BtTabType item) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view, item}, this, changeQuickRedirect, false, 8595, new Class[]{View.class, BtTabType.class}, Boolean.TYPE);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }

                // 判断 该被点击的Tab是否可以进行点击
                if (item == BtTabType.COLLECT && !UserLoginHelper.isLoggedIn()) {
                    // 如果点击的是"收藏" & 没有登录，则不可点击
                    return false;
                }
                return true;
            }

            @Override
            public void onTabClick(View view, BtTabType item) {
                if (PatchProxy.proxy(new Object[]{view, item}, this, changeQuickRedirect, false, 8596, new Class[]{View.class, BtTabType.class}, Void.TYPE).isSupported) {
                    return;
                }
                // 如果当前 Fragment 支持 Main tab 单击，则通知它
                if (currentFragment instanceof IMainFragment) {
                    ((IMainFragment) currentFragment).onMainTabSingleTap();
                }
            }

            @Override
            public void onTabSelected(View view, BtTabType item) {
                if (PatchProxy.proxy(new Object[]{view, item}, this, changeQuickRedirect, false, 8597, new Class[]{View.class, BtTabType.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Delegates to showTab, which may turn a selection of COLLECT into a login request
                // instead of a fragment swap.
                showTab(item);
            }
        });
        // The listener is registered first so that this initial selection of the home tab can
        // reach onTabSelected and bring up HomeFragment.
        tabView.selectTab(BtTabType.HONE);
    }

    public void initFragments() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8584, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Created lazily, then cleared, so a second call replaces all three fragments with new
        // instances instead of keeping the old ones.
        if (fragmentMap == null) {
            fragmentMap = new HashMap<>();
        }
        fragmentMap.clear();
        // getExtras returns null when the launching intent carried no extras; the value goes to
        // HomeFragment as it is.
        Bundle extras = getActivity().getIntent().getExtras();
        // Keys use the enum name, matching the lookup in showTab.
        fragmentMap.put(BtTabType.HONE.name(), HomeFragment.Companion.newInstance(extras));
        fragmentMap.put(BtTabType.COLLECT.name(), UserCollectFragment.Companion.newInstance(getActivity(), pingbackPage));
        fragmentMap.put(BtTabType.USERSETTING.name(), UserSettingFra.newInstance(getActivity(), pingbackPage));
    }

    private void requestLoginForCollect() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8585, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A failed login leaves the tab bar as it was; only a successful login asks the tab view
        // to select COLLECT.
        UserLoginHelper.login(getActivity(), pingbackPage, new OneKeyLoginListener() {
            @Override
            public void onLoginFailed() {

            }

            @Override
            public void onLoginSuccess() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8598, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // 登录成功，则选中当前被点击的Tab
                tabView.selectTab(BtTabType.COLLECT);
            }
        });
    }

    /**
     * 切换Tab，可以让外部进行Tab切换
     *
     * @param type      当前切换的Tab
     * @param needLogin 是否需要登录
     */
    public void switchTab(BtTabType type, boolean needLogin) {
        if (PatchProxy.proxy(new Object[]{type, needLogin ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 8586, new Class[]{BtTabType.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // With needLogin the tab changes only after a successful login, and a failed login changes
        // nothing; without it the tab is selected at once. Both paths skip the selection while
        // tabView is still null.
        if (needLogin) {
            UserLoginHelper.login(getActivity(), pingbackPage, new OneKeyLoginListener() {
                @Override
                public void onLoginFailed() {

                }

                @Override
                public void onLoginSuccess() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8599, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // 登录成功，则选中当前被点击的Tab
                    if (tabView != null) {
                        tabView.selectTab(type);
                    }
                }
            });
        } else {
            if (tabView != null) {
                tabView.selectTab(type);
            }
        }

    }

    public void setTabBadge(BtTabType type, Boolean isShow) {
        if (PatchProxy.proxy(new Object[]{type, isShow}, this, changeQuickRedirect, false, 8587, new Class[]{BtTabType.class, Boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        tabView.setTabBadge(type, isShow);
    }

    private void showTab(BtTabType type) {
        if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 8588, new Class[]{BtTabType.class}, Void.TYPE).isSupported) {
            return;
        }
        // 如果Tab项是"收藏",而且未登录
        if (type == BtTabType.COLLECT && !UserLoginHelper.isLoggedIn()) {
            // No fragment swap happens here: the current fragment stays visible while login runs,
            // and COLLECT is selected again only once login succeeds.
            requestLoginForCollect();
            return;
        }
        if (type == BtTabType.USERSETTING) {
            // Runs before the fragment swap below, so any prompt is raised as the user-setting
            // page opens.
            requestLocationPermission();
        }
        // A type with no map entry is ignored. isAdded is false only on the first visit, so that
        // visit adds the fragment; later visits just hide and show it, keeping its views. E.g.
        // home, collect, home: home is added, then collect is added and home hidden, then collect
        // is hidden and home shown without being added again.
        Fragment fragment = fragmentMap.get(type.name());
        if (fragment != null) {
            showFragment(fragment, !fragment.isAdded());
        }
    }

    private void showFragment(Fragment fragment, boolean isAdd) {
        if (PatchProxy.proxy(new Object[]{fragment, isAdd ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 8589, new Class[]{Fragment.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The host activity must be a MainHomeActivity or this cast throws. The transaction is
        // committed with commitAllowingStateLoss, which avoids the IllegalStateException a plain
        // commit throws after the activity has saved its state, at the cost of this change being
        // absent from that saved state.
        FragmentTransaction transaction = ((MainHomeActivity) getActivity()).getSupportFragmentManager().beginTransaction();
        if (isAdd) {
            transaction.add(R.id.flMainFraContainer, fragment);
        }
        // Skipped on the first swap, when nothing is shown yet.
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        transaction.show(fragment);
        // Set before the commit, which is applied later, so getCurrentFragment and onTabClick see
        // the new fragment at once.
        currentFragment = fragment;
        // 允许状态丢失
        transaction.commitAllowingStateLoss();
    }

    /**
     * @description: 请求定位权限
     */
    private void requestLocationPermission() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8590, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The stored flag is set to true before the dialog is shown, whatever the user then picks,
        // so later user-setting selections skip this dialog while the flag stays true; the system
        // permission itself is not checked here.
        boolean hasPermission = LocationPermissionStore.getInstance(getActivity().getApplicationContext()).isLocationPermissionGranted();
        if (!hasPermission) {
            LocationPermissionStore.getInstance(getActivity().getApplicationContext()).setLocationPermissionGranted(true);
            //未赋权过
            PermissionsPreposeTipDialog permissionTipDialog = new PermissionsPreposeTipDialog(getActivity());
            // Back and outside touches cannot dismiss the dialog, so the user has to press confirm
            // or cancel.
            permissionTipDialog.setCancelable(false);
            permissionTipDialog.setCanceledOnTouchOutside(false);
            permissionTipDialog.setIconResId(R.drawable.core_permissions_prepose_dialog_location);
            permissionTipDialog.setTitleText("允许小橙获取地理位置，价格对比更精准哦～");
            permissionTipDialog.setDescText("拒绝后会影响全网价格计算的精准度");
            permissionTipDialog.setConfirmText("去允许");
            permissionTipDialog.setCancelText("不允许");
            // Confirm starts the system request for coarse and fine location with request code
            // 1001, with a rationale and a settings dialog for a permanent denial; cancel does
            // nothing.
            permissionTipDialog.setActionListener(new PermissionsPreposeTipDialog.OnActionListener() {
                @Override
                public void onConfirm() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8600, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // Any exception from building or sending the request is printed and swallowed,
                    // so it does not propagate out of onConfirm.
                    try {
                        new ExEasyPermissions.RationaleConfig()
                                .setActivity(getActivity())
                                .setRequestCode(1001)
                                .setRationale(getActivity().getString(R.string.permission_location))
                                .setDeniedMessage(getActivity().getString(R.string.permission_location_permanently))
                                .setShowSettingsDialog(true)
                                .setPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                                .setCallback(new JzydEasyPermissionCallback(pingbackPage, 5) {
                                    // A denial triggers no action in this override.
                                    @Override
                                    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms, boolean isShowSettingsDialog) {
                                    }
                                })
                                .request();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancel() {
                }
            });
            permissionTipDialog.show();
        }
    }

    /**
     * Null before the first fragment swap.
     */
    public Fragment getCurrentFragment() {
        return currentFragment;
    }
}
